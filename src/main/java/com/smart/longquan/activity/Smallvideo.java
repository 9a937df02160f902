/*
 * Plays one user-submitted video and shows its social data. The item arrives as a serialized
 * Intent extra with a list position. initViews loads the item's first file into the IjkVideoView
 * and fills in the avatar, name, description, like count and comment count. The activity is its
 * own player listener: it shows a progress bar until the clip is prepared, starts playback,
 * restarts it on completion so the clip loops, and hides the bar with a toast on error. A single
 * onClick routes the close, comment, like and share buttons. Like and comment requests are signed
 * with an md5 of a timestamp, the app's API token and a fixed suffix. A successful like makes back
 * navigation return result code 119 carrying the position.
 */
package com.smart.longquan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.fragment.CommentDialogFragment;
import com.smart.longquan.glide.GlideCircleTransform;

import general.smart.uicompotent.IJKPlayer.media.IjkVideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Only the prepared, info, completion and error callbacks are registered with the player in
 * initViews; onBufferingUpdate is never attached here.
 */
public class Smallvideo extends RxBaseActivity implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener , IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, View.OnClickListener {
    @BindView(R.id.mp_player_view)
    IjkVideoView mVideoView;
    /**
     * Stays empty unless the item has at least one file; it then holds the first file's URL.
     */
    private String mPlayPath = "";// 视屏路径
    private TextView upload;
    private boolean isSoftKeybordShow = false;
    private boolean isLastShow = false;
    private int softKeybordHieght = 0;
    private EditText commentEdit_pop;
    /**
     * Set just before sendComment runs so repeated taps show a "sending" toast instead of a second
     * request; cleared on success or on a request error.
     */
    private boolean isSendCommenting = false;
    @SuppressLint("RestrictedApi")
    private FragmentTransaction ft = getSupportFragmentManager().openTransaction();
    private CommentDialogFragment pop;
    private int dialogCount = 0;
    @BindView(R.id.smallvideo_close)
    AppCompatImageView smallvideo_close;
    @BindView(R.id.smallvideo_write)
    ImageView smallvideo_write;
    /**
     * Deserialized from the "send_object" extra; it supplies the id used in every request, the
     * files and the displayed counts.
     */
    private BaoliaoList.Items item;
    @BindView(R.id.smallvideo_des)
    TextView smallvideo_des;
    @BindView(R.id.smallvideo_icon)
    ImageView smallvideo_icon;
    @BindView(R.id.smallvideo_username)
    TextView smallvideo_username;
    @BindView(R.id.smallvideo_zan)
    ImageView smallvideo_zan;
    @BindView(R.id.smallvideo_zannumber)
    TextView smallvideo_zannumber;
    @BindView(R.id.smallvideo_commit)
    ImageView smallvideo_commit;
    @BindView(R.id.smallvideo_commitnumber)
    TextView smallvideo_commitnumber;
    @BindView(R.id.smallvideo_share)
    ImageView smallvideo_share;
    private ShareTools myshare;
    private  String commentText;
    /**
     * Becomes true only after the server confirms a like; onBackPressed checks it to decide
     * whether to return a result.
     */
    private Boolean iszan=false;
    /**
     * List position from the "send_int" extra, default 0, echoed back to the caller after a like.
     */
    private  int position=0;
    @Override
    public int getLayoutId() {
        return R.layout.activity_smallvideo;
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Throws a NullPointerException if the Intent has no extras, and again at the file check
        // if "send_object" is absent.
        item = (BaoliaoList.Items) getIntent().getExtras().getSerializable("send_object");
        position=getIntent().getExtras().getInt("send_int",0);
        myshare = new ShareTools(Smallvideo.this);
        if (item.getFiles() != null) {
            if (item.getFiles().size() > 0) {
                // The dialog header text is derived from the count: 0 gives the placeholder text,
                // and 5 gives "5" followed by the comment suffix.
                if(item.getComment()==0){
                    commentText = "暂无评论";
                }else
                {
                    commentText = item.getComment()+"条评论";
                }
                // Only the first attached file is played, even if the item carries several.
                mPlayPath = item.getFiles().get(0).getFile();
                // The listeners are attached before setVideoURI starts loading. The progress bar
                // shown here is hidden only by onPrepared or onError.
                mVideoView.setOnPreparedListener(this);
                mVideoView.setOnInfoListener(this);
                mVideoView.setOnCompletionListener(this);
                mVideoView.setOnErrorListener(this);
                showProgressBar();
                mVideoView.setVideoURI(Uri.parse(mPlayPath));
                mVideoView.requestFocus();
            }
        }
        // The write bar is 4/5 of the screen width wide and 12/125 of the width tall, with 30 px
        // margins. On a 1080 px screen it is 864 × 103 px, because 12960/125 truncates to 103. It
        // is placed below bl_layout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((DisplayUtil.getScreenWidth(getApplicationContext()) * 4 / 5),(DisplayUtil.getScreenWidth(getApplicationContext()) * 12 / 125));
        lp.leftMargin =30;
        lp.topMargin =30;
        lp.bottomMargin =30;
        lp.rightMargin =30;
        lp.addRule(RelativeLayout.BELOW,R.id.bl_layout);
        smallvideo_write.setLayoutParams(lp);
        // An avatar is requested only for a non-empty URL; otherwise the view keeps its layout
        // image. Glide crops the image to a circle and caches both source and result on disk.
        if(item.getUserface()!=null&&item.getUserface().length()>0){
            GlideApp.with(Smallvideo.this)
                    .load(item.getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_myicon)
                    .dontAnimate()
                    .transform(new GlideCircleTransform(Smallvideo.this))
                    .into(smallvideo_icon);
        }
        smallvideo_des.setText(""+item.getContent());
        smallvideo_username.setText(""+item.getUsername());
        smallvideo_commitnumber.setText(""+item.getComment());
        smallvideo_zannumber.setText(""+item.getDiggs());
        smallvideo_close.setOnClickListener(this);
        smallvideo_write.setOnClickListener(this);
        smallvideo_zan.setOnClickListener(this);
        smallvideo_commit.setOnClickListener(this);
        smallvideo_share.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

    }

