/*
 * Closes the RecForumActivity passed to the constructor by calling finish on it when the listened
 * view is clicked.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

class ForumBackClickListener implements View.OnClickListener {

    final RecForumActivity activity;
    
    ForumBackClickListener(RecForumActivity rs) {
        activity = rs;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
