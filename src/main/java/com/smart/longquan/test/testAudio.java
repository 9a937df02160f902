/*
 * Lists three audio entries and controls playback through a BaseNewsAudioService stored in
 * MyApplication. The first play tap binds the service. onServiceConnected stores the binder,
 * stores the service if none is stored yet, gives it the list and starts it at index 0. It also
 * registers a status callback that drives the play/pause box and the loading spinner. Handler
 * message 201 repeats every 500 ms to update the slider and time labels. initViews creates the
 * connection in InitOtherView and the adapter in initRecyclerView before loadData, which needs the
 * adapter.
 */
package com.smart.longquan.test;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.ToastHelper;
import com.smart.longquan.R;
import com.smart.longquan.adapter.AudioAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.audioservice.BaseNewsAudioService;

import general.smart.common.utils.DateUtils;
import general.smart.uicompotent.radioservice.Audio;
import general.smart.uicompotent.radioservice.RadioBinder;
import general.smart.uicompotent.widget.Slider;

import java.util.ArrayList;
import java.util.List;

public class testAudio extends RxBaseActivity {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.recycle) RecyclerView mRecyclerView;
    @BindView(R.id.radio_play_curret_time) TextView mCurrentTime;
    @BindView(R.id.mp_bar_progress) Slider mSlider;
    @BindView(R.id.radio_play_total_time) TextView mDuration;
    @BindView(R.id.radio_prev) ImageView mPrevBtn;
    @BindView(R.id.radio_play_pause) CheckBox mPlayPauseBtn;
    @BindView(R.id.radio_next) ImageView mNextBtn;
    @BindView(R.id.audio_loading) ProgressBar mLoading;
    /**
     * The same list is filled by loadData, shown by the adapter, and handed to the service as its
     * playlist on connection.
     */
    private List<Audio> _list = new ArrayList<>();
    private AudioAdapter                  mAdapter     = null;
    /**
     * Created in InitOtherView; it must exist before BindAudioService hands it to bindService.
     */
    private ServiceConnection mConnection = null;
    /**
     * Set as soon as bindService is called, not on connection; it stops a second bind and an
     * unbind that has no bind before it.
     */
    private boolean           isBindService = false;
    /**
     * Kept so onDestroy can clear the status callback on the binder.
     */
    private RadioBinder       mRadioBinder  = null;
    /**
     * Each 201 message schedules the next one, so one send from initViews keeps a 500 ms loop
     * running until onDestroy removes it. The progress update is skipped while no service is
     * stored, but the loop goes on. The no-argument Handler uses the Looper of the thread that
     * builds the activity.
     */
    private Handler           mHandler      = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                // 定时刷新播放进度
                case 201:
                    if (MyApplication.getAudioService() != null) {
                        setProgress();
                    }
                    mHandler.sendEmptyMessageDelayed(201, 500);
                    break;
            }
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private void BindAudioService() {
        if (!isBindService) {
            bindService(new Intent(this, BaseNewsAudioService.class), mConnection, BIND_AUTO_CREATE);
            isBindService = true;
        }
    }

    private void InitOtherView() {
        // The slider runs from 0 to 1000, as setProgress shows. A move seeks to that fraction of
        // the duration, starts playback first if it is paused, and checks the play box.
        mSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override public void onValueChanged(int value) {
                if (MyApplication.getAudioService() != null) {
                    // For example, value 250 with a duration of 200000 gives round(0.25 * 200000)
                    // = 50000, the position passed to seekTo.
                    long changeValue = Math.round(value / 1000.0 * MyApplication.getAudioService().getDuration());
                    if (!MyApplication.getAudioService().isPlaying()) {
                        MyApplication.getAudioService().start();
                    }
                    MyApplication.getAudioService().seekTo((int) changeValue);
                    mPlayPauseBtn.setChecked(true);
                }
            }
        });
        // Previous and next do nothing while MyApplication holds no service.
        mPrevBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (MyApplication.getAudioService() != null) {
                    MyApplication.getAudioService().playPrev();
                }
            }
        });
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (MyApplication.getAudioService() != null) {
                    MyApplication.getAudioService().playNext();
                }
            }
        });
        mPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isBindService && MyApplication.getAudioService() != null) {
                    MyApplication.getAudioService().playPause();
                } else {
                    // Until this screen is bound, the first tap only binds it (an earlier screen's
                    // service too, so its status reaches this one); playback starts from
                    // onServiceConnected, not from this tap.
                    BindAudioService();
                }
            }
        });
        mConnection = new ServiceConnection() {
            @Override public void onServiceDisconnected(ComponentName name) {

            }

            @Override public void onServiceConnected(ComponentName name, IBinder service) {
                RadioBinder radioBinder = (RadioBinder) service;
                mRadioBinder = radioBinder;
                // A service already stored in MyApplication is kept; the one from this binder is
                // stored only when the field is null.
                if (MyApplication.getAudioService() == null) {
                    MyApplication.setAudioService((BaseNewsAudioService) radioBinder.getService());
                }
                // Each connection replaces the playlist and starts the service at index 0, the
                // first entry.
                MyApplication.getAudioService().setPlayList(_list);
                firstStartService(0);
                radioBinder.setRadioPlayStatusCallBack(new RadioBinder.RadioPlayStatusCallBack() {
                    @Override public void onPrepare() {
                        mLoading.setVisibility(View.VISIBLE);
                    }

                    @Override public void onError() {
                        mPlayPauseBtn.setChecked(false);
                        mLoading.setVisibility(View.GONE);
                    }

                    // While buffering, the box shows paused and the spinner is visible; when
                    // buffering ends, the reverse applies.
                    @Override public void onBuffer(boolean buffering) {
                        if (buffering) {
                            mPlayPauseBtn.setChecked(false);
                            mLoading.setVisibility(View.VISIBLE);
                        } else {
                            mLoading.setVisibility(View.GONE);
                            mPlayPauseBtn.setChecked(true);
                        }
                    }

                    @Override public void onPause() {
                        mPlayPauseBtn.setChecked(false);
                    }

                    @Override public void onStart() {
                        mPlayPauseBtn.setChecked(true);
                        mLoading.setVisibility(View.GONE);
                    }

                    @Override public void onComplete() {
                        mPlayPauseBtn.setChecked(false);
                    }

                    // After a close, this screen unbinds and the shared reference is cleared, so
                    // the next play tap binds again.
                    @Override public void onClose() {
                        UnBindAudioService();
                        MyApplication.setAudioService(null);
                    }

                    // Empty: a change of track does not update this screen.
                    @Override public void onChangeAudio(int index) {

                    }
                });
            }
        };
    }

    private void UnBindAudioService() {
        if (isBindService) {
            unbindService(mConnection);
            isBindService = false;
        }
    }

    /**
     * The index travels as the radio_service_send_index extra. Because the service is started as
     * well as bound, it keeps running after unbind.
     */
    private void firstStartService(int index) {
        Intent intent = new Intent(testAudio.this, BaseNewsAudioService.class);
        intent.putExtra("radio_service_send_index", index);
        startService(intent);
    }

    /**
     * Maps the position to the 0 to 1000 slider scale: 30000 of 120000 gives 250. With a total of
     * 0, the slider is skipped to avoid dividing by zero, but both labels are still written
     * through DateUtils.generateTime.
     */
    private void setProgress() {
        if (MyApplication.getAudioService() != null) {
            int current = MyApplication.getAudioService().getCurrentPos();
            int total = MyApplication.getAudioService().getDuration();
            if (mSlider != null && total > 0) {
                double value = (double) current * 1000 / (double) total;
                mSlider.setValue((int) value);
            }
            mCurrentTime.setText(DateUtils.generateTime(current));
            mDuration.setText(DateUtils.generateTime(total));
        }
    }


    @Override public int getLayoutId() {
        return R.layout.test_audio;
    }

    @Override public void initToolBar() {
        mToolbar.setTitle("测试音频播放");
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The adapter wraps _list, so items that loadData adds later appear after
     * notifyDataSetChanged. Item clicks do nothing.
     */
    @Override public void initRecyclerView() {
        super.initRecyclerView();
        //设置RecyclerView固定大小
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new AudioAdapter(mRecyclerView, _list);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * InitOtherView must run before any play tap so that mConnection exists. initRecyclerView must
     * run before loadData because finishLoadData uses mAdapter.
     */
    @Override public void initViews(Bundle savedInstanceState) {
        initToolBar();
        InitOtherView();
        initRecyclerView();
        loadData();
        //全屏显示，并允许窗口布局超出屏幕范围
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attributes);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The first 201 message is sent here and starts the progress loop.
        mHandler.sendEmptyMessageDelayed(201, 500);
        // On API 23 and above, if drawing over other apps is not granted, the overlay settings
        // page for this package opens with request code 100. onActivityResult checks the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * The three entries share id 1 and one stream path; they differ only in title, artist and
     * picture.
     */
    @Override public void loadData() {
        String media = getString(R.string.media_base_url);
        Audio audio = new Audio();
        audio.setId(1L);
        audio.setArtist("莫文蔚");
        audio.setTitle("广岛之恋");
        audio.setPic(media + "/vod/2017/11/v183709673315.png");
        audio.setPath(media + "/live/DT.m3u8");
        _list.add(audio);

        Audio audio1 = new Audio();
        audio1.setId(1L);
        audio1.setArtist("未知");
        audio1.setTitle("Night Prayer");
        audio1.setPic(media + "/vod/2017/08/v145407107175.png");
        audio1.setPath(media + "/live/DT.m3u8");
        _list.add(audio1);

        Audio audio2 = new Audio();
        audio2.setId(1L);
        audio2.setArtist("美女");
        audio2.setTitle("红蜻蜓");
        audio2.setPic(media + "/vod/2017/07/v102321277818.png");
        audio2.setPath(media + "/live/DT.m3u8");
        _list.add(audio2);
        finishLoadData();
    }

    /**
     * mAdapter must already exist, so initRecyclerView has to run before this.
     */
    @Override public void finishLoadData() {
        mAdapter.notifyDataSetChanged();
    }

    @Override public void finishLoadMoreData() {

    }

    /**
     * For request 100, only a short toast is shown if overlay drawing is still not granted.
     * Playback is not affected.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                if (!Settings.canDrawOverlays(this)) {
                    ToastHelper.showToastShort("需要开启悬浮窗权限");
                }
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The unbind runs after super.onDestroy(); the shared service stays in MyApplication, so
        // it must let go of this screen's status callback and views.
        if (mRadioBinder != null) {
            mRadioBinder.setRadioPlayStatusCallBack(null);
        }
        UnBindAudioService();
        if (mHandler != null) {
            // Removing pending 201 messages stops the loop, since each message schedules the next.
            mHandler.removeMessages(201);
        }
    }

}
