/*
 * Runs on the looper it was created on and handles three message codes for RecActivity. Code 100
 * shows the open-root button and divider and a dialog that asks for root. Code 201 hides them.
 * Code 200 starts a recording: it reads the chosen orientation button from msg.obj, saves that
 * orientation to RecordConfig, registers the activity's recorder listener, sends the user to the
 * home screen and then shows the floating toolbar. Any other code is ignored.
 */
package com.ixsatro.gameshow.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ZaldaTo.core.RecPlay;
import com.dordero.core.RecordConfig;
import com.ixsatro.gameshow.widget.MessageDialog;
import com.ixsatro.rectools.R;

class RootStatusHandler extends Handler {

    final RecActivity activity;
    RootStatusHandler(RecActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, so no view or dialog
        // is touched on an activity that is closing.
        if (activity.isFinishing()) {
            return;
        }

        if(msg.what == 100){ //需要获取ROOT权限

            // The button and its divider line are shown or hidden together in both the 100 and the
            // 201 branch.
            activity.openRootButton.setVisibility(View.VISIBLE);
            activity.openRootLine.setVisibility(View.VISIBLE);
            new MessageDialog().create(activity,
                    activity.getResources().getString(R.string.get_root),
                    activity.getResources().getString(R.string.screen_get_root)
            ).show();
            // The 100 branch turns translucent status off and the 201 branch turns it on.
            activity.setTranslucentStatus(false);
            
        } else if(msg.what == 201){ //ROOT权限已获得
            
            activity.openRootButton.setVisibility(View.GONE);
            activity.openRootLine.setVisibility(View.GONE);

            activity.setTranslucentStatus(true);
            
        } else if(msg.what == 200){
                
                // For code 200, msg.obj must be the orientation button that was pressed; it
                // decides the orientation that is saved below.
                View button = (View) msg.obj;

                activity.portraitButton.setClickable(false);
                activity.landscapeButton.setClickable(false);
                activity.portraitButton.setEnabled(false);
                activity.landscapeButton.setEnabled(false);
                
                RecordConfig recordConfig = RecordConfig.getInstance(activity);
                // getRotationForButton must return a decimal integer string, or Integer.parseInt
                // throws NumberFormatException. Both orientation buttons are already disabled at
                // this point, so a second tap cannot send another 200.
                recordConfig.orientation = Integer.parseInt(activity.getRotationForButton(button));
                recordConfig.save(activity);
                
                // The listener is registered before leaving the activity, so start and stop events
                // from the recorder reach RecActivity.
                RecPlay.Recorder.registerListener(activity.recorderListener);

                // ACTION_MAIN with CATEGORY_HOME opens the launcher, which moves this activity to
                // the background.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(intent);
                
                // The toolbar is posted to the main looper, so it is shown only after the
                // home-screen start has been issued and this message has finished being handled.
                new Handler(Looper.getMainLooper()).post(new ToolBarShowTask(this));

            }
    }
    
}
