package com.ixsatro.gameshow.ui;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
  final ShareActivity activity;
  
  ShareListener(final ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(com.umeng.socialize.bean.h arg0, int arg1, com.umeng.socialize.bean.n arg2) {
      // Every completed share is reported, whatever arg1 holds. The reward response goes to
      // integralCallback.
      activity.request.reportShare(2, 0, arg0, activity.videoId, activity.integralCallback);
  }

  @Override
  public void a() {}
}
