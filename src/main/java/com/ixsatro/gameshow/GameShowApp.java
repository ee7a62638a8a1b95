/*
 * Starts crash reporting as the process starts and keeps this Application in a static field, which
 * getInstance and setUser read. The root flag lives in memory only and is false until setRoot is
 * called. setUser copies a WBKey's fields into a new User and hands it to the Controller for this
 * instance.
 */
package com.ixsatro.gameshow;

import android.app.Application;
import android.text.TextUtils;

import com.ixsatro.gameshow.model.User;
import com.ixsatro.gameshow.tools.ACRAUtil;
import com.ixsatro.gameshow.model.WBKey;

/**
 * The application: starts crash reporting, holds the root/consent state the main screen checks
 * and the user a caller app hands over.
 */
public class GameShowApp extends Application {
    private static GameShowApp instance;
    private boolean root;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ACRAUtil.initAcra(this);
    }

    public static GameShowApp getInstance() {
        return instance;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    /** The caller app's user becomes the app's user; no key leaves the user as it is. */
    public static void setUser(WBKey key) {
        if (key == null || TextUtils.isEmpty(key.getUid())) {
            return;
        }
        User user = new User();
        // The uid must be decimal digits within int range, or parseInt throws
        // NumberFormatException before any User reaches the Controller.
        user.setUid(Integer.parseInt(key.getUid()));
        user.setNick(key.getUser_name());
        user.setHead_image_url(key.getUser_head_image());
        user.setUser_flag(key.getUser_flag());
        user.setWb_uid(key.getWb_uid());
        Controller.getInstance(instance).setUser(user);
    }
}
