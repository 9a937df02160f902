/*
 * Shows one circle post in a ReplyFragemnt hosted in a frame. The back button leaves, the like
 * button asks the fragment to like the post, and the comment button opens CircleUploadActivity
 * with the post's id. The post and its list position arrive as intent extras. On back, if the
 * fragment reports a like, the position is returned as the result so the caller can refresh that
 * row.
 */
package com.smart.longquan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.longquan.R;
import com.smart.longquan.fragment.CircleLifeFragment;
import com.smart.longquan.fragment.ReplyFragemnt;

/**
 * 圈子详情
 */
public class ReplyActivity extends RxBaseActivity {
    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reply;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        item = (BaoliaoList.Items) getIntent().getExtras().getSerializable("send_object");
        // Both values come from the starting intent; the position falls back to 0 when the extra
        // is absent.
        position=getIntent().getExtras().getInt("send_int",0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReplyActivity.this.onBackPressed();
            }
        });
        titleview.setText("圈子详情");
        // The fragment is built from the same item, so the like button below acts on the post the
        // fragment shows.
        fragment=ReplyFragemnt.newInstance(item);
        getSupportFragmentManager().openTransaction().replace(R.id.reply_frame,fragment).commit();
        reply_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.startDianZan(item);
            }
        });
        reply_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent();
                it.setClass(ReplyActivity.this,CircleUploadActivity.class);
                // Sends the post's id under the same key that carries the list position into this
                // screen.
                it.putExtra("send_int",item.getId());
                startActivity(it);
            }
        });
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
    @BindView(R.id.back)
    View back;
    @BindView(R.id.title)
    TextView titleview;
    @BindView(R.id.reply_zan)
    View reply_zan;
    @BindView(R.id.reply_comment)
    View reply_comment;
    private BaoliaoList.Items item;
    private ReplyFragemnt fragment;

    /**
     * Index of the post in the caller's list, echoed back from onBackPressed.
     */
    private int position=0;
    @Override
    public void onBackPressed() {
        // A result is set only when a like happened, so otherwise the caller gets no result.
        // setResult must come before super.onBackPressed, which finishes the activity.
        if(fragment.getIszan()){
            Intent intent=new Intent();
            intent.putExtra("send_int",position);
            setResult(CircleLifeFragment.INTENTRESULT,intent);
        }

        super.onBackPressed();
    }
}
