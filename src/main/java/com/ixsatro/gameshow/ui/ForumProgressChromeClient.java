/*
 * Drives RecForumActivity's progress bar from the WebView's load progress by reaching into the
 * activity's progressBar field directly, so the bar must exist before any page loads.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ForumProgressChromeClient extends WebChromeClient {

    final RecForumActivity activity;
    
    ForumProgressChromeClient(RecForumActivity ra) {
        activity = ra;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is hidden once progress passes 98, without waiting for 100.
        if (newProgress>98) {
            //隐藏进度条
            activity.progressBar.setVisibility(View.GONE);
        } else {
            // Brings the bar back when a new load starts after it was hidden.
            if (View.GONE == activity.progressBar.getVisibility()) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            //更新进度
            activity.progressBar.setProgress(newProgress);
        }
        // The base WebChromeClient still gets every progress call, after the bar has been updated.
        super.onProgressChanged(view, newProgress);
    }

}
