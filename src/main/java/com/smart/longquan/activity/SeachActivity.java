/*
 * Search screen that hosts a NewslistFragment in a frame and forwards the typed keyword to it.
 * initViews installs the fragment, makes back finish the screen and sets the title. The search
 * button reads the text field and shows a short toast when it is empty; otherwise it calls the
 * fragment's seach with the text.
 */
package com.smart.longquan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.ToastHelper;
import com.smart.longquan.R;
import com.smart.longquan.fragment.NewslistFragment;

/**
 * 全搜索
 */
public class SeachActivity extends RxBaseActivity {

    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seach;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        newsFragment = NewslistFragment.newInstance();
        getSupportFragmentManager().openTransaction().replace(R.id.seach_fl, newsFragment).commit();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("全搜索");
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etSearch.getText().toString();
                // Emptiness is checked on the live Editable, so an empty field never reaches the
                // fragment. Text made only of spaces still passes, because isEmpty looks only at
                // length.
                if (TextUtils.isEmpty(etSearch.getText())) {
                    ToastHelper.showToastShort("请输入关键字");
                } else {
                    newsFragment.seach(text);
                }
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
    TextView title;
    @BindView(R.id.btnSearch)
    TextView btnSearch;
    @BindView(R.id.etSearch)
    EditText etSearch;

    NewslistFragment newsFragment;
}
