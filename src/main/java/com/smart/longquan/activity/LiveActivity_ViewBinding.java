/*
 * Butter Knife binding for LiveActivity. The constructor looks up seventeen views by id in the
 * activity's layout and stores each in the matching LiveActivity field, among them the player, tab
 * strip, pager, list, comment and share controls. unbind clears the same fields. The two calls
 * must run in that order, because unbind only works once after binding.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;

import general.smart.uicompotent.player.NativePlayerView;

public class LiveActivity_ViewBinding implements Unbinder {
  private LiveActivity target;

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target) {
    // Binding against the decor view searches the whole window, so this must run after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveActivity_ViewBinding(LiveActivity target, View source) {
    this.target = target;

    // Each typed lookup finds the view by id and casts it to the given class. A missing id throws
    // an exception that names the field.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.test_player, "field 'mPlayerView'", NativePlayerView.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    // Plain views such as back and the layout containers are found without a cast, since their
    // fields only need View.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.live_top = Utils.findRequiredView(source, R.id.live_top, "field 'live_top'");
    target.live_listview = Utils.findRequiredViewAsType(source, R.id.live_listview, "field 'live_listview'", ListView.class);
    target.livelistLayout = Utils.findRequiredView(source, R.id.live_list_layout, "field 'livelistLayout'");
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.commentView = Utils.findRequiredView(source, R.id.live_comment_layout, "field 'commentView'");
    target.backtolist = Utils.findRequiredViewAsType(source, R.id.backtolist, "field 'backtolist'", ImageView.class);
    target.live_change_to_program_btn = Utils.findRequiredViewAsType(source, R.id.live_change_to_program_btn, "field 'live_change_to_program_btn'", ImageView.class);
    target.comment_btn = Utils.findRequiredViewAsType(source, R.id.comment_btn, "field 'comment_btn'", ImageView.class);
    target.comment_layout = Utils.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
    target.program_layout = Utils.findRequiredView(source, R.id.program_layout, "field 'program_layout'");
    target.live_comment_edittext = Utils.findRequiredViewAsType(source, R.id.live_comment_edittext, "field 'live_comment_edittext'", TextView.class);
    target.live_share = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'live_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and then set to null first, so a repeated call fails at the check
    // instead of clearing fields twice.
    LiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null means the activity no longer holds these views after unbinding.
    target.mPlayerView = null;
    target.mSlidingTab = null;
    target.mViewPager = null;
    target.back = null;
    target.title = null;
    target.live_top = null;
    target.live_listview = null;
    target.livelistLayout = null;
    target.contentLayout = null;
    target.commentView = null;
    target.backtolist = null;
    target.live_change_to_program_btn = null;
    target.comment_btn = null;
    target.comment_layout = null;
    target.program_layout = null;
    target.live_comment_edittext = null;
    target.live_share = null;
  }
}
