/*
 * Reacts to SDK upload events for the recorded-video list. Start and failure redraw the list on
 * the UI thread. Completion resolves the uploaded video's name on a new thread, which then posts a
 * success toast. Paused, prepared, preparing and progress events are ignored.
 */
package com.ixsatro.gameshow.ui;

import com.ZaldaTo.core.RecPlay;

class RecordUploadListener implements RecPlay.Sharer.SharerListener {
  final RecordVideoListActivity activity;

  RecordUploadListener(final RecordVideoListActivity recordVideoListActivity) {
    this.activity = recordVideoListActivity;
  }

  @Override
  public void onUploadCompleted(final String videoId) {
    // Cleared first so that a name left from an earlier upload is not shown when no list entry
    // matches this videoId.
    videoName = null;
    new Thread(new VideoNameResolver(this, videoId)).start();
  }

  @Override
  public void onUploadFailed(String videoId, int errorCode, String msg) {
    activity.runOnUiThread(new ListRefreshOnFailure(this));
  }

  @Override
  public void onUploadPaused(String videoId) {}

  @Override
  public void onUploadPrepared(String videoId, String shareUrl) {}

  @Override
  public void onUploadPreparing(String videoId) {}

  @Override
  public void onUploadProgress(String videoId, float progress) {}

  String videoName;

  @Override
  public void onUploadStarted(String videoId) {
    activity.runOnUiThread(new ListRefreshOnStart(this));
  }
}
