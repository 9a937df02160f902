package com.smart.core.recyclerviewbase.baseadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore() once when the list is scrolled up to its last item. It fires again only
 * after the item count has grown past the count of the last trigger, so a page that brought no
 * new rows ends paging until resetCurrentCount() is called (after a full reload).
 */
public abstract class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private int currentCount = 0;

    public LoadMoreOnScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Upward scrolls and dy == 0 callbacks (such as layout passes) never trigger loading.
        if (dy <= 0) {
            return;
        }
        int itemCount = mLayoutManager.getItemCount();
        // Example: with 20 items and the last one visible, loading fires and currentCount becomes
        // 20. It fires again only once the count goes above 20.
        if (mLayoutManager.findLastVisibleItemPosition() >= itemCount - 1 && itemCount > currentCount) {
            currentCount = itemCount;
            onLoadMore();
        }
    }

    public void resetCurrentCount() {
        currentCount = 0;
    }

    public abstract void onLoadMore();
}
