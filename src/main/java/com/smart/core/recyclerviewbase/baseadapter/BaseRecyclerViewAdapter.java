/*
 * Base adapter that gives subclasses row click and long-click callbacks without wiring them per
 * row. onBindViewHolder attaches handlers to each row's root view, and callers register one
 * listener of each kind, which receives the row position and the holder. A subclass that overrides
 * onBindViewHolder must call super for the handlers to be attached. The context is stored only
 * after bindContext is called.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder> {

    /**
     * Kept for subclasses; the constructor only stores it.
     */
    protected RecyclerView recyclerView;
    /**
     * Null until bindContext is called, so getContext returns null before then.
     */
    private Context context;

    /**
     * Read when the click happens, not when the row is bound, so a listener set or cleared after
     * rows are bound still takes effect.
     */
    private OnItemClickListener itemClickListener = null;
    private OnItemLongClickListener itemLongClickListener = null;

    public BaseRecyclerViewAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void bindContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The rows before this adapter's own (a wrapping adapter's headers): the handlers take the
        // row's current position at click time, so a row moved without rebinding reports where it
        // is now, and a removed row reports nothing.
        final int offset = holder.getAdapterPosition() - position;
        holder.getParentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder.getAdapterPosition() - offset, holder);
                }
            }
        });

        holder.getParentView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no listener is set or the row is gone, so the long press is
                // not consumed and other handling can still see it.
                return itemLongClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION
                        && itemLongClickListener.onItemLongClick(holder.getAdapterPosition() - offset, holder);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, BaseViewHolder holder);
    }

    public interface OnItemLongClickListener {
        public boolean onItemLongClick(int position, BaseViewHolder holder);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        private View parentView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            parentView = itemView;
        }

        View getParentView() {
            return parentView;
        }

        /**
         * T is inferred from the assignment target and the cast is unchecked. A mismatched type
         * fails with ClassCastException where the result is assigned, and an id not found in the
         * row gives null.
         */
        public <T extends View> T $(@IdRes int resId) {
            return (T) parentView.findViewById(resId);
        }

    }

}
