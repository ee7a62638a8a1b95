/*
 * Closes the RecQualitySettingActivity passed to the constructor by calling finish on it when the
 * listened view is clicked.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

class QualityBackClickListener implements View.OnClickListener {

    final RecQualitySettingActivity activity;
    
    QualityBackClickListener(RecQualitySettingActivity rs) {
        activity = rs;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
