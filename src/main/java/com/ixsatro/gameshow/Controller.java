/*
 * Process-wide holder of the signed-in user. The first getUser call loads it from preferences as
 * JSON and keeps it in memory, and setUser replaces both the cached and the stored copy.
 */
package com.ixsatro.gameshow;

import android.content.Context;

import com.ZaldaTo.common.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.ixsatro.gameshow.model.User;

/**
 * The signed-in user (after login, or from the caller app's key), kept across restarts.
 */
public class Controller {
    private static final String KEY_USER = "current_user";
    private static Controller instance;
    private final Context context;
    private User user;

    private Controller(Context context) {
        // Keeps the application context, so the singleton does not hold on to whichever Activity
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized Controller getInstance(Context context) {
        if (instance == null) {
            instance = new Controller(context);
        }
        return instance;
    }

    public User getUser() {
        // Reads preferences only while no user is cached. Once a user is cached, changes other
        // code makes to the preference are not seen here.
        if (user == null) {
            String json = PreferencesUtils.getString(context, KEY_USER);
            if (json != null) {
                user = new Gson().fromJson(json, User.class);
            }
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // A null user clears the cache and passes null to the preference.
        PreferencesUtils.putString(context, KEY_USER, user == null ? null : new Gson().toJson(user));
    }
}
