/*
 * Binds a feed of posts to RecyclerView rows. Each row shows the avatar, name, text, time, comment
 * and like counts, the names of users who liked the post, and zero, one or several attached files.
 * A post with several files fills a SmartGridView through a new GridAdapter, a post with one file
 * shows a single image with a video badge, and a post with none hides both. Tapping a file opens
 * PlayVideoDialog for ftype "2" and ScanPictureActivity otherwise. Liking and deleting send signed
 * requests through RetrofitHelper on the io scheduler, then change _list on the main thread and
 * ask the RecyclerView to redraw.
 */
package com.smart.longquan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.DelDialog;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;
import com.smart.longquan.activity.ScanPictureActivity;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.glide.GlideCircleTransform;

import general.smart.common.rxbus.MessageEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 朋友圈适配器
 */

public class CircleLifeAdapter extends BaseRecyclerViewAdapter {

    /**
     * Stored by reference, so this is the caller's list. It is read by position on each bind and
     * changed in place when a delete or like succeeds.
     */
    private List<BaoliaoList.Items> _list = null;
    /**
     * Holds the grid adapter made for the most recently bound multi-file row; each such bind
     * replaces it.
     */
    private GridAdapter adapter;
    private ShareTools myshare;

    /**
     * Set only by the four-argument constructor. The value 1 shows the delete button on every row;
     * any other value, including the default 0, leaves that button as the layout defines it.
     */
    private int type = 0;
    /**
     * Used only as the owner of the delete confirmation dialog. That dialog is reachable only when
     * type is 1, so the two-argument constructor can leave this null.
     */
    private Activity mActivity;

