/*
 * Turns trim-bar drags into delayed seeks while the video is not playing, and records both thumbs
 * as the new start and end positions.
 */
package com.ixsatro.gameshow.ui;

import com.ixsatro.gameshow.widget.SeekBarPressure;

class SeekBarChangeListener implements SeekBarPressure.OnPressureChangeListener {
  final ShareActivity activity;
  
  SeekBarChangeListener(final ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPressureChanged(SeekBarPressure SeekBarPressure,
          double valueLow,double valueHigh, int percentLow,
          int percentHigh,double left, double right) {
      if (!activity.videoView.isPlaying()) {
          // Debounced seek to whichever thumb moved; the message what carries the position
          if (activity.startPosition != (int) valueLow) {
              activity.progressHandler.removeMessages(((int) valueLow));
              activity.progressHandler.sendEmptyMessageDelayed(((int) valueLow),200);
          } else if (activity.endPosition != (int) valueHigh) {
              activity.progressHandler.removeMessages(((int) valueHigh));
              activity.progressHandler.sendEmptyMessageDelayed(((int) valueHigh),200);
          }
          activity.startPosition = (long) valueLow;
          activity.endPosition = (long) valueHigh;
      }
  }
}
