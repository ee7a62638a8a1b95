/*
 * Applies one page of game search results to the selection screen. A non-empty page replaces the
 * list on page 0 and is appended on later pages. An empty page falls back to the hot words and the
 * game list. Network errors and other failures each get their own feedback.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;
import android.widget.Toast;

import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.GameResultList;
import com.ixsatro.gameshow.model.Game;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

import java.util.ArrayList;

class SearchResultCallback implements ResultCallback<GameResultList> {
  final SelectGameActivity activity;
  
  SearchResultCallback(final SelectGameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(GameResultList gameResultList) {
      // The wait dialog is hidden only for page 0, while onRefreshComplete runs for every
      // response, whether it succeeded or not.
      if (activity.page == 0) {
          activity.hideWaitDialog();
      }
      activity.onRefreshComplete();
      if (gameResultList.isSuccess()) {
          ArrayList<Game> games = gameResultList.getList();
          // The total is stored before the has-more flag is taken from hasMoreData().
          activity.total = gameResultList.getTotalCount();
          activity.resultList.setHasMoreData(activity.hasMoreData());
          if (games != null && games.size() > 0) {
                activity.resultList.setVisibility(View.VISIBLE);
                activity.hotWordsLayout.setVisibility(View.GONE);
                if (activity.page == 0) {
                    activity.gamesAdapter.setData(games);
                } else {
                    activity.gamesAdapter.addData(games);
                }
          } else {
              activity.resultList.setVisibility(View.GONE);
              activity.noResultText.setText(R.string.search_no_game_result);
              activity.noResultText.setVisibility(View.VISIBLE);
              activity.hotWordsLayout.setVisibility(View.VISIBLE);
              activity.showGames(activity.games);
          }
      } else if (gameResultList.isNetworkErr()) {
            activity.showNetworkError();
      } else {
          ToastUtils.showToast(activity.mContext, gameResultList.getMsg(activity.mContext),
                Toast.LENGTH_SHORT);
      }
  }
}
