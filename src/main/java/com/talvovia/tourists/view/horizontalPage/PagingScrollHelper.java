package com.talvovia.tourists.view.horizontalPage;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView with a HorizontalPageLayoutManager stop only on whole pages: when a scroll
 * comes to rest, it moves on to the nearest page.
 */
public class PagingScrollHelper {

    private RecyclerView recyclerView;
    private HorizontalPageLayoutManager layoutManager;

    public void setUpRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    int pageWidth = layoutManager.getPageWidth();
                    if (pageWidth > 0) {
                        int offset = view.computeHorizontalScrollOffset();
                        int page = Math.round(offset / (float) pageWidth);
                        int dx = page * pageWidth - offset;
                        if (dx != 0) {
                            view.smoothScrollBy(dx, 0);
                        }
                    }
                }
            }
        });
        updateLayoutManager();
    }

    /** Picks up the RecyclerView's layout manager again after it was replaced. */
    public void updateLayoutManager() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        layoutManager = manager instanceof HorizontalPageLayoutManager ? (HorizontalPageLayoutManager) manager : null;
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }
}
