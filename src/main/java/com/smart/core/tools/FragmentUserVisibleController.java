/*
 * Tracks real on-screen visibility for a fragment that may sit inside another fragment. The host
 * fragment forwards activityCreated, resume, pause and setUserVisibleHint here and supplies a
 * UserVisibleCallback. If the parent reports that it is not visible, the child's true hint is
 * reverted through callSuperSetUserVisibleHint(false) and the child is marked waiting. When the
 * parent's hint later turns true, it walks its child fragments and re-shows the waiting ones; when
 * it turns false, it hides visible children and marks them waiting. onVisibleToUserChanged gets
 * true as its second argument only when called from resume or pause.
 */
package com.smart.core.tools;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 修正嵌套在ViewPager中的Fragment的可见性:
 * 只有自身可见、已resume且父Fragment可见时才算对用户可见,变化时回调onVisibleToUserChanged
 */
public class FragmentUserVisibleController {
    private Fragment fragment;
    private UserVisibleCallback callback;
    private boolean waitingShowToUser;

    public FragmentUserVisibleController(Fragment fragment, UserVisibleCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void activityCreated() {
        // 父Fragment不可见时,先撤销自己的可见状态,等父Fragment可见时再显示
        if (fragment.getUserVisibleHint() && parentHidden()) {
            callback.setWaitingShowToUser(true);
            callback.callSuperSetUserVisibleHint(false);
        }
    }

    public void resume() {
        if (fragment.getUserVisibleHint()) {
            // Only a fragment whose hint is true reports a change on resume or pause.
            callback.onVisibleToUserChanged(true, true);
        }
    }

    public void pause() {
        if (fragment.getUserVisibleHint()) {
            callback.onVisibleToUserChanged(false, true);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Returns before reporting or touching children, so a hidden parent keeps the whole
        // subtree hidden.
        if (isVisibleToUser && parentHidden()) {
            callback.setWaitingShowToUser(true);
            callback.callSuperSetUserVisibleHint(false);
            return;
        }
        // Before resume the change is not reported; resume() reports it later if the hint is still
        // true.
        if (fragment.isResumed()) {
            callback.onVisibleToUserChanged(isVisibleToUser, false);
        }
        // Returns before the child fragment manager is read when the fragment has no activity.
        if (fragment.getActivity() == null) {
            return;
        }
        // 把可见性变化传给等待中的子Fragment
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        for (Fragment child : children) {
            if (child instanceof UserVisibleCallback) {
                UserVisibleCallback childCallback = (UserVisibleCallback) child;
                // Only children marked waiting are re-shown, so a child that was hidden for
                // another reason stays hidden.
                if (isVisibleToUser && childCallback.isWaitingShowToUser()) {
                    childCallback.setWaitingShowToUser(false);
                    child.setUserVisibleHint(true);
                } else if (!isVisibleToUser && child.getUserVisibleHint()) {
                    child.setUserVisibleHint(false);
                    childCallback.setWaitingShowToUser(true);
                }
            }
        }
    }

    private boolean parentHidden() {
        Fragment parent = fragment.getParentFragment();
        // No parent, or a parent that does not implement the callback, never counts as hidden.
        return parent instanceof UserVisibleCallback && !((UserVisibleCallback) parent).isVisibleToUser();
    }

    public boolean isVisibleToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }

    public void setWaitingShowToUser(boolean waitingShowToUser) {
        this.waitingShowToUser = waitingShowToUser;
    }

    public boolean isWaitingShowToUser() {
        return waitingShowToUser;
    }

    public interface UserVisibleCallback {
        void setWaitingShowToUser(boolean waitingShowToUser);

        boolean isWaitingShowToUser();

        boolean isVisibleToUser();

        void callSuperSetUserVisibleHint(boolean isVisibleToUser);

        void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause);
    }
}
