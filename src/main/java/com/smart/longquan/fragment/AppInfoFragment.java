/*
 * About screen fragment that shows the app version in its layout once the view is created; it
 * loads no data, so its load hooks are empty.
 */
package com.smart.longquan.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;

public class AppInfoFragment extends RxLazyFragment {
    @BindView(R.id.about_version)
    TextView about_version;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The version name comes from the application singleton and is shown after a "V" prefix,
        // for example "当前版本:V1.2".
        about_version.setText("当前版本:V"+ MyApplication.getInstance().getVersionName());
    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void finishLoadData() {

    }

    @Override
    protected void finishLoadMoreData() {

    }
}
