/*
 * Handles the hot games response for SelectGameActivity by writing its fields and calling its
 * methods directly. onResult changes views, so it has to run on the UI thread.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;
import android.widget.Toast;

import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.GameResultList;
import com.ixsatro.gameshow.tools.ToastUtils;

class GetHotGamesCallback implements ResultCallback<GameResultList> {
  final SelectGameActivity activity;
  
  GetHotGamesCallback(final SelectGameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(GameResultList gameResultList) {
      // The loading layout is hidden whatever the outcome.
      activity.refreshLayout.setVisibility(View.GONE);
      if (gameResultList.isSuccess()) {
          // activity.games is replaced even by a null list, but only a non-null list is shown.
          activity.games = gameResultList.getList();
          if (activity.games != null) {
            activity.showGames(activity.games);
          }
      } else if (gameResultList.isNetworkErr()) {
          // A network error is shown in the list or as a toast.
          activity.showNetworkError();
      } else {
          // Any other failure shows the result's own message, resolved against the activity, as a
          // long toast.
          ToastUtils.showToast(activity.mContext, gameResultList.getMsg(activity), Toast.LENGTH_LONG);
      }
  }
}
