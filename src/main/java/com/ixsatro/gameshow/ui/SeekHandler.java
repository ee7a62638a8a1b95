/*
 * Seeks mVideoView to the position carried in each message's what field, then invalidates the view
 * so it redraws.
 */
package com.ixsatro.gameshow.ui;

import android.os.Handler;
import android.os.Message;

class SeekHandler extends Handler {
  final ShareActivity activity;
  
  SeekHandler(final ShareActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg) {
      int position = msg.what;
      activity.mVideoView.seekTo(position);
      activity.mVideoView.invalidate();
  }
}
