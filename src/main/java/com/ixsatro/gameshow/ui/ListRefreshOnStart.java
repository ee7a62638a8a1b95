/*
 * Redraws the video list when an upload starts, on the UI thread. It does nothing while the
 * adapter is null.
 */
package com.ixsatro.gameshow.ui;

class ListRefreshOnStart implements Runnable {
  final RecordUploadListener listener;
  
  ListRefreshOnStart(final RecordUploadListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener.activity.mVideoListAdapter != null) {
        listener.activity.mVideoListAdapter.notifyDataSetChanged();
    }
  }
}
