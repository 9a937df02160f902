/*
 * Shows a live radio screen: it loads a channel list from the live API, builds a matching Audio
 * playlist and plays it through BaseNewsAudioService. The service is bound only when needed and is
 * shared through MyApplication. loadData fills channelList and playList, then InitOtherView shows
 * the first channel's image and wires the slider and the play/pause button. The first play press,
 * or SetLiveitem, binds the service. onServiceConnected then gives the service a playlist and
 * sends it a start index by intent. A self-reposting handler message refreshes the slider and time
 * labels every 500 ms, and an EventBus message can stop playback.
 */
package com.smart.longquan.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.LiveList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.MusicButton;
import com.smart.longquan.R;
import com.smart.longquan.activity.BroadcastList;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.audioservice.BaseNewsAudioService;
import com.smart.longquan.glide.GlideCircleTransform;

import general.smart.common.rxbus.MessageEvent;
import general.smart.common.utils.DateUtils;
import general.smart.uicompotent.radioservice.Audio;
import general.smart.uicompotent.radioservice.RadioBinder;
import general.smart.uicompotent.widget.Slider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lazy loading comes from RxLazyFragment: finishCreateView marks the view prepared, and
 * checkLazyLoad fetches data only once the fragment is both prepared and visible.
 */
public class RadioLiveFragment extends RxLazyFragment {


    @BindView(R.id.radio_prev)
    ImageView mPrevBtn;
    @BindView(R.id.radio_play_pause)
    CheckBox mPlayPauseBtn;
    @BindView(R.id.radio_next)
    ImageView mNextBtn;
    /**
     * 收听圆形图片
     */
    @BindView(R.id.radio_picture)
    MusicButton radioPicture;

    /**
     * 滑动条
     */
    @BindView(R.id.mp_bar_progress)
    Slider mSlider;
    @BindView(R.id.radio_play_curret_time)
    TextView mCurrentTime;
    @BindView(R.id.radio_play_total_time)
    TextView mDuration;


    /**
     * Created anew by each successful BindAudioService call and kept so UnBindAudioService can
     * unbind with the same object.
     */
    private ServiceConnection mConnection = null;

    /**
     * True from the moment bindService is requested until UnBindAudioService resets it; it stops a
     * second bind and stops an unbind when nothing was bound.
     */
    private boolean isBindService = false;
    /**
     * Playlist handed to the service; entry i has id i and mirrors channelList.get(i), so indexes in
     * both lists line up.
     */
    private List<Audio> playList = new ArrayList<>();
    private List<LiveList.Liveinfor> channelList = new ArrayList<>();

    /**
     * Index into channelList and playList of the entry shown; set to 0 after each successful load.
     */
    private int curIndex;

    /**
     * Entry picked through SetLiveitem; -1 means none, and the service then plays playList at
     * curIndex instead of the radio cache.
     */
    private int pickedIndex = -1;
    /**
     * Value received through SetLiveitem and passed on to BroadcastList as the send_fragmenttype
     * extra.
     */
    private int page = 0;

    @BindView(R.id.live_replay)
    ImageView live_replay;

    /**
     * Lets checkLazyLoad fetch only on the first prepared and visible pass; later passes call
     * finishLoadData instead.
     */
    private boolean isInit = false;
    public static final int RESULT_CODE = 118;
    /**
     * Request code for the BroadcastList activity started from the replay button.
     */
    public static final int REQUEST_CODE = 0x79;


    public static RadioLiveFragment newInstance() {
        RadioLiveFragment fragment = new RadioLiveFragment();
        fragment.setMulti(false);
        return fragment;
    }


