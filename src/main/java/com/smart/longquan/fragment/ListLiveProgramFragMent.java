/*
 * Shows one channel's program schedule for one date and lets the user pick a program. loadData
 * requests the schedule for id and playDate. getDataOk then turns each program's enabled code into
 * a display state, refills mList in place and selects the row whose enabled is 1. A tap on a
 * selectable row updates the adapter and sends a broadcast with the action
 * com.smart.longquan.bc.live_program_change that carries the program's record and state.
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
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.adapter.LivePlayerListViewAdapter;
import com.smart.longquan.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ListLiveProgramFragMent extends RxLazyFragment {

    @BindView(R.id.list_view)
    ListView listview;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    private List<ProgramInfoList.LiveProgram> mList = new ArrayList<>();
    /**
     * Position of the last row the user picked. It is written on each accepted click.
     */
    private int curPlayProgramIndex;
    private LivePlayerListViewAdapter mAdapter;
    private boolean isFirst = false;
    private int id;
    private String playDate;
    private boolean stopData = false;
    private boolean isLastProgram = false;
    private boolean isIdRight;
    private int loadType;

    /**
     * Stores the channel id and date that loadData sends with its request.
     */
    public static ListLiveProgramFragMent newInstance(int id, String playDate, boolean isFirst){
        ListLiveProgramFragMent fragment = new ListLiveProgramFragMent();
        fragment.id = id;
        fragment.playDate = playDate;
        fragment.isFirst = isFirst;
        fragment.setMulti(true);
        return fragment;
    }

    @Override
    protected void showProgressBar() {

    }

    @Override
    protected void hideProgressBar() {

    }

    /**
     * Maps enabled to state: 2 gives state 0; 1 gives state 1 plus the playing flag and a list
     * selection; anything else gives state 2. For example, enabled values [2, 1, 0] give states
     * [0, 1, 2] and select row 1. If several rows have enabled 1, the last one ends up selected. A
     * null or empty list leaves mList as it was.
     */
    private void getDataOk(List<ProgramInfoList.LiveProgram> list){
        if (list!=null&&list.size() > 0){
            for (int i=0;i<list.size();i++){
                if (list.get(i).getEnabled()==2){
                    list.get(i).setState(0);
                }else if (list.get(i).getEnabled()==1){
                    list.get(i).setState(1);
                    list.get(i).setPlaying(1);
                    listview.setSelection(i);
                }else {
                    list.get(i).setState(2);
                }
            }
            // Refilled in place because the adapter was built with this same list instance.
            mList.clear();
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delegates to the adapter's changeData. It is called on row clicks and is public, so the host
     * can call it too.
     */
    public void changeLiveProgramState(int position) {
        mAdapter.changeData(position);
    }

    @Override
    public void finishCreateView(Bundle state) {
        mAdapter = new LivePlayerListViewAdapter(getActivity(),mList,listview);
        listview.setAdapter(mAdapter);
        showProgressBar();
        loadData();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mList.get(position).getState()==2||mList.get(position).getState()==3){//状态2、3的节目不响应点击

                }else {
                    // The adapter is updated before the broadcast is sent. send_string carries the
                    // program's record and send_int its current state, which can be any state
                    // other than 2 or 3.
                    curPlayProgramIndex = position;
                    changeLiveProgramState(position);
                    Intent playLivebroadIntent = new Intent("com.smart.longquan.bc.live_program_change");
                    playLivebroadIntent.putExtra("send_string", mList.get(position).getRecord());
                    playLivebroadIntent.putExtra("send_int", mList.get(position).getState());
                    getActivity().sendBroadcast(playLivebroadIntent);
                }
            }
        });
    }

    @Override
    protected void finishLoadData() {
        // Runs after every non-error reply, including replies whose status left mList unchanged.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void finishLoadMoreData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.live_play_list;
    }

    @Override
    protected void loadData() {
        // The request is signed with MD5(time + API token + "getplaybill"), and the same time
        // string is sent with it.
        String time = DateUtil.getTempDate();
        RetrofitHelper.getProgramAPI()
                .getProgramList(
                        StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getplaybill"),
                        time,
                        id,playDate)
                .compose(this.<ProgramInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>(){
                    @Override
                    public void accept(Object object) throws Exception {
                        // Only a reply with status 1 reaches getDataOk. Other replies still lead
                        // to finishLoadData.
                        if (object!=null){
                            ProgramInfoList list = (ProgramInfoList) object;
                            if (list.getStatus()==1){
                                getDataOk(list.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressBar();
                    }
                });

    }
}
