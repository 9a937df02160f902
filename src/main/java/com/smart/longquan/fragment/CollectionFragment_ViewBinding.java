/*
 * Assigns the six view fields of CollectionFragment from the inflated layout and clears them on
 * unbind. findRequiredView throws when an id is missing, and the message names the field. unbind
 * works once, because it nulls target.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class CollectionFragment_ViewBinding implements Unbinder {
    private CollectionFragment target;

    @UiThread
    public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.vod_colle_new_list, "field 'listview'", ListView.class);
        target.listViewRemove = Utils.findRequiredView(source, R.id.listview_remove, "field 'listViewRemove'");
        target.chooseAll = Utils.findRequiredViewAsType(source, R.id.choose_all, "field 'chooseAll'", TextView.class);
        target.removeOk = Utils.findRequiredViewAsType(source, R.id.remove_ok, "field 'removeOk'", TextView.class);
        target.removeCount = Utils.findRequiredViewAsType(source, R.id.remove_count, "field 'removeCount'", TextView.class);
        target.noDataTextView = Utils.findRequiredViewAsType(source, R.id.vod_colle_no_new_textview, "field 'noDataTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionFragment target = this.target;
        // target also marks whether the bindings are live; nulling it before the fields are
        // cleared makes a second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.listViewRemove = null;
        target.chooseAll = null;
        target.removeOk = null;
        target.removeCount = null;
        target.noDataTextView = null;
    }
}
