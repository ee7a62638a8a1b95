/*
 * Redraws the recorded-video list after an upload fails. It is posted through runOnUiThread and
 * does nothing while the adapter is still null.
 */
package com.ixsatro.gameshow.ui;

class ListRefreshOnFailure implements Runnable {
  final RecordUploadListener listener;
  
  ListRefreshOnFailure(final RecordUploadListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    if (listener.activity.mVideoListAdapter != null) {
        listener.activity.mVideoListAdapter.notifyDataSetChanged();
    }
  }
}
