package net.lanvofen.pullrefresh;

/**
 * Posted by refreshDelayed. When false, it clears loading before refreshComplete(), so load-more can start
 * again.
 */
class ViewRefreshTask implements Runnable {
    final RefreshableView view;
    private final boolean refresh;

    ViewRefreshTask(RefreshableView view, boolean refresh) {
        this.view = view;
        this.refresh = refresh;
    }

    @Override
        public void run() {
            if (refresh) {
                view.autoRefresh();
            } else {
                view.mIsLoading = false;
                view.refreshComplete();
            }
        }
    }
