/*
 * Returns a game tapped in the hot-words list to the caller with the same "name" and "id" extras
 * and RESULT_OK as a tap on the search results, then finishes the activity.
 */
package com.ixsatro.gameshow.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchGameItemClickListener implements AdapterView.OnItemClickListener {
  final SelectGameActivity activity;
  
  SearchGameItemClickListener(final SelectGameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent result = new Intent();
      result.putExtra("name", activity.hotWordsAdapter.getItem(position).getCat_name());
      result.putExtra("id", activity.hotWordsAdapter.getItem(position).getId());
      activity.setResult(Activity.RESULT_OK, result);
      activity.finish();
  }
}
