/*
 * Wraps an AbsListView supplied by the subclass in a pull-to-refresh frame layout and adds
 * load-more at the list's end. Construction runs init, which gets the list from
 * getRefreshableView, registers this object as its scroll listener and as the layout's refresh
 * handler, and sets how the pull feels. On a pull-down, onRefreshBegin sets refreshing and calls
 * the listener's onRefresh, and onRefreshComplete or refreshDelayed(false, delay) ends it. While
 * refreshing is set, reaching the list's end does not load more.
 */
package net.lanvofen.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class RefreshableBaseView<T extends AbsListView> extends PtrClassicFrameLayout
                                                                                        implements AbsListView.OnScrollListener, PtrHandler {
    private PullRefreshListener refreshListener;
    private T listView;
    private boolean hasMoreData = true;
    /**
     * This flag is package-visible so the task posted by refreshDelayed can clear it.
     */
    boolean refreshing = false;
    private boolean inflated = false;


    /**
     * Index just past the last visible item, set by onScroll; it stays -1 until the first onScroll
     * call.
     */
    private int lastVisibleItem = -1;

    public RefreshableBaseView(Context context) {
        super(context);
        init();
    }

    public RefreshableBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshableBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    @Override
    protected void onFinishInflate() {
        // The guard makes super.onFinishInflate run at most once, whether inflation or
        // ensureInflated calls it first.
        if (!inflated) {
            super.onFinishInflate();
            inflated = true;
        }
    }

    @SuppressWarnings("unchecked")
    private void init() {

        // This runs inside the superclass constructor, before subclass field initializers, so
        // getRefreshableView must not rely on subclass fields.
        listView = (T) getRefreshableView();

        listView.setOnScrollListener(this);

        setLastUpdateTimeRelateObject(this);
        setPtrHandler(this);

        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);

        // A refresh starts once the header is pulled to 1.2 times its height, and closing takes
        // 200 and 1000 milliseconds.
        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(200);
        setDurationToCloseHeader(1000);

    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A reload restarts paging, so an earlier setHasMoreData(false) no longer blocks
        // load-more.
        hasMoreData = true;
        refreshing = true;
        notifyRefresh();
    }

    // Pull-down is allowed only when the list can be pulled down.
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
            View header) {

        return PtrDefaultHandler.checkContentCanBePulledDown(frame, (listView != null) ? listView
                : content, header);
    }


    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }

    }

    public void refreshDelayed(boolean refresh, int delay) {
        postDelayed(new BaseRefreshTask(this, refresh), delay);

    }

    public void autoRefresh() {
        refreshDelayed(true, 300);
    }

    public void onRefreshComplete() {
        refreshing = false;
        refreshComplete();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        if (listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }



    public void ensureInflated() {
        if (!inflated) {
            onFinishInflate();
        }
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.refreshListener = listener;
    }

    public boolean isListEmpty() {
        ListAdapter adp = listView.getAdapter();
        if (adp == null) {
            return true;
        }
        return adp.getCount() == 0;
    }

    public abstract View getRefreshableView();

    public void setAdapter(BaseAdapter adp) {
        listView.setAdapter(adp);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public void onLoadFinished() {

    }


    // Loads more once scrolling stops with the last item shown.
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: first item 15 with 5 visible gives lastVisibleItem 20, and with a count of 20
        // and the scroll now idle, load-more runs. The check against zero skips load-more before
        // any onScroll call.
        if (lastVisibleItem > 0 && lastVisibleItem == listView.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (hasMoreData && !refreshing) {
                onLoadMore();
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstItemPosition, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstItemPosition + visibleItemCount;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Subclass hook that runs just before the listener's onLoadMore.
     */
    public void onLoadMore(){}

}
