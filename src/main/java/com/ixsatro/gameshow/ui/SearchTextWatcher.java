/*
 * Restores the default view when the search text is cleared: results are hidden, hot words are
 * shown and the game list is redrawn. Any change that leaves text in the field is ignored.
 */
package com.ixsatro.gameshow.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
  final SelectGameActivity activity;

  SearchTextWatcher(SelectGameActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void afterTextChanged(Editable s) {}

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (s.length() == 0) {
          // resultList may still be null, so it is checked; hotWordsLayout is used without a
          // check.
          if (activity.resultList != null) {
              activity.resultList.setVisibility(View.GONE);
          }
          activity.hotWordsLayout.setVisibility(View.VISIBLE);
          activity.showGames(activity.games);
      }
  }
}
