/*
 * Keeps the signed-in user for the share plug-in through the base class's save and getUser. Login
 * accepts only a user with a positive uid. Profile updates and sync write the given user straight
 * back, and password changes are always refused.
 */
package com.ZaldaTo.share;

import android.content.Context;

import com.ZaldaTo.common.RecException;
import com.ZaldaTo.common.User;
import com.ZaldaTo.core.Authorizer;

/**
 * The authorizer plug-in (recplay_authorizer): the user uploads are made for, kept by the
 * Authorizer base in the preferences.
 */
public class ShareAuthorizer extends Authorizer {

    ShareAuthorizer(Context context) {
        super(context);
    }

    /** Uploads need a signed-in user. */
    @Override
    public void initAuthorizer() throws RecException {
        // Runs before uploads are allowed. With no saved user it fails with AUTHORIZE_NO_LOGIN
        // instead of letting an upload go on without an owner.
        if (getUser() == null) {
            throw new RecException("AUTHORIZE_NO_LOGIN");
        }
    }

    @Override
    public User login(User user) throws RecException {
        // A uid of 0 or below counts as not signed in. This matches the owner id 0 that
        // ShareManager writes when there is no user.
        if (user == null || user.getUid() <= 0) {
            throw new RecException("AUTHORIZE_FAILED");
        }
        save(user);
        return getUser();
    }

    @Override
    public boolean changePassword(String username, String oldPassword, String newPassword) throws RecException {
        throw new RecException("changePassword is no longer supported");
    }

    @Override
    public boolean updateUserInfo(User user, String avatar) throws RecException {
        user.setAvatars(avatar);
        save(user);
        return true;
    }

    @Override
    public boolean sync(Context context, User user) {
        save(user);
        return true;
    }

    @Override
    public void release() {
    }
}
