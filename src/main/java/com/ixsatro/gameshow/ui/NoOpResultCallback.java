/*
 * A result callback that ignores its response, for share-screen requests whose outcome needs no
 * handling.
 */
package com.ixsatro.gameshow.ui;

import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.SimpleResult;

class NoOpResultCallback implements ResultCallback<SimpleResult> {
  final ShareActivity activity;
  
  NoOpResultCallback(final ShareActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onResult(SimpleResult result) {}
}
