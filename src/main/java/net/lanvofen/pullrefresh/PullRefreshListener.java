/*
 * Callbacks for a pull-down reload and for loading the next page.
 */
package net.lanvofen.pullrefresh;

public interface PullRefreshListener {
    public void onRefresh();
    public void onLoadMore();
}
