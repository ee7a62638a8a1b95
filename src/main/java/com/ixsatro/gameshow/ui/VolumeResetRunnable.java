/*
 * Pauses the video, redraws it and restores the music stream to the volume captured at
 * construction. Flags 0 changes the level without showing the system volume UI.
 */
package com.ixsatro.gameshow.ui;

import android.media.AudioManager;

class VolumeResetRunnable implements Runnable {
  private final int volume;
  final ShareActivity activity;
  
  VolumeResetRunnable(final ShareActivity activity, final int volume) {
    this.activity = activity;
    this.volume = volume;
  }

  @Override
  public void run() {
      activity.videoView.pause();
      activity.videoView.invalidate();
      activity.audioManager.setStreamVolume(
              AudioManager.STREAM_MUSIC, volume,
              0);
  }
}
