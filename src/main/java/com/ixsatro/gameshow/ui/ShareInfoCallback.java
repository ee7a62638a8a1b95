/*
 * Handles the share-info reply. It stores the returned title and content, then shares to
 * activity.shareMedia with a URL taken from the video record, or from shareService when no record
 * exists.
 */
package com.ixsatro.gameshow.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.RecPlay;
import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.ActivityShareResult;
import com.ixsatro.gameshow.tools.ToastUtils;

class ShareInfoCallback implements ResultCallback<ActivityShareResult> {
  final ShareActivity activity;
  
  ShareInfoCallback(final ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(ActivityShareResult result) {
      // A successful result hides the wait dialog and starts the share; a failure hides it and
      // shows the message.
      if (result.isSuccess()) {
          LogUtils.d("test", "toGetShareInfo hide");
          activity.hideWaitDialog();
          // getResult_data() is read twice and must be non-null on success.
          activity.shareTitle = result.getResult_data().getTitle();
          activity.shareImagePath = result.getResult_data().getContent();
          if (activity.video == null) {
              activity.video = RecPlay.getSdkDbManager().getVideoInfo(activity.videoId);
          }
          if (activity.video != null) {
              String url = activity.video.getVideoShareUrl();
              // When the stored video's share URL is empty, nothing is shared and the wait dialog
              // is already hidden.
              if (!TextUtils.isEmpty(url)) {
                  activity.shareTo(activity.shareMedia, url);
              }
          } else {
              // Without a local record, the URL comes from shareService and is passed on without
              // an emptiness check.
              String url = activity.shareService.getShareUrl(activity.videoId);
              activity.shareTo(activity.shareMedia, url);
          }
      } else {
          activity.hideWaitDialog();
          ToastUtils.showToast(activity, result.getMsg(activity), Toast.LENGTH_SHORT);
      }
  }
}
