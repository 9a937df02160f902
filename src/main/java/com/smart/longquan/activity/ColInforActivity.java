/*
 * Shows a screen with a title bar titled 栏目 and a back button. RxBaseActivity supplies the layout
 * from getLayoutId and calls the hooks below. Only initViews does any work here; the toolbar and
 * data-loading hooks are empty.
 */
package com.smart.longquan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.longquan.R;

/**
 * 栏目信息: opened without extras from the test screen; shows the title bar with a working back
 * button.
 */
public class ColInforActivity extends RxBaseActivity {
    @BindView(R.id.back)
    View back;
    @BindView(R.id.title)
    TextView titleview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_typeinfor;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The fields are bound by the time initViews runs.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen and returns to the one that opened it.
                finish();
            }
        });
        titleview.setText("栏目");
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
}
