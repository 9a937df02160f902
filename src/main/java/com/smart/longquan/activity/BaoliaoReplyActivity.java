/*
 * Shows the detail of one BaoliaoList.Items entry by handing it to a BaoliaoReplyFragment placed
 * in the reply frame, under a fixed title and a back button. The item travels from the launching
 * intent into the fragment, and this activity keeps no other state.
 */
package com.smart.longquan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.longquan.R;
import com.smart.longquan.fragment.BaoliaoReplyFragment;

public class BaoliaoReplyActivity extends RxBaseActivity {

    @BindView(R.id.title)
    TextView titleview;
    @BindView(R.id.back)
    View back;

    private BaoliaoReplyFragment fragment;
    private BaoliaoList.Items item;

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoliao_reply;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Precondition: the launching intent must carry extras with a serializable
        // BaoliaoList.Items under send_object, since getExtras() returns null when there are none.
        item = (BaoliaoList.Items) getIntent().getExtras().getSerializable("send_object");


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the click through onBackPressed lets the button and the system back key
                // share one exit path.
                BaoliaoReplyActivity.this.onBackPressed();
            }
        });

        titleview.setText("详情");

        fragment = BaoliaoReplyFragment.newInstance(item);
        // Replace swaps out whatever fragment already sits in reply_frame rather than stacking a
        // new one on top.
        getSupportFragmentManager().openTransaction().replace(R.id.reply_frame, fragment).commit();
    }

    @Override
    public void loadData() {

    }


    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
