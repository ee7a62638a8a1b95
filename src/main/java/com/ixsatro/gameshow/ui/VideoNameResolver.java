/*
 * Looks up the uploaded video's name in the activity's video list on a background thread and keeps
 * the first match. It then posts UploadSuccessToast to the activity handler whether or not any
 * entry matched.
 */
package com.ixsatro.gameshow.ui;

import com.ZaldaTo.common.Video;

class VideoNameResolver implements Runnable {
  final RecordUploadListener owner;
  private final String videoId;
  
  VideoNameResolver(final RecordUploadListener owner, final String videoId) {
    this.owner = owner;
    this.videoId = videoId;
  }
  
  @Override
  public void run() {
    for (Video video : owner.activity.mVideoList) {
      if (video.getVideoId().equals(videoId)) {
          owner.videoName = video.getVideoName();
          break;
      }
    }
    owner.activity.handler.post(new UploadSuccessToast(this));
  }
}
