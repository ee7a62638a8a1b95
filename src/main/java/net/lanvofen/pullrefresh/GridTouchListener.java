/*
 * Starts load-more for a grid placed inside a ScrollView by watching move events on the scroll
 * view's content. When the grid has more data and is not loading, and the visible bottom plus the
 * footer height reaches the content height, it calls the grid's startLoading and then the
 * listener's onLoadMore.
 */
package net.lanvofen.pullrefresh;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class GridTouchListener implements View.OnTouchListener {
    final RefreshableGridView gridView;
    private final ScrollView scrollView;

    GridTouchListener(RefreshableGridView gridView, ScrollView scrollView) {
        this.gridView = gridView;
        this.scrollView = scrollView;
    }

    @Override
        public boolean onTouch(View scrollViewContent, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Move events arrive many times per drag, so the loading check stops a second
                    // load from starting while one is in progress.
                    if (gridView.hasMoreData && !gridView.loading) {
                        int scrollViewY = scrollViewContent.getScrollY();
                        int viewHeight = scrollViewContent.getHeight();
                        // 获取 ScrollView 控件高度
                        int scrollViewContentHeight = scrollView
                                .getChildAt(0).getMeasuredHeight();
                        // 获取 ScrollView 包含着的子控件高度

                        int footViewHeight = gridView.footerView.getMeasuredHeight();

                        // Example: scrollY 800 plus height 1000 plus footer 200 gives 2000, which
                        // reaches a content height of 2000 and starts a load.
                        if (scrollViewY + viewHeight + footViewHeight >= scrollViewContentHeight) {
                            // 滑动到底部
                            gridView.startLoading();
                            if (gridView.refreshListener != null) {
                                gridView.refreshListener.onLoadMore();
                            }

                        }
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
            return false;
        }
    }
