/*
 * Closes the RecBitRateSettingActivity passed to the constructor by calling finish on it when the
 * listened view is clicked.
 */
package com.ixsatro.gameshow.ui;

import android.view.View;

class BitRateBackClickListener implements View.OnClickListener {

    final RecBitRateSettingActivity activity;
    
    BitRateBackClickListener(RecBitRateSettingActivity rs) {
        activity = rs;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
