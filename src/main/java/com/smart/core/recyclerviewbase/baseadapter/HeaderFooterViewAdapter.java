/*
 * Adapter positions run as headers, then the wrapped rows, then footers. getItemViewType puts a
 * header's or footer's index into its view type, so onCreateViewHolder can fetch that View from
 * its list. The observer registered in the constructor shifts each change the wrapped adapter
 * reports by the header count. Adding or removing headers or footers calls notifyDataSetChanged,
 * so no partial animation runs.
 */
package com.smart.core.recyclerviewbase.baseadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its rows and footer views after them. The
 * wrapped adapter sees its own positions (without the header offset), and its own notify calls
 * are passed on with the offset. Callers notify this wrapper after changing the data.
 */
public class HeaderFooterViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i has view type TYPE_HEADER + i, footer i TYPE_FOOTER + i; the wrapped adapter's own
     * types are small numbers.
     */
    private static final int TYPE_HEADER = 100000;
    /**
     * Footer types are also >= TYPE_HEADER, which is why onCreateViewHolder checks footers first.
     * Wrapped types must stay below 100000. Example: with 2 headers and 5 rows, position 8 has
     * type 200000+8-2-5 = 200001, which is mFooterViews.get(1).
     */
    private static final int TYPE_FOOTER = 200000;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    public HeaderFooterViewAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        // Registered once here and never removed, so the wrapped adapter keeps a reference to this
        // wrapper.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Example: with 2 headers, a change the wrapped adapter reports at 0 is passed on
                // as position 2.
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView only reports single-item moves.
                notifyItemMoved(fromPosition + mHeaderViews.size(), toPosition + mHeaderViews.size());
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * Removes all footer views.
     */
    public void removeFootView() {
        mFooterViews.clear();
        notifyDataSetChanged();
    }

    public List<View> getFooterViews() {
        return mFooterViews;
    }

    private boolean isHeaderOrFooter(int position) {
        // Example: with 1 header and 3 rows, position 0 and positions 4 and above are header or
        // footer.
        return position < mHeaderViews.size() || position >= mHeaderViews.size() + mAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        int items = mAdapter.getItemCount();
        if (position < headers + items) {
            // Wrapped types pass through unchanged, so they must not reach TYPE_HEADER.
            return mAdapter.getItemViewType(position - headers);
        }
        return TYPE_FOOTER + position - headers - items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            // The holder wraps the caller's own View, not a new inflation, so each header or
            // footer View can be shown in only one place.
            return new HeaderFooterViewHolder(mFooterViews.get(viewType - TYPE_FOOTER));
        }
        if (viewType >= TYPE_HEADER) {
            return new HeaderFooterViewHolder(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders get no binding; their views are shown as given.
        if (!isHeaderOrFooter(position)) {
            mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }

    /**
     * In a grid, headers and footers take the whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Takes effect only if the grid manager is set before this adapter is attached.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Replaces any span lookup already set; each wrapped row takes one span.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderOrFooter(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
