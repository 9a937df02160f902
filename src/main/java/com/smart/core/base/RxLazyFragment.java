package com.smart.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutResId(); onViewCreated binds the
 * @BindView fields and then calls finishCreateView. setUserVisibleHint keeps the visibility flags
 * up to date and, when the fragment becomes visible, calls the lazy-load hooks, which subclasses
 * use to load once both their view exists and they are visible.
 */
public abstract class RxLazyFragment extends RxFragment {

    /**
     * Cached on attach and again in onCreateView; cleared on detach.
     */
    private FragmentActivity activity;
    /**
     * False by default, so bindings are released in onDestroyView.
     */
    private boolean isMulti = false;
    /**
     * Never reset, so onFirstShow runs at most once per instance.
     */
    private boolean shown = false;
    private Unbinder bind;

    /**
     * Set by subclasses once their views are ready (several names for the same idea).
     */
    protected boolean isPrepared;
    protected boolean isViewCreated;
    protected boolean viewCreated;

    /**
     * Kept equal to the user-visible hint by setUserVisibleHint.
     */
    protected boolean isVisible;
    protected boolean isVisibleToUser;
    protected boolean userVisible;

    public abstract int getLayoutResId();

    public abstract void finishCreateView(Bundle state);

    protected abstract void loadData();

    protected abstract void finishLoadData();

    protected abstract void finishLoadMoreData();

    protected void initRecyclerView() {
    }

    protected void initRefreshLayout() {
    }

    protected void loadMoreData() {
    }

    protected void loadMore() {
    }

    protected void loadMoreComments() {
    }

    protected void showProgress() {
    }

    protected void hideProgress() {
    }

    protected void showLoading() {
    }

    protected void hideLoading() {
    }

    protected void showProgressBar() {
    }

    protected void hideProgressBar() {
    }

    /**
     * Lazy-load hooks, all called each time the fragment becomes visible.
     */
    protected void lazyLoad() {
    }

    protected void lazyLoadData() {
    }

    protected void checkLazyLoad() {
    }

    protected void loadWhenReady() {
    }

    /**
     * Called the first time the fragment becomes visible.
     */
    protected void onFirstShow() {
    }

    /**
     * Called after the views are bound, just before finishCreateView.
     */
    protected void onPrepareLoad() {
    }

    /**
     * Start and end of a load, as called by FragmentHome; nothing to show here.
     */
    protected void onLoadStart() {
    }

    protected void onLoadEnd() {
    }

    public void setMulti(boolean multi) {
        this.isMulti = multi;
    }

    /**
     * Prefers the activity cached in onAttach/onCreateView and falls back to getActivity();
     * null when detached.
     */
    public Context getApplicationContext() {
        // Null only when there is neither a cached activity nor getActivity().
        return this.activity == null ? getActivity() == null ? null : getActivity().getApplicationContext() : activity.getApplicationContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the fragment manager adds the view to container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        this.activity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before finishCreateView, which uses the bound views at once.
        this.bind = ButterKnife.bind(this, view);
        // Called after binding, so the bound views can already be used here.
        onPrepareLoad();
        finishCreateView(savedInstanceState);
    }

    /**
     * With multi set, the bindings are kept across view destruction.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isMulti) {
            this.bind.unbind();
        }
    }

    /**
     * Called by pager adapters, possibly before the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flags take the value the framework reports back, so all three always match
        // getUserVisibleHint().
        boolean visible = getUserVisibleHint();
        this.isVisible = visible;
        this.isVisibleToUser = visible;
        this.userVisible = visible;
        // Only becoming visible runs the hooks; becoming hidden just clears the flags. The hooks
        // may run before the view exists.
        if (visible) {
            onUserVisible();
        }
    }

    /**
     * On the first show, onFirstShow runs before the lazy-load hooks.
     */
    private void onUserVisible() {
        if (!shown) {
            shown = true;
            onFirstShow();
        }
        lazyLoad();
        lazyLoadData();
        checkLazyLoad();
        loadWhenReady();
    }
}
