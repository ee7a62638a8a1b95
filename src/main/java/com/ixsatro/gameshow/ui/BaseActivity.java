/*
 * Base for the app's activities. Each activity gets its own Request, its Context, the application
 * object, a wait dialog, header helpers, Umeng analytics calls in onResume and onPause, and a
 * place in a static list of live activities. onCreate builds the Request from two overridable
 * hooks and registers the activity; onDestroy unregisters it and cancels the Request. A result
 * under a fixed login request code goes to the onLoginRefresh hook, and finishAllActivity finishes
 * every registered activity.
 */
package com.ixsatro.gameshow.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ZaldaTo.common.utils.AndroidUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.ixsatro.gameshow.GameShowApp;
import com.ixsatro.gameshow.http.Request;
import com.ixsatro.gameshow.model.User;
import com.ixsatro.gameshow.view.WaitDialog;
import com.ixsatro.rectools.R;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = BaseActivity.class.getSimpleName();
    public Context mContext;
    public GameShowApp application;
    private WaitDialog waitDialog;
    public Request mRequest;
    /**
     * Static, so it is shared by every activity in the process and outlives any single one.
     */
    private static List<Activity> activities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built first, so subclasses that use mRequest after super.onCreate find it set; the two
        // hooks let a subclass change its arguments.
        mRequest = new Request(this, hasFileUploaded(), defaultNetworkThreadPoolSize());
        mContext = this;
        application = (GameShowApp) getApplication();
        // stack() creates the list on first use and afterwards returns the same one.
        activities = stack();
        addActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume to Umeng analytics; onPause reports the matching pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    public void setSinkTypeMenu() {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, so older versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit changes; other window flags are kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected Drawable loadDrawableById(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * Hook read once in onCreate to build the Request; false here.
     */
    protected boolean hasFileUploaded() {
        return false;
    }

    /**
     * Hook for the Request's thread pool size, read once in onCreate; 3 here.
     */
    protected int defaultNetworkThreadPoolSize() {
        return 3;
    }

    private static List<Activity> stack() {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        return activities;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the static list from holding this activity
        // after it is destroyed.
        if (activities != null)
            if (activities.contains(this)) {
                activities.remove(this);
            }
        super.onDestroy();
        mRequest.cancelAll();
    }

    public void onTitleClick(View view) {
        AndroidUtils.hideKeyboard(view);
    }

    public void hideHeader() {
        View view = findViewById(R.id.head_fame_layout);
        if (view != null)
            view.setVisibility(View.GONE);
    }

    public void setBarTitle(String str) {
        TextView tvTitle = (TextView) findViewById(R.id.header_mid_title_tv);
        if (tvTitle != null) {
            tvTitle.setText(str);
        }
    }

    public View setLeftBackBtn() {
        TextView tv = (TextView) findViewById(R.id.header_left_Tv);
        if (tv != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(loadDrawableById(R.drawable.back_icon), null, null, null);
        }
        return tv;
    }

    public TextView getBarTitle() {
        return (TextView) findViewById(R.id.header_mid_title_tv);
    }

    public void setLeftTitleOnClick() {
        View headerLeft = findViewById(R.id.header_left_Tv);
        if (headerLeft != null) {
            headerLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyboard is hidden before finishing.
                    AndroidUtils.hideKeyboard(v);
                    finish();
                }
            });
        }
    }

    public void setBackFrontActivity() {
        setLeftTitleOnClick();
    }

    @Override
    public void onClick(View v) {

    }

    public void showWaitDialog() {
        // A finishing activity gets no dialog, since its window is going away.
        if (!isFinishing()) {
            LogUtils.d(TAG, "showWaitDialog");
            if (waitDialog == null) {
                waitDialog = new WaitDialog(this);
            }

            // Calling again while the dialog shows does nothing, so repeated calls don't stack
            // dialogs.
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
        }
    }

    public void hideWaitDialog() {
        LogUtils.d(TAG, "hideWaitDialog");

        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            // Dropped after dismissing, so the next showWaitDialog creates a fresh dialog.
            waitDialog = null;
        }
    }

    public boolean checkLogin() {
        return true;
    }

    private static final int LOGIN_CODE = 245;

    protected User checkUserLogin() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.d(TAG, "onActivityResult code = " + requestCode);
        // Any result code other than RESULT_OK, a cancel included, reports failure; other request
        // codes only reach super.
        if (requestCode == LOGIN_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginRefresh(true);
            } else {
                onLoginRefresh(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Empty hook for subclasses to react to the login result.
     */
    public void onLoginRefresh(boolean isSuccess) {
    }

    public void addActivity() {
        addTask(this);
    }

    public void addTask(Activity activity) {
        // Relies on onCreate having created the list; there is no duplicate check, so adding one
        // activity twice lists it twice.
        activities.add(activity);
    }

    public void finishAllActivity() {
        // Size is read once. finish() only schedules destruction, so each onDestroy runs after the
        // clear below and finds nothing to remove.
        for (int i = 0, size = activities.size(); i < size; i++) {
            if (null != activities.get(i)) {
                activities.get(i).finish();
            }
        }
        activities.clear();
    }

}
