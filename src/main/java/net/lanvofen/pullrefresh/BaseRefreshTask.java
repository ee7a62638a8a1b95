package net.lanvofen.pullrefresh;

/**
 * Posted by refreshDelayed. When false, it clears refreshing before refreshComplete(), which unblocks load-more
 * in onScrollStateChanged.
 */
class BaseRefreshTask implements Runnable {
    final RefreshableBaseView<?> view;
    private final boolean refresh;

    BaseRefreshTask(RefreshableBaseView<?> view, boolean refresh) {
        this.view = view;
        this.refresh = refresh;
    }

    @Override
        public void run() {
            if (refresh) {
                view.autoRefresh();
            } else {
                view.refreshing = false;
                view.refreshComplete();
            }
        }
    }
