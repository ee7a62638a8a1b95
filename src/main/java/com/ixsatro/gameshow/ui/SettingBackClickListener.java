/*
 * Closes the RecSettingActivity passed to the constructor by calling finish on it when the
 * listened view is clicked.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {

    final RecSettingActivity activity;
    
    SettingBackClickListener(RecSettingActivity rs) {
        activity = rs;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
