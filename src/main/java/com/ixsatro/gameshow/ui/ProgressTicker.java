/*
 * A background loop that sends the video's current position to seekHandler as what-1000 messages
 * for as long as the activity's playing flag stays true.
 */
package com.ixsatro.gameshow.ui;

import android.os.Message;

class ProgressTicker implements Runnable {
  final ShareActivity activity;
  
  ProgressTicker(final ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
      // Reports the playback position once a second while playing
      while (activity.playing) {
          Message msg = new Message();
          msg.what = 1000;
          msg.arg1 = activity.videoView.getCurrentPosition();
          activity.seekHandler.sendMessage(msg);
          try {
              // The loop exits only when playing is false, which is checked after each one-second
              // sleep. An interrupt is printed and the loop continues.
              Thread.sleep(1000);
          } catch (InterruptedException e) {
              e.printStackTrace();
          }
      }
  }
}
