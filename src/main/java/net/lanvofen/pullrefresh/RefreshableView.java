/*
 * Base pull-to-refresh frame that extends PtrClassicFrameLayout and acts as its own PtrHandler.
 * During construction, setupView inflates the subclass's getLayout() into this frame and takes the
 * view with id android.R.id.content as mRefreshableView. It then sets the pull behaviour.
 * mHasMoreData and mIsLoading are shared with subclasses: a pull-down clears the more-data flag
 * and marks loading until loadFinished or doPullRefreshing(false, ...).
 */
package net.lanvofen.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class RefreshableView extends PtrClassicFrameLayout implements
		PtrHandler {
	protected View mRefreshableView;
	protected boolean mHasMoreData = false, mIsLoading = false;
	protected OnRefreshListener mOnRefreshListener;
	/**
	 * Guards onFinishInflate so the parent's version runs only once, whether it is reached through
	 * setupView or through inflation from XML.
	 */
	private boolean mIsInflate = false;

	/**
	 * Called when the list is pulled down, and when its end is reached while more data exists.
	 */
	public interface OnRefreshListener {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	public RefreshableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// setupView runs inside the base constructor, before subclass fields are initialized, so a
		// subclass's getLayout must return a constant.
		setupView();
	}

	public RefreshableView(Context context) {
		this(context, null);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onFinishInflate() {
		if (!mIsInflate) {
			super.onFinishInflate();
			mIsInflate = true;
		}
	}

	private void setupView() {
		int layout = getLayout();
		// The default -1 inflates nothing and leaves mRefreshableView null; checkCanDoRefresh then
		// falls back to the frame's content view.
		if (layout > 0) {
			inflate(getContext(), layout, this);
			// Called by hand so the parent's onFinishInflate processes the children just inflated,
			// even when the view is built in code.
			onFinishInflate();
			mRefreshableView = findViewById(android.R.id.content);
		}
		disableWhenHorizontalMove(true);
		setLastUpdateTimeRelateObject(this);
		setPtrHandler(this);
		setResistance(1.7f);
		setRatioOfHeaderHeightToRefresh(1.2f);
		setDurationToClose(200);
		setDurationToCloseHeader(1000);
		// With pull-to-refresh off, refresh starts when the finger is released past the threshold
		// rather than as soon as it is crossed, and the header stays open while refreshing.
		setPullToRefresh(false);
		setKeepHeaderWhenRefresh(true);
	}

	protected int getLayout() {
		return -1;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A pull-down restarts paging, so load-more stays off until the caller calls
		// setHasMoreData(true).
		this.mHasMoreData = false;
		this.mIsLoading = true;
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onPullDownToRefresh();
		} else {
			// With no listener nothing will end the refresh, so the header is closed right away.
			loadFinished();
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame,
				mRefreshableView != null ? mRefreshableView : content, header);
	}

	/**
	 * After delay ms, either auto-opens the header, which leads to onRefreshBegin, or clears
	 * loading and closes it.
	 */
	public void doPullRefreshing(final boolean refresh, final int delay) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (refresh) {
                    autoRefresh();
                } else {
                    mIsLoading = false;
                    refreshComplete();
                }
			}
		}, delay);
	}

	/**
	 * 自动拉开Header, trigger onRefreshBegin
	 */
	public void openHeader() {
		doPullRefreshing(true, 300);
	}

	public void loadFinished() {
		mIsLoading = false;
		refreshComplete();
	}

	public void showLoadMore() {
		mIsLoading = true;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * 当前表格集合中是否有数据
	 */
	public boolean isEmpty() {
		// Default for views without a data set; the list and grid subclasses count their adapter
		// items.
		return false;
	}

	public void noData() {
	}

	/**
	 * 是否可加载更多
	 * 
	 * @param hasMoreData
	 */
	public void setHasMoreData(boolean hasMoreData) {
		// Subclasses override this to update their footer text, and call through here first so the
		// flag is set.
		this.mHasMoreData = hasMoreData;
	}

}
