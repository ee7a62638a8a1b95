package com.ixsatro.gameshow.ui;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
  final ShareActivity activity;
  
  ShareListener(final ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
      // Every completed share is reported, whatever status holds. The reward response goes to
      // integralCallback.
      activity.request.reportShare(2, 0, media, activity.videoId, activity.integralCallback);
  }

  @Override
  public void onStart() {}
}
