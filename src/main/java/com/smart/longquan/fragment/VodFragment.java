/*
 * A lazily loaded screen with a video player for the current live stream, a grid of columns and a
 * grid of news items. Once the view is built and visible, loadWhenReady sends three requests: a
 * live list, a column list and a news list. The live list is stored in mlist, and finishLoadData
 * feeds its first entry to the player and the live icon. The two grid lists are refilled in place
 * behind their adapters. FragmentUserVisibleController turns visibility hints and resume/pause
 * into onVisibleToUserChanged, which restarts or releases the player.
 */
package com.smart.longquan.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.cmsdata.model.v1.LiveList;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.FragmentUserVisibleController;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;
import com.smart.longquan.activity.LiveActivity;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.longquan.adapter.NewsGirdAdapter;
import com.smart.longquan.adapter.VodGirdAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;

import general.smart.uicompotent.player.NativePlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VodFragment extends RxLazyFragment implements FragmentUserVisibleController.UserVisibleCallback {

    @BindView(R.id.vod_gridviwe)SmartGridView vod_gridviwe;
    @BindView(R.id.vod_nextLive)
    ImageView vod_nextLive; //下一场
    @BindView(R.id.vod_bottomlayout)View vod_bottomlayout;
    @BindView(R.id.vod_liveicon)
    ImageView vod_liveicon;
    @BindView(R.id.vod_player) NativePlayerView mPlayerView;
    @BindView(R.id.xxzb_gridviwe)SmartGridView xxzb_gridviwe;
    @BindView(R.id.xxzb_more)View xxzb_more;

    private VodGirdAdapter madapter;
    private NewsGirdAdapter xxzb_adapter;


    /**
     * mPicUrl, mPlayPath and isLive cache the first live entry, so onVisibleToUserChanged can
     * restart the player without a new request.
     */
    private String mPicUrl = "";
    private String mPlayPath = "";
    private boolean isLive = false;
    /**
     * Set true by the first loadWhenReady that loads, after which loadWhenReady only re-applies
     * data.
     */
    private boolean isInit = false;
    /**
     * Stays null until the live request delivers a non-null result, and keeps the old value if a
     * later result is null.
     */
    private LiveList mlist = null;
    /**
     * colList and newsList are the same objects handed to the adapters, so responses clear and
     * refill them and never replace them.
     */
    private List<ColInfoList.ColInfo> colList=new ArrayList<>();
    private List<NewsInfoList.NewsInfo> newsList=new ArrayList<>();
    /**
     * The controller receives this fragment both as the fragment to watch and as the callback for
     * visibility changes.
     */
    private FragmentUserVisibleController userVisibleController =new FragmentUserVisibleController(this,this);
    int playerHeight;
    private void initPlayer(){
        // Gives a 16:9 height from the screen width, multiplying before the integer division, e.g.
        // a width of 1080 gives 9720 / 16 = 607.
        playerHeight = DisplayUtil.getScreenWidth(getActivity()) * 9 / 16;
        mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, playerHeight));

        //横竖屏收起点击事件回调
        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFull) {
                try {
                    // Entering full screen passes screen height as width and screen width as
                    // height, sizing the player for the landscape orientation requested just
                    // after.
                    if (isFull) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                DisplayUtil.getScreenHeight(getActivity()), DisplayUtil.getScreenWidth(getActivity()));
                        mPlayerView.setLayoutParams(params);
                        // The window flags are swapped in pairs so that only one of
                        // FLAG_FULLSCREEN and FLAG_FORCE_NOT_FULLSCREEN is set at a time.
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        // Hides the grids below the player and the host activity's bars so the
                        // player can take the whole screen.
                        vod_bottomlayout.setVisibility(View.GONE);
                        ((MainActivity) getActivity()).hideTopAndBottom();
                    } else {
                        // Leaving full screen restores the 16:9 portrait height computed in
                        // initPlayer.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, playerHeight);
                        mPlayerView.setLayoutParams(params);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        vod_bottomlayout.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).showTopAndBottom();
                    }
                } catch (Exception e) {
                    // Any exception, such as a failed cast when the host is not MainActivity, is
                    // only printed, and steps after the failing one are skipped.
                    e.printStackTrace();
                }
            }
        });

        //初始化缩略图回调
        mPlayerView.setShowThumbnailCallBack(new NativePlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView thumbnailView,String url) {
                // The url argument is ignored, and the thumbnail always shows the bundled
                // default background.
                GlideApp.with(getActivity())
                        .load(R.drawable.default_livebg)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_livebg)
                        .dontAnimate()
                        .into(thumbnailView);
            }
        });

        //设置当前屏幕亮度
        mPlayerView.setOnLightSetCallBack(new NativePlayerView.OnLightSetCallBack(){
            @Override
            public float getWindowLight() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                float light = lp.screenBrightness;
                // BRIGHTNESS_OVERRIDE_NONE means the window follows the system brightness, so 0.5
                // is given as a starting value in the 0 to 1 range.
                return light == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE ? 0.5f : light;
            }

            @Override
            public void setWindowLight(float light) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                // Changes only this window's brightness. The attributes object must be written
                // back with setAttributes to take effect.
                lp.screenBrightness = light;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }



    public static VodFragment newInstance (){
        VodFragment fragment =new VodFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    public void callSuperSetUserVisibleHint(boolean visibleToUser) {
        // Lets the controller reach the base implementation without going through the override of
        // setUserVisibleHint below, which forwards back to the controller.
        super.setUserVisibleHint(visibleToUser);
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The player callbacks are installed before any data can call setVideoInfo.
        initPlayer();
        vod_nextLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), LiveActivity.class);
                // mlist is null until the live list request succeeds; LiveActivity loads its own list.
                if (mlist != null) intent.putExtra("send_object",(Serializable) mlist.getData());
                startActivity(intent);
            }
        });

        madapter=new VodGirdAdapter(getActivity(),colList,SmartContent.TYPE_VOD);
        vod_gridviwe.setAdapter(madapter);
        vod_gridviwe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(getActivity(),TypeinforActivity.class);
                // position indexes colList directly, which matches the grid because the adapter
                // was built on this same list.
                intent.putExtra("send_title",colList.get(position).getName());
                intent.putExtra("send_int",colList.get(position).getId());
                intent.putExtra("send_fragmenttype","FragmentColNews");
                startActivity(intent);
            }
        });

        xxzb_adapter=new NewsGirdAdapter(getActivity(),newsList,1);
        xxzb_gridviwe.setAdapter(xxzb_adapter);
        xxzb_gridviwe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsUtil.showNewsContent(getActivity(),newsList.get(position));
            }
        });

        xxzb_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(),TypeinforActivity.class);
                intent.putExtra("send_title","形象展播");
                // Opens the full list for the same column id that loadData requests with the
                // get_tjinfo signature.
                intent.putExtra("send_int",64);
                intent.putExtra("send_fragmenttype","FragmentColNews");
                startActivity(intent);
            }
        });




        // Set only after every view is wired, then handed to loadWhenReady, which clears it after
        // the first load.
        isViewCreated = true;
        loadWhenReady();
    }

    @Override
    protected void finishLoadData() {
        // Hides the progress shown by loadWhenReady, both after the first response and on each
        // later re-apply.
        hideProgress();
        // Status 1 counts as success. Only the first live entry is used, and an empty list leaves
        // the player untouched.
        if (null != mlist && mlist.getStatus() == 1 && mlist.getData().size() > 0) {
            mPicUrl = mlist.getData().get(0).getImg();
            mPlayPath = mlist.getData().get(0).getLive();
            isLive = true;
            // Glide is given the application context, so the load is tied to the application
            // lifecycle and not to the fragment.
            GlideApp.with(getApplicationContext())
                    .load(mPicUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.defaut640_360)
                    .dontAnimate()
                    .into(vod_liveicon);
            mPlayerView.setVideoInfo("", mPicUrl, mPlayPath, isLive);
        }
    }

    @Override
    protected void finishLoadMoreData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_vod_layout;
    }

    @Override
    public boolean isVisibleToUser() {
        return userVisibleController.isVisibleToUser();
    }

    @Override
    public boolean isWaitingShowToUser() {
        return userVisibleController.isWaitingShowToUser();
    }

    @Override
    protected void loadData() {
        // The signature is md5 of the date, the API token and the method name, and the same date
        // is sent as a separate argument, so the date is read once for the three requests.
        String time = DateUtil.getTempDate();
        // The three requests run in parallel on the io scheduler and deliver on the main thread.
        // bindToLifecycle disposes them when the fragment's lifecycle ends.
        RetrofitHelper.getLiveAPI().getList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlivelist"),time,1,12)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            mlist=(LiveList)result;
                        }
                        // Called even for a null result so the progress is hidden. The earlier
                        // mlist is then re-applied if it exists.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only the live request controls the progress indicator, so its error path
                        // hides it too. The player stays without a source.
                        hideProgress();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });


        RetrofitHelper.getColAPI().getColList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getsublmlist"),time,40)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            ColInfoList info=(ColInfoList) result;
                            // A null or non-success response keeps the grid's current items. The
                            // empty error handler drops failures silently.
                            if(info.getStatus()==1){
                                colList.clear();
                                colList.addAll(info.getData());
                                madapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });



        RetrofitHelper.getColAPI().getzhengwuList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "get_tjinfo"),time,64)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            NewsInfoList info=(NewsInfoList) result;
                            // Same rule as the column list: the news grid changes only on a status
                            // of 1.
                            if(info.getStatus()==1){
                                newsList.clear();
                                newsList.addAll(info.getData());
                                xxzb_adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forwards so the controller can evaluate visibility once the activity exists.
        userVisibleController.activityCreated();
    }

    @Override
    public void onDestroy() {
        // The view may already be unbound or never bound, so release is skipped when it is null.
        if (null != mPlayerView) {
            mPlayerView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisibleController.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        userVisibleController.resume();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Becoming visible restarts playback from the cached entry, and only when the live list
        // was valid. Becoming hidden releases the player. invokeInResumeOrPause is not consulted.
        if(isVisibleToUser){
            if (null != mlist && mlist.getStatus() == 1&&mlist.getData().size()>0) {
                mPlayerView.setVideoInfo("", mPicUrl, mPlayPath, isLive);
            }
        }else{
            mPlayerView.release();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both the base fragment and the controller must see the hint. The base call keeps the
        // fragment's own state, and the controller may report a change.
        userVisibleController.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
        userVisibleController.setWaitingShowToUser(waitingShowToUser);
    }

    // First time: load from the network; afterwards just re-apply the loaded data
    @Override
    protected void loadWhenReady() {
        // isVisible is not set in this class. Clearing isViewCreated after the first load means
        // neither branch runs again until finishCreateView sets it once more. For a recreated view
        // with isInit already true, the else branch re-applies cached data without a network call.
        if (isViewCreated && isVisible && !isInit) {
            showProgress();
            loadData();
            isViewCreated = false;
            isInit = true;
        } else if (isViewCreated && isVisible && isInit) {
            finishLoadData();
        }
    }
}
