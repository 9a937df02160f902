/*
 * Shows one day's programme schedule for a radio channel in a ListView and reports the row the
 * user picks. newInstance stores the channel id, date and live stream url. finishCreateView
 * attaches the adapter and calls loadData, which fetches the schedule off the main thread.
 * getDataOk then gives each programme a state from its enabled flag, refills the shared list and
 * builds a matching list of Audio items. Tapping a playable row highlights it and broadcasts its
 * record url and position. setPlayList later hands the Audio list to the audio service and the
 * application.
 */
package com.smart.longquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.ProgramInfoList;
import com.smart.core.cmsdata.model.v1.ProgramInfoList.LiveProgram;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.adapter.RadioPlayerListViewAdapter;
import com.smart.longquan.app.MyApplication;

import general.smart.uicompotent.radioservice.Audio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台节目列表 fragment
 */
public class ListRadioProgramFragMent extends RxLazyFragment {

    @BindView(R.id.list_view)
    ListView listview;

    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    //私有成员变量
    private int id;
    private String playDate;
    private String liveurl;

    /**
     * Index of the row the user last tapped. It is 0 before any tap and is set to -1 by
     * changeLiveProgramState(-1).
     */
    private int curPlayProgramIndex;

    private RadioPlayerListViewAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is only ever refilled in place (clear/addAll)
     * and never reassigned.
     */
    private List<LiveProgram> mList = new ArrayList<>();

    private boolean isFirst = false;

    private boolean stopData = false;

    private int loadType;
    private boolean isLastProgram = false;
    private boolean isIdRight;

    /**
     * Holds one Audio per programme in the same order as mList, so entry i here matches row i of
     * the list.
     */
    private List<Audio> radioCache = new ArrayList<>();

    @Override
    protected void showLoading() {

    }

    @Override
    protected void hideLoading() {

    }

    /**
     * Forwards the index to the adapter, then scrolls to that row. An index of -1 is not a row, so
     * it clears curPlayProgramIndex instead of scrolling.
     */
    public void changeLiveProgramState(int index) {
        mAdapter.changeData(index);
        if (index == -1) {
            curPlayProgramIndex = -1;
        } else {
            listview.setSelection(index);
        }
    }

    private void getDataOk(List<LiveProgram> radioList) {
        if (radioList != null && radioList.size() > 0) {
            for (int i = 0; i < radioList.size(); i++) {

                // enabled 2 gives state 0 and enabled 1 gives state 1. Any other value gives state
                // 2, and only states 0 and 1 react to taps. For example, enabled values [2, 1, 0]
                // become states [0, 1, 2], and the list scrolls to the second row.
                if (radioList.get(i).getEnabled() == 2) {
                    radioList.get(i).setState(0);
                } else if (radioList.get(i).getEnabled() == 1) {
                    radioList.get(i).setState(1);//正在播放
                    radioList.get(i).setRecord(liveurl);
                    radioList.get(i).setPlaying(0);
                    listview.setSelection(i);
                } else {
                    radioList.get(i).setState(2);
                }
            }
            //正常数据加载
            mList.clear();
            // The list is only replaced when the response has at least one item. A null or empty
            // response keeps the previous schedule and radioCache.
            mList.addAll(radioList);
            radioCache.clear();
            if (radioList != null && radioList.size() > 0) {
                for (int i = 0; i < radioList.size(); i++) {
                    Audio audiomodel = new Audio();
                    // The Audio id comes from the programme's seq and its path from its record.
                    // For the programme being played now, that path is the liveurl set just above.
                    audiomodel.setId(radioList.get(i).getSeq());
                    audiomodel.setTitle(radioList.get(i).getTitle());
                    audiomodel.setPath(radioList.get(i).getRecord());
                    radioCache.add(audiomodel);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishCreateView(Bundle state) {
        mAdapter = new RadioPlayerListViewAdapter(getActivity(), mList, listview);
        listview.setAdapter(mAdapter);
        showLoading();

        //加载数据
        loadData();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,final int position, long id) {
                // Rows in state 2 ignore taps, so only programmes mapped from enabled 2 or 1 can
                // be chosen.
                if (mList.get(position).getState() == 0 || mList.get(position).getState() == 1) {

                    curPlayProgramIndex = position;
                    changeLiveProgramState(position);
                    // The broadcast carries the row's record url under "send_int_string" and its
                    // position under "send_int".
                    Intent intent = new Intent("com.smart.longquan.bc.bro_program_change");
                    intent.putExtra("send_int_string", mList.get(position).getRecord());
                    intent.putExtra("send_int", position);
                    getActivity().sendBroadcast(intent);

                    curPlayProgramIndex = position;
                }
            }
        });
    }

    @Override
    protected void finishLoadData() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void finishLoadMoreData() {
    }

    public int getCurPlayProgramIndex() {
        return curPlayProgramIndex;
    }

    public static ListRadioProgramFragMent newInstance(int id, String playDate, boolean isFirst, String liveurl) {
        ListRadioProgramFragMent newinstance = new ListRadioProgramFragMent();
        newinstance.id = id;
        newinstance.playDate = playDate;
        newinstance.liveurl = liveurl;
        newinstance.isFirst = isFirst;
        newinstance.setMulti(true);

        return newinstance;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.radio_play_list;
    }

    @Override
    protected void loadData() {
        // The signature is an MD5 of this timestamp, the API token and the method name. The same
        // timestamp is sent alongside it, so both must come from this one value.
        String date = DateUtil.getTempDate();
        RetrofitHelper.getProgramAPI()
                .getProgramList(
                        StringUtil.md5(date + MyApplication.getInstance().getApitoken() + "getplaybill"),
                        date, id, playDate)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        // Only status 1 updates the data. finishLoadData still runs for a null
                        // body or any other status and re-notifies the adapter.
                        if (object != null) {
                            ProgramInfoList list = (ProgramInfoList) object;
                            if (list.getStatus() == 1) {
                                getDataOk(list.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                });
    }

    public List<Audio> getRadioCache() {
        return radioCache;
    }

    /**
     * Replaces the reference. A later getDataOk clears and refills whatever list was set here.
     */
    public void setRadioCache(List<Audio> radioCache) {
        this.radioCache = radioCache;
    }

    /**
     * Pushes the current Audio list to the audio service when that service exists, and always
     * stores it on the application.
     */
    public void setPlayList() {
        if (MyApplication.getAudioService() != null) {
            MyApplication.getAudioService().setPlayList(getRadioCache());
        }
        MyApplication.getInstance().setRadioCache(getRadioCache());

    }
}
