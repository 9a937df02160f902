/*
 * Finds the seven annotated views of the activity under a root view and assigns them to its
 * fields, then sets them back to null on unbind. The one-argument constructor uses the window's
 * decor view as that root.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class NewsInforActivity_ViewBinding implements Unbinder {
	private NewsInforActivity target;

	@UiThread
	public NewsInforActivity_ViewBinding(NewsInforActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NewsInforActivity_ViewBinding(NewsInforActivity target, View source) {
		this.target = target;

		// A required lookup throws if the id is absent, naming the field in the message; the
		// AsType variants also cast to the given class.
		target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.wap_progress, "field 'mProgressBar'", ProgressBar.class);
		target.mViewParent = Utils.findRequiredViewAsType(source, R.id.newsplayer_webview, "field 'mViewParent'", ViewGroup.class);
		target.newsplayer_collection = Utils.findRequiredView(source, R.id.newsplayer_collection, "field 'newsplayer_collection'");
		target.newsplayer_ding = Utils.findRequiredViewAsType(source, R.id.newsplayer_ding, "field 'newsplayer_ding'", ImageView.class);
		target.newsplayer_click = Utils.findRequiredViewAsType(source, R.id.newsplayer_click, "field 'newsplayer_click'", ImageView.class);
		target.newsplayer_share = Utils.findRequiredViewAsType(source, R.id.newsplayer_share, "field 'newsplayer_share'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NewsInforActivity target = this.target;
		// Unbinding works once only: a second call finds target null and throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Target is cleared before the fields, which marks this binding as used.
		this.target = null;

		target.back = null;
		target.mProgressBar = null;
		target.mViewParent = null;
		target.newsplayer_collection = null;
		target.newsplayer_ding = null;
		target.newsplayer_click = null;
		target.newsplayer_share = null;
	}
}
