/*
 * Receives image-loader callbacks for one NetworkImageView and writes the result straight into
 * that view. A finished load sets the decoded bitmap, and a failed load falls back to the view's
 * error or default resource. Start and cancel events are ignored.
 */
package com.ixsatro.gameshow.view;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final NetworkImageView view;
    
    ImageLoadListener(NetworkImageView view) {
        this.view = view;
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View v) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // An error id of 0 means none was set, so the default id is copied into errorImageResId.
        // The copy stays, so later failures reuse it even if the default is changed afterwards.
        if (view.errorImageResId == 0) {
            view.errorImageResId = view.defaultImageResId;
        }

        if (view.errorImageResId != 0) {
            view.setImageResource(view.errorImageResId);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
        // The bitmap is set on the stored NetworkImageView, not on the View passed to the
        // callback.
        view.setImageBitmap(loadedImage);        
    }

    @Override
    public void onLoadingCancelled(String imageUri, View v) {        
    }

}
