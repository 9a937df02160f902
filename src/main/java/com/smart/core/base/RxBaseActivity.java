package com.smart.core.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.smart.longquan.app.MyApplication;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the app's activities: sets the layout from getLayoutId(), binds the @BindView fields,
 * then calls initViews and initToolBar. It does not call loadData; subclasses call it themselves.
 * Each activity is registered with MyApplication while it lives, so removeALLActivity reaches it.
 */
public abstract class RxBaseActivity extends RxAppCompatActivity {

    /**
     * Set in onCreate and released in onDestroy.
     */
    private Unbinder bind;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Bound before initViews, which uses the bound views at once.
        bind = ButterKnife.bind(this);
        initViews(savedInstanceState);
        initToolBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound in onCreate; @BindView fields must not be used after this.
        bind.unbind();
        // removeActivity also calls finish(), which must not reach an activity that is only being
        // recreated (rotation) or destroyed by the system while it stays in the back stack.
        if (isFinishing()) {
            MyApplication.getInstance().removeActivity(this);
        }
    }

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initToolBar();

    public abstract void loadData();

    public abstract void finishLoadData();

    public abstract void finishLoadMoreData();

    public void initRecyclerView() {
    }

    /**
     * Shows a loading spinner over the screen until hideProgressBar is called.
     */
    public void showProgressBar() {
        // Created on first use and reused, so repeated calls show the same dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    /**
     * Safe to call when the spinner is not showing.
     */
    public void hideProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Finishes every open activity of the app.
     */
    public void removeALLActivity() {
        MyApplication.getInstance().removeALLActivity();
    }
}
