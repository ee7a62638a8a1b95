package com.ixsatro.gameshow.ui;

import android.widget.Toast;

import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

import net.lanvofen.pullrefresh.RefreshableView;

class GameListRefreshListener implements RefreshableView.OnRefreshListener {
  final SelectGameActivity activity;
  
  GameListRefreshListener(final SelectGameActivity selectGameActivity) {
    this.activity = selectGameActivity;
  }

  @Override
  public void onPullDownToRefresh() {
    // Pull-to-refresh always restarts from the first page.
    activity.page = 0;
    activity.search();
  }
  
  @Override
  public void onPullUpToRefresh() {
    // hasMoreData() decides whether another page exists. When it says no, the spinner is
    // stopped and a no-more-data toast is shown without a request.
    if (activity.hasMoreData()) {
        activity.page++;
        activity.search();
    } else {
        activity.onRefreshComplete();
        ToastUtils.showToastResource(activity.mContext, R.string.no_more_data,
              Toast.LENGTH_SHORT);
    }
  }
}
