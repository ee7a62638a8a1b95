/*
 * Runs on the activity handler after VideoNameResolver. When a name was found, it shows an
 * upload-success toast with the name formatted in and reloads the list through initData.
 */
package com.ixsatro.gameshow.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.rectools.R;

class UploadSuccessToast implements Runnable {
  final VideoNameResolver finder;
  
  UploadSuccessToast(final VideoNameResolver finder) {
    this.finder = finder;
  }

  @Override
  public void run() {
    // A null or empty name skips both the toast and the reload.
    if (!TextUtils.isEmpty(finder.owner.videoName)) {
        String desc = String.format(finder.owner.activity.getString(R.string.upload_file_name_success),
                finder.owner.videoName);
        ToastUtils.showToast(finder.owner.activity.mContext, desc, Toast.LENGTH_SHORT);
        finder.owner.activity.initData();
    }
  }
}
