/*
 * A pull-to-refresh grid that adds bottom "load more" paging to RefreshableView's pull-down. The
 * grid comes from the layout the base class inflates. If that content is a ScrollView, the end is
 * detected from touch moves; otherwise it is detected from scroll callbacks that track the last
 * visible position. Reaching the end while mHasMoreData is set and mIsLoading is clear calls
 * showLoadMore and then onPullUpToRefresh. Callers then report back with setHasMoreData and
 * loadFinished, which reset the footer text and visibility.
 */
package net.lanvofen.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.gameshow.tools.ToastUtil;
import com.ixsatro.rectools.R;

public class RefreshableGridView extends RefreshableView implements AbsListView.OnScrollListener {
    private GridView mGridView;
    private TextView mViewLoadMore;
    private TextView mViewTips;

    /**
     * One past the index of the last visible item, set by onScroll; -1 until the first scroll
     * callback.
     */
    private int mLastItem = -1;

    public RefreshableGridView(Context context) {
        // Every constructor funnels into the three-argument one, so the base inflates the layout
        // and initView runs exactly once.
        this(context, null);
    }

    public RefreshableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The base constructor has already inflated getLayout() and looked up mRefreshableView, so
        // initView can read it here.
        initView();
    }

    @Override
    protected int getLayout() {
        return R.layout.common_refreshable_gridview;
    }

    /**
     * The content view is the GridView itself, or a ScrollView wrapping a grid found by
     * android.R.id.list; the layout must provide one of these.
     */
    public void initView() {
        if (mRefreshableView instanceof GridView) {
            mGridView = (GridView) mRefreshableView;
        } else {
            if (mRefreshableView instanceof ScrollView) {
                final ScrollView sv = (ScrollView) mRefreshableView;
                OnTouchListener onTouchListener = new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                // ACTION_MOVE fires many times per gesture; because showLoadMore
                                // sets mIsLoading, only the first move past the end triggers a
                                // load.
                                if (mHasMoreData && !mIsLoading) {
                                    int scrollY = v.getScrollY();
                                    int height = v.getHeight(); // ScrollView本显示高
                                    int scrollViewMeasuredHeight = sv.getChildAt(0)
                                            .getMeasuredHeight(); // 整个容器高
                                    // Counts the footer's height as already reached, e.g. scrollY
                                    // 500 plus height 800 plus footer 60 gives 1360, which meets a
                                    // child height of 1350 and loads.
                                    scrollY = scrollY + height + mViewLoadMore.getMeasuredHeight();
                                    if (scrollY >= scrollViewMeasuredHeight) {
                                        showLoadMore();
                                        if (mOnRefreshListener != null) {
                                            mOnRefreshListener.onPullUpToRefresh();
                                        }
                                    }
                                }
                                break;
                        }
                        // Returning false leaves the touch unconsumed, so the ScrollView still
                        // scrolls normally.
                        return false;
                    }
                };
                sv.setOnTouchListener(onTouchListener);
            }
            mGridView = (GridView) findViewById(android.R.id.list);
        }
        mGridView.setBackgroundDrawable(null);
        // A transparent selector removes the pressed highlight on grid items.
        mGridView.setSelector(R.color.transparent);

        mGridView.setCacheColorHint(Color.TRANSPARENT);
        mViewTips = (TextView) findViewById(android.R.id.empty);
        // The empty-state and footer views are optional here, so every later use of them is
        // null-checked.
        if (mViewTips != null) {
            mViewTips.setText(getResources().getString(R.string.no_data));
            mGridView.setEmptyView(mViewTips);
        }
        mViewLoadMore = (TextView) findViewById(android.R.id.custom);
        if (mViewLoadMore != null) {
            mViewLoadMore.setVisibility(View.GONE);
            mViewLoadMore.setText(getResources().getString(R.string.load_more));
        }

        mGridView.setOnScrollListener(this);
    }

    /**
     * 将ScrollView置为初始状态
     */
    public void resetScroll() {
        // Only ScrollView content is scrolled back to the top; a bare GridView is left where it
        // is.
        if (mRefreshableView == null) {
            return;
        }
        if (mRefreshableView instanceof ScrollView) {
            ScrollView sv = (ScrollView) mRefreshableView;
            sv.smoothScrollTo(0, 0);
        }
    }

    public GridView getRefreshableView() {
        return mGridView;
    }

    /**
     * mLastItem > 0 rules out the state before any scroll and an empty grid. For example, with 12
     * items, first visible 8 and 4 visible, mLastItem is 12, so an idle stop asks for the next
     * page.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last item in view.
        if (mLastItem > 0 && mLastItem >= view.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mHasMoreData && !mIsLoading) {
                showLoadMore();
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onPullUpToRefresh();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        this.mLastItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void showLoadMore() {
        super.showLoadMore();
        if (mViewLoadMore != null) {
            mViewLoadMore.setText(getResources().getString(R.string.loading));
            if (mViewLoadMore.getVisibility() != View.VISIBLE) {
                mViewLoadMore.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A new adapter starts a fresh list, so the footer is hidden and reset to its idle text.
     */
    public void setAdapter(BaseAdapter adapter) {
        mGridView.setAdapter(adapter);
        if (mViewLoadMore != null) {
            mViewLoadMore.setVisibility(View.GONE);
            mViewLoadMore.setText(getResources().getString(R.string.load_more));
        }
    }

    public ListAdapter getAdapter() {
        return mGridView.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }

    @Override
    public boolean isEmpty() {
        // Empty means no adapter or zero items; the grid has no header or footer rows to subtract.
        return mGridView.getAdapter() == null || mGridView.getCount() == 0;
    }

    @Override
    public void loadFinished() {
        super.loadFinished();
        if (mViewLoadMore != null) {
            mViewLoadMore.setText(getResources().getString(R.string.load_more));
            mViewLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Only on the first page (pageNo 0) with nothing more to load is the footer hidden, so a
     * single short page shows no footer.
     */
    public void checkOnePage(int pageNo) {
        if (mViewLoadMore != null && !mHasMoreData && pageNo == 0) {
            mViewLoadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        super.setHasMoreData(hasMoreData);
        if (mViewLoadMore != null) {
            if (hasMoreData) {
                mViewLoadMore.setText(getResources().getString(R.string.load_more));
            } else {
                mViewLoadMore.setText(getResources().getString(R.string.no_more_data));
                Rect rect = new Rect();
                mViewLoadMore.getGlobalVisibleRect(rect);
                Rect rectGridView = new Rect();
                mGridView.getGlobalVisibleRect(rectGridView);
                // The footer is hidden if its bottom is more than 10 px above the grid's visible
                // bottom, or its top is more than 5 px below it. For example, a footer bottom of
                // 900 against a grid bottom of 1000 gives 910 < 1000 and hides it; only a footer
                // near the grid's bottom edge shows the no-more-data text.
                if (rect.bottom + 10 < rectGridView.bottom) {
                    mViewLoadMore.setVisibility(View.GONE);
                } else if (rect.top > rectGridView.bottom + 5) {
                    mViewLoadMore.setVisibility(View.GONE);
                } else {
                    mViewLoadMore.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Puts a fixed message in the empty-state view and always shows the no-network toast, even
     * without an empty view.
     */
    public void networkErr() {
        if (mViewTips != null) {
            mViewTips.setText("网络异常");
        }
        ToastUtil.showToast(getContext(), R.string.not_active_network, Toast.LENGTH_SHORT);
    }
}
