/*
 * Handles the keyboard's search action on the tag search field. Blank input is ignored; otherwise
 * the trimmed text is written back to the field and passed to the activity's tag search.
 */
package com.ixsatro.gameshow.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AddTagEditorActionListener implements TextView.OnEditorActionListener {
  final AddTagActivity activity;

  AddTagEditorActionListener(final AddTagActivity topicActivity) {
    this.activity = topicActivity;
  }
  
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId != EditorInfo.IME_ACTION_SEARCH) {
      return false;
    }
    
    // Trimming means input of "  rpg " searches for "rpg", and the cursor is placed at 3, the end
    // of the trimmed text.
    String key = v.getText().toString().trim();
    if (TextUtils.isEmpty(key)) {
      return false;
    } else {
      activity.searchEdit.setText(key);
      activity.searchEdit.setSelection(key.length());
      activity.searchTags(key);
      // Every branch returns false, so the editor action is never reported as consumed.
      return false;
    }
  }
}
