/*
 * Integer error codes for SDK setup, recording, authorization and sharing, plus lookups that turn
 * a code into a message from string resources. Each lookup builds a resource name from a prefix
 * and the absolute value of the code; for example, share error -2 becomes "error_share_2". It
 * looks that name up in the app's own package. If the context is null or the lookup throws, a
 * fixed Chinese default message is returned. Several groups reuse the same numbers, so a code's
 * meaning depends on which lookup it is passed to.
 */
package com.ZaldaTo.core;

import android.content.Context;

import com.ZaldaTo.common.utils.LogUtils;

public class ErrorCode {
    //SDK内部自己的错误码
    public static final int RECORDING_NETWORK_ERROR = -1;
    /**
     * Both this code and PLATFORM_NOT_SUPPORT are -2, so getCoreErrorMsg maps either one to
     * "error_core_2".
     */
    public static final int RECORDING_LIVE_PREPARE_FAILED = -2;
    public static final int PLATFORM_NOT_SUPPORT = -2;
    public static final int VERSION_TOO_LOW = -3;
    public static final int NOT_MOUNTED_SDCARD = -4;
    public static final int CPU_NOT_SUPPORT_V7_OR_NEON = -5;
    public static final int SDK_LOAD_FAILED = -6;
    public static final int NOT_HAVE_WRITE_EXTERNAL_STORAGE_PERMISSION = -7;
    //录制过程中的错误码
    public static final int RECORDING_STATE_ERROR = 0;
    public static final int RECORDING_FAILED = 1;
    public static final int LIVE_NETWORK_ERROR = 4;
    public static final int RECORDING_TIME_LESS_MINTIME = 5;
    public static final int RECORDING_TIME_EQUALS_MAXTIME = 6;
    public static final int RECORDING_NOT_SUPPORTED = 7;
    public static final int AVAILABLE_MEMORY_TOO_LOW = 9;
    public static final int AVAILABLE_SDCARD_TOO_LOW = 10;
    public static final int LIVE_ON_PUBISHING = 15;

    //鉴权失败
    public static final int AUTHORIZE_FAILED = 100;
    //录制sdk未初始化
    public static final int RECPLAY_NOT_INIT = -100;
    /**
     * This has the same value as AVAILABLE_MEMORY_TOO_LOW. getAuthErrorMsg reads it as
     * "error_auth_9", while getRecordErrorMsg reads it as "error_record_9".
     */
    public static final int AUTHORIZE_NO_LOGIN = 9;
    //分享网络错误
    public static final int SHARE_NETWORK_ERROR = -1;
    public static final int SHARE_FILE_NOT_EXISTS = -2;
    public static final int SHARE_CANCEL = -3;
    public static final int SHARE_NETWORK_NOT_ALLOW_UPLOAD = -4;
    public static final int UPDATE_USER_INFO_FAILED = 101;
    public static final int SHARE_FAILED_UNKNOWN = -100;
    /**
     * 校验视频链接失败
     */
    public final static int VIDEO_PATH_INVALID = 100;



    public static String getShareErrorMsg(Context context, int error) {
        String errorMsg = "分享失败";
        try {
            if (context != null) {
                // getIdentifier returns 0 when no string resource with that name exists in the
                // package.
                int identifier = context.getResources().getIdentifier("error_share_" + Math.abs(error), "string",
                        context.getPackageName());
                // The retry uses the same name and package, so a missing resource gives 0 again.
                // getString(0) then throws Resources.NotFoundException, the catch below handles
                // it, and the default message is returned.
                if (identifier<=0){
                    String packageName = context.getPackageName();
                    identifier = context.getResources().getIdentifier("error_share_" + Math.abs(error), "string",
                            packageName);
                    errorMsg = context.getString(identifier);
                }else {
                    errorMsg= context.getResources().getString(identifier);
                }
            }
        } catch (Exception e) {
            // This runs only with a non-null context, because nothing in the try block runs when
            // context is null.
            LogUtils.e("getShareErrorMsg e = " + e.getMessage()+",packageName = "+context.getPackageName());
        }
        return errorMsg;
    }