    /**
     * Polling loop: message 201 refreshes progress when a shared service exists and always reposts
     * itself 500 ms later, so it keeps running until onDestroy removes pending 201 messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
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
     * On Android 6.0 and later without overlay permission, it shows a long toast and returns
     * before creating a connection. isBindService then stays false, so a later press tries again.
     */
    private void BindAudioService() {
        // A bind still pending keeps its connection: a second press must not replace it.
        if (isBindService) return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Toast.makeText(getContext(), "请设置 通用 -- 应用管理 -- 更多 -- 配置应用 --- 在其他应用的上层显示 --- 驿直播 -- 运行在其他应用的上层显示", Toast.LENGTH_LONG).show();
                return;
            }
        }
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder's service is stored application-wide only when none is stored yet, so
                // a service already set elsewhere is kept.
                RadioBinder binder = (RadioBinder) service;
                if (MyApplication.getAudioService() == null)
                    MyApplication.setAudioService((BaseNewsAudioService) binder.getService());

                // A picked entry plays from the application radio cache, but only if that cache
                // has items; otherwise this fragment's own list plays from curIndex.
                if (pickedIndex != -1 && MyApplication.getInstance().getRadioCache() != null && MyApplication.getInstance().getRadioCache().size() > 0) {
                    MyApplication.getAudioService().setPlayList(MyApplication.getInstance().getRadioCache());
                    firstStartService(pickedIndex);
                } else {
                    MyApplication.getAudioService().setPlayList(playList);
                    firstStartService(curIndex);
                }

                radioPicture.startAction();

                // Status callbacks keep the play/pause CheckBox in step with the service: checked
                // on start or when buffering ends, unchecked on pause, buffering, completion and
                // error.
                binder.setRadioPlayStatusCallBack(new RadioBinder.RadioPlayStatusCallBack() {

                    @Override
                    public void onStart() {
                        Log.e("RadioBinder", "onStart");
                        mPlayPauseBtn.setChecked(true);
                        radioPicture.resumeAction();
                    }

                    //缓冲
                    @Override
                    public void onBuffer(boolean isBuffering) {
                        Log.e("RadioBinder", "onBuffer");
                        if (isBuffering) {
                            mPlayPauseBtn.setChecked(false);
                        } else {
                            mPlayPauseBtn.setChecked(true);
                        }
                    }

                    @Override
                    public void onPause() {
                        radioPicture.pauseAction();
                        mPlayPauseBtn.setChecked(false);
                        Log.e("RadioBinder", "onPause");
                    }

                    @Override
                    public void onComplete() {
                        mPlayPauseBtn.setChecked(false);
                        radioPicture.stopMusic();
                        Log.e("RadioBinder", "onComplete");
                    }

                    @Override
                    public void onError() {
                        mPlayPauseBtn.setChecked(false);
                        Log.e("RadioBinder", "onError");
                    }

                    @Override
                    public void onClose() {
                        radioPicture.stopMusic();
                        UnBindAudioService();
                        Log.e("RadioBinder", "onClose");
                        MyApplication.setAudioService(null);
                    }

                    @Override
                    public void onPrepare() {
                        Log.e("RadioBinder", "onPrepare");
                    }

                    @Override
                    public void onChangeAudio(int position) {

                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        // The flag is set as soon as the bind is asked for; UnBindAudioService resets it.
        if (!isBindService) {
            getContext().bindService(new Intent(getContext(), BaseNewsAudioService.class), mConnection, Context.BIND_AUTO_CREATE);
            isBindService = true;
        }

    }


    /**
     * Must run after channelList is filled, since it reads channelList.get(curIndex); with an empty
     * result this throws.
     */
    private void InitOtherView() {
        GlideApp.with(this)
                .load(channelList.get(curIndex).getImg())
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(getContext()))
                .dontAnimate().into(radioPicture);

        // Seeking turns the per-mille slider value into milliseconds. For example, 250 on a 120000
        // ms duration gives 30000.0 and then seekTo(30000). A service that is not playing is
        // started before the seek, and the button is shown as playing.
        mSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int progress) {
                if (MyApplication.getAudioService() != null) {
                    double time = getTime(progress);
                    if (!MyApplication.getAudioService().isPlaying()) {
                        MyApplication.getAudioService().start();
                    }
                    MyApplication.getAudioService().seekTo((int) Math.round(time));
                    mPlayPauseBtn.setChecked(true);
                }
            }
        });

        // With no shared service yet, a press binds one instead of toggling; playback then begins
        // from onServiceConnected.
        mPlayPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getAudioService() != null) {
                    MyApplication.getAudioService().playPause();
                } else {
                    BindAudioService();
                }
            }
        });
    }


    /**
     * Passes the entry index to the service as the radio_service_send_index extra through
     * startService. Calling it on a running service delivers a new start command with the new
     * index.
     */
    private void firstStartService(int index) {
        Intent intent = new Intent(getContext(), BaseNewsAudioService.class);
        intent.putExtra("radio_service_send_index", index);
        getContext().startService(intent);
    }


    /**
     * Slider value is per-mille of the duration, e.g. 30000 ms played of 120000 ms gives
     * 1000*30000/120000 = 250. Skipped while the duration is 0 or less to avoid dividing by zero.
     */
    private void setProgress() {
        if (MyApplication.getAudioService() != null) {
            int position = MyApplication.getAudioService().getCurrentPos();
            int duration = MyApplication.getAudioService().getDuration();
            if (mSlider != null && duration > 0) {
                int pos = (int) (1000L * position / duration);
                mSlider.setValue(pos);
            }

            if (mCurrentTime != null) {
                mCurrentTime.setText(DateUtils.generateTime(position));
            }
            if (mDuration != null) {
                mDuration.setText(DateUtils.generateTime(duration));
            }

        }
    }


    /**
     * Inverse of setProgress: 500 on a 120000 ms duration gives 0.5 * 120000 = 60000.0 ms. It
     * reads the shared service directly, so callers must first check that it is non-null.
     */
    private double getTime(int progress) {
        return (progress / 1000.00) * (MyApplication.getAudioService().getDuration());
    }


    /**
     * Runs on the main thread; only the message "1" has an effect, stopping the shared service if
     * one is stored. A null message would throw at equals.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        if (event.getMessage().equals("1")) {
            if (MyApplication.getAudioService() != null) {
                MyApplication.getAudioService().stop();
            }
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_radio_play;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // isPrepared must be set before checkLazyLoad, which needs it to trigger the first load.
        isPrepared = true;
        checkLazyLoad();
        EventBus.getDefault().register(this);
        // Starts the 500 ms progress loop, which runs until onDestroy removes it.
        mHandler.sendEmptyMessageDelayed(201, 500);

        live_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no channel loaded (no network, an empty list) there is nothing to replay.
                if (channelList.isEmpty()) return;
                Intent intent = new Intent();
                intent.setClass(getContext(), BroadcastList.class);
                // The replay screen receives the shown channel's id and live URL, plus the picked
                // index and page from SetLiveitem.
                intent.putExtra("send_int", channelList.get(curIndex).getLiveid());
                intent.putExtra("send_string", channelList.get(curIndex).getLive());
                intent.putExtra("send_int_string", pickedIndex);
                intent.putExtra("send_fragmenttype", page);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    public void loadData() {
        String time = DateUtil.getTempDate();
        // The request is signed with an MD5 of the timestamp, the application API token and the
        // literal getlivelist, and the same timestamp is sent alongside it.
        RetrofitHelper.getLiveAPI().getList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlivelist"), time, 1, 16)
                .compose(this.<LiveList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object liveList) throws Exception {
                        if (liveList != null) {
                            // Appends to channelList and playList without clearing them, so a
                            // repeated load would duplicate entries.
                            channelList.addAll(((LiveList) liveList).getData());
                            curIndex = 0;

                            // Builds one Audio per channel, with its id equal to the index, the
                            // channel title as its title, an empty picture and the live URL as its
                            // path.
                            for (int i = 0; i < channelList.size(); i++) {
                                Audio item = new Audio();
                                item.setId(i);
                                item.setTitle(channelList.get(i).getTitle());
                                item.setPic("");
                                item.setPath(channelList.get(i).getLive());
                                playList.add(item);
                            }
                            InitOtherView();
                        }
                        // The progress bar is hidden on success, on a null result and on error
                        // alike.
                        hideProgressBar();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    protected void checkLazyLoad() {
        // isPrepared is cleared after the first load, so the finishLoadData branch runs only after
        // finishCreateView sets it again.
        if (isPrepared && isVisible && !isInit) {
            showProgressBar();
            loadData();
            isPrepared = false;
            isInit = true;
        } else if (isPrepared && isVisible && isInit) {
            finishLoadData();
        }
    }

    /**
     * Records a picked index into the application radio cache and a page value, where -1 only
     * records them. Otherwise it binds the service if none is bound, and onServiceConnected then
     * plays the cache from that index. If a bind is already in place, it sends the index straight
     * to the service.
     */
    public void SetLiveitem(int index, int pagecount) {
        this.pickedIndex = index;
        this.page = pagecount;
        if (index != -1) {
            if (!isBindService) {
                BindAudioService();
            } else {
                firstStartService(index);
            }
        }
    }

    /**
     * Does nothing unless a bind was requested, so calling it twice, as onClose followed by
     * onDestroy can do, unbinds only once.
     */
    public void UnBindAudioService() {
        if (isBindService) {
            getContext().unbindService(mConnection);
            isBindService = false;
        }
    }

    /**
     * Unbinds, leaves EventBus and drops pending 201 messages, so the handler stops reposting and
     * no longer touches this fragment's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UnBindAudioService();
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeMessages(201);
        }
    }
}
