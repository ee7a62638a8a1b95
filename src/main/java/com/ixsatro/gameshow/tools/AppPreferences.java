/*
 * Stores and reads app-wide boolean settings through the inherited putBoolean and getBoolean
 * helpers, each under a string key. Each setting is a setter and getter pair that share one key,
 * and the getter supplies a default while nothing has been stored. The first-login and
 * first-register flags only move one way: the mark methods write false and the readers default to
 * true, so they report true until marked.
 */
package com.ixsatro.gameshow.tools;

import android.content.Context;

import com.ZaldaTo.common.utils.PreferencesUtils;

public class AppPreferences extends PreferencesUtils {

	/**
	 * 是否允许非wifi状态下传视频
	 */
	private final static String NOT_WIFI_ALLOW_UPLOAD = "not_wifi_allow_upload";

	/**
	 * 自动上传未上传的录制完成的视频
	 */
	private final static String AUTO_UPLOAD_UNFINISHED_FILE = "auto_upload_unfinished_file";

	/**
	 * 是否为第一次登录，true:第一次登录，false:反之
	 */
	private final static String IS_FIRST_LOGIN = "is_first_login";


	/** 悬浮窗位置，默认为false 标识在左侧。true为右侧 */
	private final static String FLOAT_VIEW_LOCATION = "float_view_location";
	private final static String DOWNLOAD = "download";

	/** 第一次进入应用 */
	private final static String IS_FIRST_REGISTER = "is_first_register";

	/** 非wifi状态提示 */
	private final static String SHOW_3G_TIPS = "show_3g_tips";

	/**
	 * 设置协议是否勾选
	 * */
	public static void setShareProtocol(Context context,boolean isShare){
		// The key is a literal rather than a constant, so it must be spelled the same here and in
		// isShareProtocol or the two will read different entries.
		putBoolean(context, "share_protocol", isShare);
	}

	/**
	 * 协议是否勾选
	 * */
	public static boolean isShareProtocol(Context context){
		// Defaults to true, so the protocol counts as checked until setShareProtocol stores false.
		return getBoolean(context, "share_protocol", true);
	}

	/**
	 * 是否允许非wifi状态下上传视频
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNotWifiAllowUpload(Context context) {
		// Defaults to false, so uploads over non-wifi networks stay off until the user allows
		// them.
		return getBoolean(context, NOT_WIFI_ALLOW_UPLOAD, false);
	}

	/**
	 * 设置是否允许非wifi状态下上传视频
	 *
	 * @param context
	 * @param isAllow
	 */
	public static void setNotWifiAllowUpload(Context context, boolean isAllow) {
		putBoolean(context, NOT_WIFI_ALLOW_UPLOAD, isAllow);
	}

	/**
	 * 上传未完成的录制完成的视频文件
	 *
	 * @param context
	 * @return
	 */
	public static boolean isAutoUploadUnfinished(Context context) {
		// Defaults to true, so automatic upload is on until explicitly turned off.
		return getBoolean(context, AUTO_UPLOAD_UNFINISHED_FILE, true);
	}

	/**
	 * 设置是否允许上传未完成的录制完成的视频文件
	 *
	 * @param context
	 * @param autoUpload
	 */
	public static void setAutoUploadUnfinished(Context context, boolean autoUpload) {
		putBoolean(context, AUTO_UPLOAD_UNFINISHED_FILE,
				autoUpload);
	}

	/**
	 * 第一次进入
	 *
	 * @param context
	 */
	public static void markFirstRegister(Context context) {
		// Writes false, which isFirstRegister then reports; no method here writes true back.
		putBoolean(context, IS_FIRST_REGISTER, false);
	}

	/**
	 * 是不是第一次进入,默认为第一次进入
	 *
	 * @param context
	 * @return
	 */
	public static boolean isFirstRegister(Context context) {
		return getBoolean(context, IS_FIRST_REGISTER, true);
	}

	/**
	 * 第一次登录
	 *
	 * @param context
	 */
	public static void markFirstLogin(Context context) {
		// Same one-way pattern as markFirstRegister, read back by isFirstLogin.
		putBoolean(context, IS_FIRST_LOGIN, false);
	}

	/**
	 * 是不是第一次登录,默认为第一次登录
	 *
	 * @param context
	 * @return
	 */
	public static boolean isFirstLogin(Context context) {
		return getBoolean(context, IS_FIRST_LOGIN, true);
	}

	/**
	 * 设置悬浮窗位置 false表示左侧 true表示右侧
	 */
	public static void setFloatViewLocation(Context context, boolean location) {
		putBoolean(context, FLOAT_VIEW_LOCATION, location);
	}

	public static boolean isFloatViewLocation(Context context) {
		// Defaults to false, which setFloatViewLocation documents as the left side.
		return getBoolean(context, FLOAT_VIEW_LOCATION, false);
	}

	// 是否提示过使用移动流量
	public static void setShow3gTips(Context context, boolean mShow3gTips) {
		putBoolean(context, SHOW_3G_TIPS, mShow3gTips);
	}

	public static boolean isShow3gTips(Context context) {
		// Defaults to true until setShow3gTips stores false.
		return getBoolean(context, SHOW_3G_TIPS, true);
	}

}