    /**
     * Works like getShareErrorMsg with the "error_record_" prefix and a Chinese "recording failed"
     * default.
     */
    public static String getRecordErrorMsg(Context context, int error) {
        String errorMsg = "录制失败";
        try {
            if (context != null) {
                int identifier = context.getResources().getIdentifier("error_record_" + Math.abs(error), "string", context.getPackageName());
                if (identifier<=0){
                    String packageName = context.getPackageName();
                    identifier = context.getResources().getIdentifier("error_record_" + Math.abs(error), "string",
                            packageName);
                    errorMsg = context.getString(identifier);
                }else {
                    errorMsg= context.getResources().getString(identifier);
                }
            }
        } catch (Exception e) {
            LogUtils.e("getRecordErrorMsg e = " + e.getMessage()+",packageName = "+context.getPackageName());
        }
        return errorMsg;
    }

    /**
     * Works the same way with the "error_core_" prefix, for the SDK setup codes.
     */
    public static String getCoreErrorMsg(Context context, int error) {
        String errorMsg = "初始化失败";
        try {
            if (context != null) {
                int identifier = context.getResources().getIdentifier("error_core_" + Math.abs(error), "string", context.getPackageName());
                if (identifier<=0){
                    String packageName = context.getPackageName();
                    identifier = context.getResources().getIdentifier("error_core_" + Math.abs(error), "string", packageName);
                    errorMsg = context.getString(identifier);
                }else {
                    errorMsg= context.getResources().getString(identifier);
                }
            }
        } catch (Exception e) {
            LogUtils.e("getCoreErrorMsg e = "+e.getMessage()+",packageName = "+context.getPackageName());
        }
        return errorMsg;
    }

    /**
     * Works the same way with the "error_auth_" prefix; for example, AUTHORIZE_FAILED (100) maps
     * to "error_auth_100".
     */
    public static String getAuthErrorMsg(Context context, int error) {
        String errorMsg = "鉴权失败";

        try {
            if (context != null) {
                int identifier = context.getResources().getIdentifier("error_auth_" + Math.abs(error), "string",
                        context.getPackageName());
                if (identifier<=0){
                    String packageName = context.getPackageName();
                    identifier = context.getResources().getIdentifier("error_auth_" + Math.abs(error), "string",
                            packageName);
                    errorMsg = context.getString(identifier);
                }else {
                    errorMsg= context.getResources().getString(identifier);
                }
            }
        } catch (Exception e) {
            LogUtils.e("getAuthErrorMsg e = "+e.getMessage()+",packageName = "+context.getPackageName());
        }
        return errorMsg;
    }

    /**
     * Works the same way with the bare "code_" prefix; for example, -3 maps to "code_3".
     */
    public static String getCodeMsg(Context context, int error) {
        String errorMsg = "未知错误";
        try {
            if (context != null) {
                int identifier = context.getResources().getIdentifier("code_" + Math.abs(error), "string", context.getPackageName());
                if (identifier<=0){
                    String packageName = context.getPackageName();
                    identifier = context.getResources().getIdentifier("code_" + Math.abs(error), "string", packageName);
                    errorMsg = context.getString(identifier);
                }else {
                    errorMsg= context.getResources().getString(identifier);
                }
            }
        } catch (Exception e) {
            LogUtils.e("getCodeMsg e = "+e.getMessage()+",packageName = "+context.getPackageName());
        }
        return errorMsg;
    }
    /**
     * Tries "recorder_code_N" first. If that name is missing, it uses the "code_N" string instead;
     * for example, 5 with no "recorder_code_5" returns the text of "code_5". If neither exists,
     * the default message is kept.
     */
    public static String getRecorderCodeMsg(Context context, int error) {
        String errorMsg = "未知错误";
        try {
            if (context != null) {
                int identifier = context.getResources().getIdentifier("recorder_code_" + Math.abs(error), "string", context.getPackageName());
                if (identifier<=0){
                    String packageName = context.getPackageName();
                    identifier = context.getResources().getIdentifier("code_" + Math.abs(error), "string", packageName);
                    errorMsg = context.getString(identifier);
                }else {
                    errorMsg= context.getResources().getString(identifier);
                }
            }
        } catch (Exception e) {
            LogUtils.e("getCodeMsg e = "+e.getMessage()+",packageName = "+context.getPackageName());
        }
        return errorMsg;
    }
}