    /**
     * Builds a feed with no delete buttons: type stays 0 and no Activity is kept.
     */
    public CircleLifeAdapter(RecyclerView recyclerView, List<BaoliaoList.Items> list) {
        super(recyclerView);
        this._list = list;
    }
    public CircleLifeAdapter(RecyclerView recyclerView, List<BaoliaoList.Items> list, int type, Activity activity) {
        super(recyclerView);
        this._list = list;
        this.type = type;
        mActivity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is bound first because ShareTools and the inflater below both read
        // getContext().
        bindContext(parent.getContext());
        myshare = new ShareTools(getContext());
        return new BaoliaoItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.circle_listview_item, parent, false));
    }


    @Override
    public int getItemCount() {
        // A null list counts as no rows, so the adapter can exist before any data is set.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder baseViewHolder, final int position) {
        if (baseViewHolder instanceof BaoliaoItemViewHolder) {
            final BaoliaoItemViewHolder itemViewHolder = (BaoliaoItemViewHolder) baseViewHolder;
            // The item and position are captured as finals, so the listeners set below act on the
            // post bound here. Each bind sets the listeners again for the row's new post.
            final BaoliaoList.Items item = _list.get(position);

            if (item != null) {
                if (item.getFiles() != null && item.getFiles().size() > 1) {//多张时用gridivew展示图片
                    // A new grid adapter is made on every bind, so a reused row never shows the
                    // files of the post it held before.
                    adapter = new GridAdapter(getContext(), item);
                    itemViewHolder.gridView.setAdapter(adapter);
                    // Both media views have their visibility set on every branch, because a reused
                    // row may still show the layout of its previous post.
                    itemViewHolder.gridView.setVisibility(View.VISIBLE);
                    itemViewHolder.contentLayout.setVisibility(View.GONE);

                    itemViewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int filePosition, long id) {
                            if (item.getFiles().get(filePosition).getFtype().equals("2"))//类型是视频时，跳转视频播放页面
                            {
                                if (!StringUtil.isEmpty(item.getFiles().get(filePosition).getFile())) {
                                    // Posts an event with "1" to the default EventBus before
                                    // opening the dialog; the single-image path below posts no
                                    // such event.
                                    EventBus.getDefault().post(new MessageEvent("1"));
                                    // The context comes from the RecyclerView's parent and must be
                                    // an Activity for this cast.
                                    new PlayVideoDialog((Activity) getContext(), item.getFiles().get(filePosition).getFile()).show();
                                } else {
                                    ToastHelper.showToastShort("视频不存在");
                                }
                            } else {
                                // The picture viewer gets the paths of every file, videos
                                // included, and opens at the tapped index. The index therefore
                                // matches the grid position.
                                ArrayList<String> paths = new ArrayList<String>();
                                for (int i = 0; i < item.getFiles().size(); i++) {
                                    paths.add(item.getFiles().get(i).getFile());
                                }
                                ScanPictureActivity.startActivity(getContext(), paths, filePosition);
                            }
                        }
                    });

                } else if (item.getFiles() != null && item.getFiles().size() == 1) {//单张或者视频时展示一张图片

                    // Shows the single-image layout and hides the grid, so a row that held a grid
                    // before does not keep it.
                    itemViewHolder.gridView.setVisibility(View.GONE);
                    itemViewHolder.contentLayout.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext())
                            .load(item.getFiles().get(0).getFile())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.defaut640_360)
                            .dontAnimate()
                            .into(itemViewHolder.contentImage);
                    // The video badge is set on both branches, so a reused row drops the badge of
                    // its previous post.
                    if (item.getFiles().get(0).getFtype().equals("2")) {
                        itemViewHolder.contentType.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.contentType.setVisibility(View.GONE);
                    }
                }else//不展示图片时
                {
                    // With no files both media views are hidden; the text, avatar and like parts
                    // below still bind.
                    itemViewHolder.gridView.setVisibility(View.GONE);
                    itemViewHolder.contentLayout.setVisibility(View.GONE);
                }
                //单张图片点击事件设置，类型为视频时跳转视频，否则跳转图片浏览页面
                itemViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This listener is set for every post, but its layout is visible only in
                        // the one-file branch, where the file list holds exactly one entry.
                        if (item.getFiles().get(0).getFtype().equals("2")) {
                            if (!StringUtil.isEmpty(item.getFiles().get(0).getFile())) {
                                new PlayVideoDialog((Activity) getContext(), item.getFiles().get(0).getFile()).show();
                            } else {
                                ToastHelper.showToastShort("视频不存在");
                            }
                        } else {
                            ArrayList<String> paths = new ArrayList<String>();
                            for (int i = 0; i < item.getFiles().size(); i++) {
                                paths.add(item.getFiles().get(i).getFile());
                            }
                            // Opens the viewer at index 0, the single file.
                            ScanPictureActivity.startActivity(getContext(), paths, 0);
                        }
                    }
                });

                //点赞用户
                String diggs_text = "";
                // Names are joined with " , ", so likers a, b and c give "a , b , c". An empty or
                // null list leaves the text empty, which also clears names left by a reused row.
                if (item.getUser_digg() != null && item.getUser_digg().size() > 0) {
                    for (int i = 0; i < item.getUser_digg().size(); i++) {
                        if (i > 0) {
                            diggs_text = diggs_text + " , " + item.getUser_digg().get(i).getUsername();
                        } else {
                            diggs_text = diggs_text + item.getUser_digg().get(i).getUsername();
                        }
                    }
                }
                itemViewHolder.userDigg.setText(diggs_text);
                //显示头像
                if (item.getUserface() != null && item.getUserface().length() > 0) {
                    GlideApp.with(getContext())
                            .load(item.getUserface())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_myicon)
                            .dontAnimate()
                            .transform(new GlideCircleTransform(getContext()))
                            .into(itemViewHolder.headImage);
                } else {
                    // Clears any pending Glide request on the reused avatar view first, so that
                    // request cannot finish later and replace the default icon.
                    GlideApp.with(getContext()).clear(itemViewHolder.headImage);
                    itemViewHolder.headImage.setImageResource(R.drawable.default_myicon);
                }
                // The liker strip is shown only when the like count is non-zero, whatever the
                // liker list holds.
                if(item.getDiggs()==0){
                    itemViewHolder.diggLayout.setVisibility(View.GONE);
                }else{
                    itemViewHolder.diggLayout.setVisibility(View.VISIBLE);
                }
                //显示用户名，评论内容 ,时间，评论数
                itemViewHolder.nickname.setText(item.getUsername());
                itemViewHolder.content.setText(item.getContent());
                itemViewHolder.postTime.setText(DateUtil.CircleDate(item.getTime() * 1000));
                // Zero comments or likes show as empty text rather than "0"; a count of 3 shows as
                // "3".
                itemViewHolder.hits.setText(item.getComment() == 0 ? "" : "" + item.getComment());
                itemViewHolder.digg.setText(item.getDiggs() == 0 ? "" : "" + item.getDiggs());
                //点赞事件
                itemViewHolder.goodImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //未登录时只提示
                        startDianZan(item, itemViewHolder, position);
                    }
                });

                if(type==1){//type为1时显示删除按钮
                    itemViewHolder.delImage.setVisibility(View.VISIBLE);
                    itemViewHolder.delImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String[] contents = {"提示", "是否确定删除"};
                            new DelDialog(mActivity, contents, new DelDialog.OnInputDialogCallBackListener() {
                                @Override
                                public void onOk() {
                                    // Passes the id and position captured at this bind; del
                                    // removes that position from _list when the server reports
                                    // success.
                                    del(item.getId(),position);
                                }


                                @Override
                                public void onCancel() {

                                }
                            }).show();
                        }
                    });
                }

            }
        }
        super.onBindViewHolder(baseViewHolder, position);
    }

    /**
     * The request signature is the md5 of the temp date, the API token and "my_del_bl". The same
     * temp date is also sent as a plain parameter, so it is read once for both.
     */
    private void del(int id,final int position){
        String time = DateUtil.getTempDate();
        // The request runs on the io scheduler and its callbacks run on the main thread, so _list
        // and the adapter are changed only on the UI thread.
        RetrofitHelper.getBaoliaoAPI()
                .getMyBaoliaoListDel(
                        StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "my_del_bl"),
                        time,
                        id,
                        MyApplication.getInstance().getCurrentUser().getSid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // The response is cast to BaseInfo. Status 1 means success; any other
                        // status shows the server's message. An error says the delete failed.
                        if (response != null) {
                            BaseInfo mbody = (BaseInfo) response;
                            if (mbody.getStatus() == 1) {
                                ToastHelper.showToastShort("删除成功");
                                _list.remove(position);
                                // notifyDataSetChanged rebinds every row, so listeners in later
                                // rows pick up their shifted positions. For example, after
                                // position 2 is removed, the old row 3 is rebound as position 2.
                                notifyDataSetChanged();
                            } else {
                                ToastHelper.showToastShort(mbody.getMessage());
                            }

                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("删除失败");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

    }

    /**
     * Looks up each row view once, when the holder is created; binding only fills them in.
     */
    private class BaoliaoItemViewHolder extends BaseViewHolder {
        ImageView headImage, goodImage, contentImage, delImage, contentType;
        TextView nickname, content, postTime, hits, digg,userDigg;
        SmartGridView gridView;
        View contentLayout,diggLayout;

        public BaoliaoItemViewHolder(View itemView) {
            super(itemView);
            headImage = $(R.id.talkabout_headimage);//用户头像
            goodImage = $(R.id.bottom_good_image);//点赞图标
            nickname = $(R.id.talkabout_nickname);//用户名
            content = $(R.id.talkabout_text_content);//评论内容 ，
            postTime = $(R.id.talkabout_posttime);//评论时间
            hits = $(R.id.talkabout_hits);//评论回复数
            contentImage = $(R.id.content_img);//一张图片时显示
            gridView = $(R.id.talk_gridviwe);//多张图片显示
            contentLayout=$(R.id.rl_content);
            diggLayout=$(R.id.rl_digg);
            contentType= $(R.id.content_type);
            userDigg=$(R.id.user_digg);
            digg=$(R.id.talkabout_digg);
            delImage=$(R.id.iv_circle_del);
            // The liker strip's background is the same for every row, so it is set once here and
            // not on each bind.
            userDigg.setBackgroundResource(R.drawable.group_zan);

        }
    }

    /**
     * 点赞，成功后前台直接写入用户昵称
     * @return 未登录时-1，否则0
     */
    private int startDianZan(final BaoliaoList.Items item, final BaoliaoItemViewHolder itemViewHolder, final int position) {
        // The login check comes first because the request and Getname both read the current user.
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登录后才可以点赞哦");
            return -1;
        } else {
            String time = DateUtil.getTempDate();
            // The like request is signed with the md5 of the temp date, the API token and
            // "bl_diggs". The same temp date is also sent as a plain parameter.
            RetrofitHelper.getBaoliaoAPI()
                    .Digg(
                            StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "bl_diggs"),
                            time,
                            item.getId(),
                            MyApplication.getInstance().getCurrentUser().getSid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object response) throws Exception {
                            if (response != null) {
                                BaseInfo mbody = (BaseInfo) response;
                                if (mbody.getStatus() == 1) {
                                    ToastHelper.showToastShort("点赞成功");
                                    // Posts an event with "2" to the default EventBus before the
                                    // local update.
                                    EventBus.getDefault().post(new MessageEvent("2"));
                                    // The count and liker name are written into the list instead
                                    // of reloading the feed. notifyItemChanged then rebinds only
                                    // this row, which rebuilds the liker text and the count. For
                                    // example, 4 likes become 5 and the user's name is added to
                                    // the liker list.
                                    _list.get(position).setDiggs(item.getDiggs()+1);
                                    _list.get(position).addUser_digg(Getname());
                                    notifyItemChanged(position);
                                } else {
                                    ToastHelper.showToastShort("" + mbody.getMessage());
                                }

                            }


                        }
                    }, new Consumer<Throwable>() {
                        // Request errors are ignored: no toast is shown and nothing changes.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                        }
                    });
            // Returns 0 as soon as the request is subscribed, before any response arrives.
            return 0;
        }
    }

    /**
     * Returns the current user's nickname, or the account name when the nickname is null or empty.
     * A current user must exist when this is called.
     */
    public String Getname(){
        if(MyApplication.getInstance().getCurrentUser().getNick()!=null
                &&MyApplication.getInstance().getCurrentUser().getNick().length()>0){
            return MyApplication.getInstance().getCurrentUser().getNick();
        }else{
            return MyApplication.getInstance().getCurrentUser().getName();
        }
    }
}
