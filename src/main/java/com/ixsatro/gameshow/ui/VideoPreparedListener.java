/*
 * Once the media is prepared, seeks videoView to the trimmed start position, narrowed from long to
 * int, so playback begins there.
 */
package com.ixsatro.gameshow.ui;

import android.media.MediaPlayer;

import com.ZaldaTo.common.utils.LogUtils;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
  final ShareActivity activity;
  
  VideoPreparedListener(final ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
      LogUtils.d("mVideoView seekTo " + activity.startPosition);
      activity.videoView.seekTo((int) activity.startPosition);
  }
}
