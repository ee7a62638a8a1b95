/*
 * Base class for a pluggable login backend, with one shared instance created by reflection.
 * getInstance reads a class name under "recplay_authorizer" through ConfigUtils, loads that class
 * and calls its (Context) constructor, then caches the result in a static field. Subclasses
 * implement initialisation, login, profile update, sync and release. This base class keeps the
 * current user's profile in preferences through save and getUser, which use the same keys.
 */
package com.ZaldaTo.core;

import android.content.Context;

import com.ZaldaTo.common.RecException;
import com.ZaldaTo.common.User;
import com.ZaldaTo.common.utils.ConfigUtils;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.common.utils.PreferencesUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class Authorizer {

	private Context mContext;
	private static Authorizer authorizer;

	private static final String userJsonKey = "u_j";
	private User mUser;

	private static final String AUTH_PATH = "/.u";

	protected Authorizer(Context context) {
		this.mContext = context;
	}

	public static Authorizer getInstance(Context context) {
		// The instance is created only on the first call, and the check is not synchronized. If
		// any reflective step fails, the error is printed, the field stays null, null is returned,
		// and the next call tries again.
		if (authorizer == null) {
			try {
				LogUtils.d("Authorizer getInstance");
				ConfigUtils configUtils = new ConfigUtils(context);
				String className = configUtils.getValueWithKeyFromPlugin("recplay_authorizer");
				Class<?> clazz = Class.forName(className);
				Constructor<?> constructor = clazz.getDeclaredConstructor(Context.class);
				// Making the constructor accessible lets a private or protected (Context)
				// constructor be used. Access is turned off again after the instance exists.
				constructor.setAccessible(true);
				authorizer = (Authorizer) constructor.newInstance(context);
				constructor.setAccessible(false);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return authorizer;
	}



	/** Keeps the user in the preferences, all but the password, which is never stored. */
	public void save(User user) {
		// A null user writes nothing, so the values saved earlier stay in place.
		if (user != null) {
			PreferencesUtils.putString(mContext, "nick", user.getNick());
			PreferencesUtils.putString(mContext, "username", user.getUsername());
			PreferencesUtils.putString(mContext, "type", user.getType());
			PreferencesUtils.putString(mContext, "openId", user.getOpenId());
			PreferencesUtils.putString(mContext, "avatars", user.getAvatars());
			PreferencesUtils.putString(mContext, "desc", user.getDesc());
			PreferencesUtils.putInt(mContext, "uid", user.getUid());
			PreferencesUtils.putInt(mContext, "sex", user.getSex());
		}
	}

	public User getUser() {
		LogUtils.d("getUser start");
		User user = null;
		int uid = PreferencesUtils.getInt(mContext, "uid");
		LogUtils.d("getUser start : uid == " + uid);
		// A uid of zero or below counts as no saved user. getUser can only return a user after
		// save has stored a positive uid.
		if (uid <= 0) {
			return null;
		}
		String nick = PreferencesUtils.getString(mContext, "nick");
		String username = PreferencesUtils.getString(mContext, "username");
		int sex = PreferencesUtils.getInt(mContext, "sex");
		String type = PreferencesUtils.getString(mContext, "type");
		String openId = PreferencesUtils.getString(mContext, "openId");
		String avatars = PreferencesUtils.getString(mContext, "avatars");
		String desc = PreferencesUtils.getString(mContext, "desc");
		// Every field is rebuilt from the same preference keys that save writes. No password is
		// read back because save never stores one.
		user = new User();
		user.setNick(nick);
		user.setUsername(username);
		user.setUid(uid);
		user.setSex(sex);
		user.setType(type);
		user.setOpenId(openId);
		user.setAvatars(avatars);
		user.setDesc(desc);
		LogUtils.d("getUser start : user == " + user.toString());
		return user;
	}

	public abstract void initAuthorizer() throws RecException;

	public abstract User login(User user) throws RecException;

	/**
	 *原先的修改密码接口已经废弃
	 */
	@Deprecated
	public abstract boolean changePassword(String username, String oldPassword, String newPassword) throws RecException;

	public abstract boolean updateUserInfo(User user, String avatar) throws RecException;

	public abstract boolean sync(Context context, User user);

	public abstract void release();
}
