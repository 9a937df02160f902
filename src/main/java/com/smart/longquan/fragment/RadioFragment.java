/*
 * Shows a week of radio program lists as tabs and drives an audio service that plays the chosen
 * program. loadData fetches the live list, and finishLoadData builds one ListRadioProgramFragMent
 * per day, from today back six days, for the first live entry, then checks tab 0. onCheckedChanged
 * swaps the visible day through replaceFragment. When a program-change broadcast arrives, the
 * checked tab becomes the playing list, and the service is either restarted at that list's current
 * index or bound first. It takes the playlist once connected. The service instance lives in
 * MyApplication, so it outlives this fragment's bindings.
 */
package com.smart.longquan.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.LiveList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.audioservice.BaseNewsAudioService;

import general.smart.uicompotent.radioservice.RadioBinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RadioFragment extends RxLazyFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radio_top)
    RadioGroup radio_top;
    @BindView(R.id.radio_close)
    ImageView radio_close;
    @BindView(R.id.close)
    View close;

    /**
     * Created on the first bind and kept so UnBindAudioService can pass the same connection to
     * unbindService.
     */
    private ServiceConnection mConnection = null;
    /**
     * Set right after bindService and cleared on unbind, so the fragment never binds twice or
     * unbinds while unbound.
     */
    private boolean isBindService = false;
    /**
     * Id of the tab now shown, -1 before the first. Tab ids equal child positions (see
     * setRadioButtonId), so the id also indexes mFragments.
     */
    private int curIndex = -1;
    private boolean isInit = false;


    /**
     * Entry i holds the program list for i days back.
     */
    private List<ListRadioProgramFragMent> mFragments = new ArrayList<>();
    private LiveList mlist = null;


    /**
     * Index of the tab whose list feeds the service. It starts at today's list.
     */
    private int curPlayingFragmentIndex = 0;//当前音频列表的内容
    /**
     * The getLive() value of the first live entry, handed to every day fragment.
     */
    private String LiveUrl = "";

    public static RadioFragment newInstance() {
        RadioFragment fragment = new RadioFragment();
        fragment.setMulti(false);
        return fragment;
    }

    /**
     * Called from onDestroy, and also when the service reports close.
     */
    public void UnBindAudioService() {
        if (isBindService == true) {
            getActivity().unbindService(mConnection);
            isBindService = false;
        }
    }

    private void BindAudioService() {
        // On API 23 and above, binding needs the overlay permission. Without it only a long toast
        // is shown and nothing is bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getApplicationContext())) {
            Toast.makeText(getContext(), "请设置 通用 -- 应用管理 -- 更多 -- 配置应用 --- 在其他应用的上层显示 --- 驿直播 -- 运行在其他应用的上层显示", Toast.LENGTH_LONG).show();
        } else if (isBindService == false) {
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder service) {
                    RadioBinder binder = (RadioBinder) service;
                    // Only the first connection stores the service. An instance already held in
                    // MyApplication is kept.
                    if (MyApplication.getAudioService() == null) {
                        MyApplication.setAudioService((BaseNewsAudioService) binder.getService());
                    }
                    //setPlayList
                    MyApplication.getAudioService().setPlayList(mFragments.get(curPlayingFragmentIndex).getRadioCache());
                    firstStartService(mFragments.get(curPlayingFragmentIndex).getCurPlayProgramIndex());//设置音频列表后 初始加载

                    // onStart shows the close button. onClose unbinds and clears the shared
                    // service, so the next program change binds again.
                    binder.setRadioPlayStatusCallBack(new RadioBinder.RadioPlayStatusCallBack() {
                        @Override
                        public void onStart() {
                            if (close.getVisibility() == View.GONE) {
                                close.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onClose() {
                            UnBindAudioService();
                            MyApplication.setAudioService(null);
                        }

                        @Override
                        public void onBuffer(boolean isBuffering) {

                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onChangeAudio(int position) {

                        }

                        @Override
                        public void onPrepare() {

                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {

                }
            };
            // BIND_AUTO_CREATE creates the service if it isn't running. isBindService is set
            // before the connection callback arrives.
            Intent intent = new Intent(getActivity(), BaseNewsAudioService.class);
            getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            isBindService = true;
        }
    }


    /**
     * The index goes as the "radio_service_send_index" extra. A running service gets the intent
     * again instead of a new instance.
     */
    private void firstStartService(int position) { //启动音频服务并指定播放位置
        Intent it = new Intent(getActivity(), BaseNewsAudioService.class);
        it.putExtra("radio_service_send_index", position);
        getActivity().startService(it);
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Ids and labels are set before lazyLoad, so finishLoadData's check(0) finds today's tab.
        radio_top.setOnCheckedChangeListener(this);
        setRadioButtonId();

        registerBroadCast();
        // Marks the view as ready for lazyLoad, which loads data only once the fragment is also
        // visible.
        viewCreated = true;
        lazyLoad();
        GlideApp.with(this)
                .asGif()
                .load(R.drawable.radio_living)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(radio_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only while audio is playing, and hides the button after pausing. onStart
                // shows it again.
                if (MyApplication.getAudioService() != null) {
                    if (MyApplication.getAudioService().isPlaying()) {
                        MyApplication.getAudioService().playPause();
                        close.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void finishLoadData() {
        hideLoading();
        if(mlist!=null) {
            if (mlist.getStatus() == 1 && mlist.getData().size() > 0) {
                LiveUrl = mlist.getData().get(0).getLive();
                // day_of_day(-i) gives each day: i=0 is today and i=6 is six days back. All seven
                // use the first live entry's id and LiveUrl.
                for (int i = 0; i < 7; i++) {
                    mFragments.add(ListRadioProgramFragMent.newInstance(mlist.getData().get(0).getLiveid(), DateUtil.day_of_day(-i), true, LiveUrl));
                }
            }
        }
        // Tab id 0 is today. If the list came back empty, there is no day list to show.
        radio_top.check(0);
    }

    @Override
    protected void finishLoadMoreData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_radio_layout;
    }

    @Override
    protected void loadData() {

        String time = DateUtil.getTempDate();
        RetrofitHelper.getLiveAPI()
                .getList(StringUtil.md5(time+ MyApplication.getInstance().getApitoken()+"getlivelist"),
                        time,
                        1,
                        16)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A null reply keeps the earlier mlist, and finishLoadData still runs and
                        // checks tab 0.
                        if (o != null) {
                            mlist = (LiveList) o;
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // On error only the spinner is hidden. No tabs are built, so
                        // onCheckedChanged finds no list to show.
                        hideLoading();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {//每个点击事件
        // Checking the tab that is already shown does nothing, nor does a tab with no day list.
        if (curIndex != checkedId && checkedId < mFragments.size()) {
            replaceFragment(checkedId);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered here to pair with the registration in finishCreateView, so each created
        // view has one registration.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service connection is released only when the fragment itself is destroyed, not with
        // its view.
        UnBindAudioService();
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            // The receiver is registered on the activity while this fragment's view exists.
            if ("com.smart.longquan.bc.bro_program_change".equals(act)) {
                // The playing tab is updated first, so the restart below uses the newly checked
                // tab's list.
                checkCurPlayingFragment();
                changePlayUrl(intent.getIntExtra("send_int",-1),intent.getIntExtra("send_int_string",0));
            }
        }
    };

    private void changePlayUrl(int liveIndex,int json) {
        // With a service already held, only the start intent is sent. Otherwise binding sets the
        // playlist and starts playback once connected.
        if(MyApplication.getAudioService()!=null) {
            firstStartService(mFragments.get(curPlayingFragmentIndex).getCurPlayProgramIndex());//设置音频列表后 初始加载
        }else{
            BindAudioService();
        }
    }

    private void checkCurPlayingFragment() {
        // If the user has switched tabs since playback began, that tab's fragment pushes its own
        // list. For example, playing 0 with tab 2 checked makes 2 the playing index.
        if (curPlayingFragmentIndex != radio_top.getCheckedRadioButtonId()) {
            curPlayingFragmentIndex = radio_top.getCheckedRadioButtonId();
            mFragments.get(curPlayingFragmentIndex).setPlayList();
        }
    }

    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.smart.longquan.bc.bro_program_change");
        getActivity().registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * The first time a tab is shown, its fragment is added into radio_fl and the current one is
     * hidden. Later switches only hide and show, so each day fragment keeps its state.
     */
    private void replaceFragment(int currentId) {

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (!mFragments.get(currentId).isAdded()) {
            try {
                if (curIndex != -1) {
                    ft.hide(mFragments.get(curIndex)).add(R.id.radio_fl, mFragments.get(currentId));
                } else {
                    ft.add(R.id.radio_fl, mFragments.get(currentId));
                }
                ft.addToBackStack(null);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            ft.hide(mFragments.get(curIndex));
            ft.show(mFragments.get(currentId));
        }
        ft.commit();
        // Updated after commit, so the next switch hides this tab.
        curIndex = currentId;
    }

    /**
     * Child ids are set to positions 0..n-1, so a checked id indexes mFragments directly. The
     * first three tabs get fixed labels. Tab i≥3 shows the date i days back without its first five
     * characters.
     */
    private void setRadioButtonId() {
        for (int i = 0; i < radio_top.getChildCount(); i++) {
            radio_top.getChildAt(i).setId(i);
            String text = "";

            if (i == 0) {
                text = "今天";
            } else if (i == 1) {
                text = "昨天";
            } else if (i == 2) {
                text = "前天";
            } else {
                text = DateUtil.get_day_of_day(-i).substring(5);
            }

            ((RadioButton) radio_top.getChildAt(i)).setText(text);
        }


    }

    @Override
    protected void lazyLoad() {
        // On the first visible pass it shows the spinner and loads from the network. viewCreated
        // is then cleared, so the second branch runs only after finishCreateView sets it again,
        // rebuilding the tabs from the cached mlist.
        if (viewCreated && userVisible && isInit == false) {
            showLoading();
            loadData();
            viewCreated = false;
            isInit = true;
        } else if (viewCreated && userVisible && isInit == true) {
            finishLoadData();
        }
    }

}