    /**
     * Restarting on completion makes the clip loop until the activity is left.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {

        mVideoView.start();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Hides the spinner shown in initViews, which would otherwise stay visible because
        // onPrepared never arrives.
        hideProgressBar();
        ToastHelper.showToastShort("视频加载失败");
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        // Playback starts automatically once the stream is ready; there is no play button.
        hideProgressBar();
        mVideoView.start();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upload_newsplayer:
                startupload();
                break;
            case R.id.smallvideo_close:
                onBackPressed();
                break;
            // The write bar and the comment icon run identical code. Each builds a
            // CommentDialogFragment from the item id and commentText and shows it with dialogCount
            // as its fragment tag.
            case R.id.smallvideo_write:
                if (dialogCount == 0) {
                    pop = CommentDialogFragment.newInstance(item.getId(),commentText);
                    pop.show(getSupportFragmentManager(), "" + dialogCount);
                } else {
                    ft.remove(pop);
                    ft.addToBackStack(null);
                    pop.onDestroy();
                    pop = null;
                    pop = CommentDialogFragment.newInstance(item.getId(),commentText);
                    pop.show(getSupportFragmentManager(), "" + dialogCount);
                }
                break;
            case R.id.smallvideo_zan:
                StartClick();
                break;
            case R.id.smallvideo_commit:
                if (dialogCount == 0) {
                    pop = CommentDialogFragment.newInstance(item.getId(),commentText);
                    pop.show(getSupportFragmentManager(), "" + dialogCount);
                } else {
                    ft.remove(pop);
                    ft.addToBackStack(null);
                    pop.onDestroy();
                    pop = null;
                    pop = CommentDialogFragment.newInstance(item.getId(),commentText);
                    pop.show(getSupportFragmentManager(), "" + dialogCount);
                }
                break;
            case R.id.smallvideo_share:
                // Shares a link built from the app's wap URL plus the item id and flag=1. The item
                // text is used as the description and no image is passed.
                myshare.showShareDialog("驿直播",MyApplication.getInstance().getWap_url()+"/Bencandy/play_bl?id="+item.getId()+"&flag=1","",item.getContent(),null);
                break;
            default:
                break;
        }

    }
    @Override
    protected void onDestroy() {
        // The player is suspended before super.onDestroy so playback stops and the view is hidden
        // as the screen is torn down.
        if (mVideoView != null) {
            mVideoView.suspend();
            mVideoView.setVisibility(View.GONE);
        }
        super.onDestroy();

    }
    @Override
    public void onBackPressed()
    {
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // the result. Without a like, no result is set.
        if(iszan){
            Intent intent =new Intent();
            intent.putExtra("send_int",position);
            setResult(119,intent);
        }
        super.onBackPressed();
    }
    /**
     * Requires a logged-in user. The text must be non-empty, at least
     * SmartContent.COMMENT_MIN_LENGTH characters long, and no send may be in flight. Otherwise it
     * shows a toast explaining which rule failed, or opens the login screen.
     */
    private void startupload() {
        if (MyApplication.getInstance().getCurrentUser() != null) {
            String comment = commentEdit_pop.getText().toString();
            if ((!TextUtils.isEmpty(comment)) && comment.length() >= SmartContent.COMMENT_MIN_LENGTH && !isSendCommenting) {
                isSendCommenting = true;
                sendComment(comment);
            } else if (isSendCommenting) {
                ToastHelper.showToastShort(R.string.comment_is_sending);
            } else {
                ToastHelper.showToastShort("评论字数不能小于两个字");
            }
        } else {
            ToastHelper.showToastShort(R.string.comment_need_login);
            Intent intent = new Intent(Smallvideo.this, UserLoginActivity.class);
            startActivity(intent);
        }

    }
    /**
     * Returns -1 when no user is logged in and 0 once the request is subscribed. The return value
     * says nothing about the server's answer, and onClick ignores it.
     */
    private int StartClick(){

        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登录后才可以点赞哦");
            return -1;
        } else {
            // The signature is md5 of time + API token + "bl_diggs", and the same time string is
            // sent alongside it.
            String time = DateUtil.getTempDate();
            RetrofitHelper.getBaoliaoAPI()
                    .Digg(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "bl_diggs"), time, item.getId(), MyApplication.getInstance().getCurrentUser().getSid())
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object object) throws Exception {
                            BaseInfo baseInfo = (BaseInfo) object;
                            if (baseInfo.getStatus() == 1) {
                                ToastHelper.showToastShort("点赞成功");
                               // The shown count is always the original count plus one because
                               // item is not updated. For example, 7 becomes 8 however many likes
                               // succeed.
                               int diggs=item.getDiggs()+1;
                                smallvideo_zannumber.setText(""+ diggs);
                                iszan=true;
                            } else {
                                ToastHelper.showToastShort("" + baseInfo.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Network failures of the like request are ignored without any message.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
            return 0;
        }
    }
    /**
     * Builds the comment form: session id, target item id, text and fixed from/type/sendstatus
     * values. It is signed like a like request, but with the "usercomment" suffix.
     */
    private void sendComment(String comment) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        dataMap.put("target", "" + item.getId());
        dataMap.put("content", comment);
        dataMap.put("from", "2");
        dataMap.put("type", "0");
        String time = DateUtil.getTempDate();
        dataMap.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "usercomment"));
        dataMap.put("sendstatus", "0");
        dataMap.put("time", time);
        RetrofitHelper.getBaoliaoAPI()
                .upLoadcomment(dataMap)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) object;
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("评论成功");
                            // On success the input is cleared and the in-flight flag is released
                            // for the next comment.
                            commentEdit_pop.setText("");
                            isSendCommenting = false;
                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("评论失败");
                        // A failed request releases the flag so the user can retry.
                        isSendCommenting = false;
                    }
                });

    }
}
