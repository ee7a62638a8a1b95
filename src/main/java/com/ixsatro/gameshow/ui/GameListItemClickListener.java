/*
 * Returns the tapped game from the search results to the calling screen. Its cat_name and id go
 * into the result intent as "name" and "id" with RESULT_OK, and then the activity finishes.
 */
package com.ixsatro.gameshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ZaldaTo.common.utils.LogUtils;
import com.ixsatro.gameshow.model.Game;

class GameListItemClickListener implements AdapterView.OnItemClickListener {
  final SelectGameActivity activity;
  
  GameListItemClickListener(final SelectGameActivity selectGameActivity) {
    this.activity = selectGameActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Game game = activity.gamesAdapter.getItem(position);
    LogUtils.d(game.toString());
    Intent result = new Intent();
    result.putExtra("name", game.getCat_name());
    result.putExtra("id", game.getId());
    // The result is set before finish() so that the caller receives it.
    activity.setResult(Activity.RESULT_OK, result);
    activity.finish();
  }
}
