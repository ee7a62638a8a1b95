/*
 * Pauses publishing of the video identified by the activity's fileMD5. ShareClickListener installs
 * it as the confirm action of the cancel-upload dialog.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

import com.ZaldaTo.core.RecPlay;

class PausePublishClickListener implements View.OnClickListener {
  final ShareActivity activity;
  
  PausePublishClickListener(final ShareActivity activity2) {
    this.activity = activity2;
  }

  @Override
  public void onClick(View v) {
      RecPlay.Sharer.pausePublishVideo(activity.fileMD5);
  }
}
