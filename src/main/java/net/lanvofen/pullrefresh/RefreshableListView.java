/*
 * A pull-to-refresh list with bottom "load more" paging, built on RefreshableView. Its footer is a
 * TextView created in code and added as a list footer, so item counts and clicks must leave that
 * row out. Clicks pass through an inner listener that never forwards the footer row;
 * setOnItemClickListener only stores the caller's listener for that wrapper. Reaching the last
 * real row while more data exists calls showLoadMore and onPullUpToRefresh.
 */
package net.lanvofen.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZaldaTo.common.utils.AndroidUtils;
import com.ixsatro.rectools.R;

public class RefreshableListView extends RefreshableView implements
		AbsListView.OnScrollListener {
	protected ListView mListView;
	protected TextView mViewTips, mViewLoadMore;
    /**
     * Caller's listener, called by the wrapper installed in initView rather than set on the
     * ListView directly.
     */
    protected AdapterView.OnItemClickListener mOnItemClickListener;

	private int mLastItem = -1;

	public RefreshableListView(Context context) {
		super(context);
		// The base constructors chain to the one that inflates getLayout(), so mRefreshableView is
		// ready before initView runs.
		initView();
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected int getLayout() {
		return R.layout.common_refreshable_listview;
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		if (mRefreshableView instanceof ListView) {
			mListView = (ListView) mRefreshableView;
		} else {
			mListView = (ListView) findViewById(android.R.id.list);
		}
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setBackgroundDrawable(null);
		mListView.setSelector(R.color.transparent);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		// The layout must contain an android.R.id.empty TextView; unlike the grid version this one
		// is not null-checked.
		mViewTips = (TextView) findViewById(android.R.id.empty);
		mViewTips.setText(getResources().getString(R.string.no_data));
		// 10 dp of padding, converted to pixels, on all four sides of the footer.
		int padding = AndroidUtils.dip2px(getContext(), 10);
		mViewLoadMore = new TextView(getContext());
		mViewLoadMore.setGravity(Gravity.CENTER);
		mViewLoadMore.setVisibility(View.GONE);
		mViewLoadMore.setPadding(padding, padding, padding, padding);
		mViewLoadMore.setText(getResources().getString(R.string.load_more));
		// The footer is added here, before any setAdapter call, so every adapter set later
		// includes it.
		mListView.addFooterView(mViewLoadMore);
		mListView.setEmptyView(mViewTips);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Filters out taps on the footer row so the caller only sees data rows.
                if (view != mViewLoadMore && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });

		mListView.setOnScrollListener(this);
	}

	public ListView getRefreshableView() {
		return mListView;
	}

	/**
	 * The footer is subtracted from the count. For example, 20 rows plus 1 footer gives a count of
	 * 21 and a threshold of 20; with first visible 16 and 4 visible, mLastItem is 20, so an idle
	 * stop loads more.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last row before the footer in view.
		if (mLastItem > 0 && mLastItem >= view.getCount() - mListView.getFooterViewsCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (mHasMoreData && !mIsLoading) {
				showLoadMore();
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onPullUpToRefresh();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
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

	@Override
	public void loadFinished() {
		super.loadFinished();
		// Only the text is reset; the footer stays visible, unlike the grid version, which hides
		// it.
		mViewLoadMore.setText(getResources().getString(R.string.load_more));
	}

	public void setListViewDivider() {
		ColorDrawable divider = new ColorDrawable(getResources().getColor(
				R.color.color_e9e9e9));
		mListView.setDivider(divider);
		// Sets a 5 dp divider in a fixed color, with no divider under header rows.
		mListView.setDividerHeight(AndroidUtils.dip2px(getContext(), 5));
		mListView.setHeaderDividersEnabled(false);
	}

    public void setup() {
    }

	/**
	 * A new adapter starts a fresh list, so the footer goes back to hidden with its idle text.
	 */
	public void setAdapter(BaseAdapter adapter) {
		mListView.setAdapter(adapter);
		if (mViewLoadMore != null) {
			mViewLoadMore.setVisibility(View.GONE);
			mViewLoadMore.setText(getResources().getString(
					R.string.load_more));
		}
	}

	public ListAdapter getAdapter() {
		return mListView.getAdapter();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
	}

	@Override
	public boolean isEmpty() {
		// Empty means no adapter or no rows besides headers and footers. For example, 1 header
		// plus the footer gives a count of 2 and 0 data rows, so the list counts as empty.
		return mListView.getAdapter() == null
				|| mListView.getCount()
						- (mListView.getHeaderViewsCount() + mListView
								.getFooterViewsCount()) == 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setHasMoreData(boolean hasMoreData) {
		super.setHasMoreData(hasMoreData);
		if (hasMoreData) {
			mViewLoadMore.setText(getResources().getString(
					R.string.load_more));
		} else {
			mViewLoadMore.setText(getResources().getString(
					R.string.no_more_data));
			// The footer is hidden once its bottom is more than 10 px above the list's bottom;
			// otherwise it keeps its current visibility and shows the no-more-data text.
			if (mViewLoadMore.getBottom() + 10 < mListView.getBottom()) {
				mViewLoadMore.setVisibility(View.GONE);
			}
		}
	}

	public void networkErr() {
		mViewTips.setText(getResources().getString(
				R.string.network_anomaly));
	}

    public void setDividerDrawable(Drawable divider) {
        this.mListView.setDivider(divider);
    }

    public void addHeaderView(View v) {
        mListView.addHeaderView(v);
    }
}
