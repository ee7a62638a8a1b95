/*
 * Stops playback at the trimmed end. Each position message either pauses the activity or moves the
 * seek bar's low thumb to the current position.
 */
package com.ixsatro.gameshow.ui;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
  final ShareActivity activity;
  
  ProgressHandler(final ShareActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg) {
      // what 1000 carries the current playback position in arg1
      if (msg.what == 1000) {
          long currentPosition = msg.arg1;
          // With endPosition 8000, a reported 8100 pauses. So does any message that arrives after
          // the video has stopped playing.
          if (!activity.videoView.isPlaying() || currentPosition >= activity.endPosition) {
              activity.pausePlayback();
          } else {
              activity.seekBar.setProgressLow(currentPosition);
          }
      }
  }
}
