/*
 * Places every item in a cell of a rows-by-columns grid, one grid per page width, the pages side
 * by side, shifted left by a single horizontal offset. Each layout or scroll clamps that offset,
 * scraps all views and adds back only cells that overlap the view. Page width, page count and
 * maximum offset derive from the current width, padding and item count.
 */
package com.talvovia.tourists.view.horizontalPage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out in pages of rows x columns cells, the pages side by side, and scrolls
 * horizontally across them.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the kept offset because a smaller item count or width may have shrunk the range.
        offsetX = Math.max(0, Math.min(offsetX, getMaxOffset()));
        fill(recycler);
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getPageWidth();
        int cellWidth = pageWidth / columns;
        // Integer division: 801 px over 4 columns gives 200 px cells, the remainder unused.
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        int perPage = rows * columns;
        for (int i = 0; i < getItemCount(); i++) {
            int cell = i % perPage;
            // With 2 rows, 4 columns, 800 px width and no padding, item 9 is page 1, cell 1: left
            // = 800 + 200 - offsetX.
            int left = getPaddingLeft() + (i / perPage) * pageWidth + (cell % columns) * cellWidth - offsetX;
            // Skips cells wholly left of the view or starting at or past its right edge; the loop
            // still visits every item.
            if (left + cellWidth <= 0 || left >= getWidth()) {
                continue;
            }
            int top = getPaddingTop() + (cell / columns) * cellHeight;
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamped to the range; the return is the distance actually moved, e.g. offset 700, max
        // 800, dx 300 moves 100, so RecyclerView sees the edge.
        int target = Math.max(0, Math.min(offsetX + dx, getMaxOffset()));
        int moved = target - offsetX;
        offsetX = target;
        fill(recycler);
        return moved;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the item's page: item 9 with 8 per page gives one page width.
        offsetX = Math.min(position / (rows * columns) * getPageWidth(), getMaxOffset());
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        // One page is the visible extent and all pages the range, which drive the scrollbar and
        // the offset the paging helper reads.
        return getPageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getPageCount() * getPageWidth();
    }

    int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getPageCount() {
        int perPage = rows * columns;
        // Ceiling division: 9 items at 8 per page gives (9 + 7) / 8 = 2 pages.
        return (getItemCount() + perPage - 1) / perPage;
    }

    private int getMaxOffset() {
        return Math.max(0, (getPageCount() - 1) * getPageWidth());
    }
}
