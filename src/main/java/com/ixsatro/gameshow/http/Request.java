package com.ixsatro.gameshow.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixsatro.gameshow.constants.ApiConstants;
import com.ixsatro.gameshow.http.rs.ActivityShareResult;
import com.ixsatro.gameshow.http.rs.AddTagResult;
import com.ixsatro.gameshow.http.rs.GameResultList;
import com.ixsatro.gameshow.http.rs.IntegralResult;
import com.ixsatro.gameshow.http.rs.Result;
import com.ixsatro.gameshow.http.rs.RootToolsResult;
import com.ixsatro.gameshow.http.rs.SearchTagResult;
import com.ixsatro.gameshow.http.rs.SimpleResult;
import com.ixsatro.gameshow.http.rs.UserResult;
import com.ixsatro.gameshow.http.rs.VersionResult;
import com.ixsatro.gameshow.model.User;
import com.ixsatro.gameshow.tools.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds API calls as parameter maps and enqueues them. Every URL is ApiConstants.API_HOST plus a
 * relative path, and each callback receives the result class chosen for that call.
 */
public class Request {

    private static final String ID_PARAM = "id";
    private static final String CID_PARAM = "cid";
    private static final String UID_PARAM = "uid";
    private static final String OID_PARAM = "oid";
    private static final String TYPE_PARAM = "type";

    static final String LIMIT_PARAM = "limit";
    static final String ORDER_PARAM = "order";

    private static final String TAG = Request.class.getSimpleName();

    // Contains only application-wide contexts
    private Context appContext;
    private RequestQueue requestQueue;


    public Request(Context context) {
        // Plain form with no file upload and a thread pool size of 3.
        this(context, false, 3);
    }

    /**
     * @param useMultipart 是否进行http文件上传
     */
    public Request(Context context, boolean useMultipart, int threadPoolSize) {

        // Keep the application context so that a passed Activity is not held by this object.
        appContext = context.getApplicationContext();

        // Only this branch installs MultipartHttpStack, the code that writes a MultipartRequest's
        // files, so the upload methods need a Request built with useMultipart true.
        if (useMultipart) {
            requestQueue = Volley.newRequestQueue(context, new MultipartHttpStack(), threadPoolSize);
        } else {
            requestQueue = Volley.newRequestQueue(context, threadPoolSize);
        }
    }

    public void cancelAll() {
        // AcceptAllFilter answers true for every request it is given.
        requestQueue.cancelAll(new AcceptAllFilter());
        requestQueue.stop();
    }

    private <T, V extends Result<T>> void enqueueRequest(String relationUrl, Map<String, String> params,
                                                         Class<V> resultClass) {
        // relationUrl must start with "/" because it is appended without a separator, e.g.
        // API_HOST + "/version".
        String url = ApiConstants.API_HOST + relationUrl;
        // No callback is given, so the result is parsed and dropped.
        GameShowRequest<T, V> request = new GameShowRequest<T, V>(appContext, url, params, new ResultRequestListener<T, V>(resultClass,
                null));
        requestQueue.add(request);
    }

    private <T, V extends Result<T>> void enqueueRequestWithCallback(String relationUrl, Map<String, String> params,
                                                                     Class<V> resultClass, ResultCallback<V> callback) {
        String url = ApiConstants.API_HOST + relationUrl;
        GameShowRequest<T, V> request = new GameShowRequest<T, V>(appContext, url, params, new ResultRequestListener<T, V>(resultClass,
                callback));
        requestQueue.add(request);
    }

    private <T, V extends Result<T>> void enqueueUpload(String relationUrl, Map<String, String> params, String fileField, File file,
                                                        Class<V> resultClass, ResultCallback<V> callback) {
        String url = ApiConstants.API_HOST + relationUrl;
        MultipartRequest<T, V> request = new MultipartRequest<T, V>(appContext, url, params, new ResultRequestListener<T, V>(resultClass,
                callback));
        // addFile ignores a null or missing file, which leaves an upload with only text fields.
        request.addFile(fileField, file);
        requestQueue.add(request);
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(User user, final ResultCallback<IntegralResult> callback) {
        String relationUrl = "/v2_user/save_user_info?ysx_api_version=2.0";

        Map<String, String> params = new HashMap<String, String>();
        // String.valueOf turns a null field into the text "null", and that text is sent as it is.
        params.put("uid", String.valueOf(user.getUid()));
        params.put("nick", String.valueOf(user.getNick()));
        params.put("nature", String.valueOf(user.getNature()));
        params.put("sex", String.valueOf(user.getSex()));
        params.put("birthday", String.valueOf(user.getBirthday()));
        params.put("signature", String.valueOf(user.getSignature()));
        params.put("province", String.valueOf(user.getProvince()));
        params.put("city", String.valueOf(user.getCity()));
        params.put("area", String.valueOf(user.getArea()));

        String headImgPath = user.getHead_image_url();

        // If the head image path names an existing local file, the same fields go as a multipart
        // upload under the field name "file". Otherwise they go as a plain request.
        if (!TextUtils.isEmpty(headImgPath)) {
            File headImg = new File(headImgPath);
            if (headImg != null && headImg.exists()) {
                enqueueUpload(relationUrl, params, "file" , headImg, IntegralResult.class, callback);
                return;
            }
        }

        enqueueRequestWithCallback(relationUrl, params, IntegralResult.class, callback);
    }

    /**
     * On success, copies the password the user typed into the returned user, so callers holding
     * result_data still have it.
     */
    class LoginCallback implements ResultCallback<UserResult> {
        ResultCallback<UserResult> callback;
        private String password;

        public LoginCallback(String password, ResultCallback<UserResult> callback) {
            super();
            this.callback = callback;
            this.password = password;
        }

        @Override
        public void onResult(UserResult result) {
            // result_data is taken to be non-null whenever isSuccess() is true.
            if (result.isSuccess()) {
                result.getResult_data().setUserpwd(password);
            }
            // callback may be null; the password is still attached to the result.
            if (callback != null) {
                callback.onResult(result);
            }
        }

    }

    /**
     * 登陆
     */
    public void login(User user, final ResultCallback<UserResult> callback) {
        String relationUrl = "/v2_user/login?ysx_api_version=2.0";
        Map<String, String> params = new HashMap<String, String>();
        String name = user.getUsername();
        // The login name goes under "mobile" when it looks like a phone number, and under
        // "username" otherwise.
        if (StringUtils.isMobile(name)) {
            params.put("mobile", name);
        } else {
            params.put("username", name);
        }
        // These values are put without String.valueOf, so null fields go into the map as null
        // rather than "null".
        params.put("userpwd", user.getUserpwd());
        params.put("type", user.getType());
        params.put("openid", user.getOpenid());
        params.put("nickname", user.getNick());
        params.put("sex", String.valueOf(user.getSex()));
        params.put("user_avatars", user.getHead_image_url());

        enqueueRequestWithCallback(relationUrl, params, UserResult.class, new LoginCallback(user.getUserpwd(), callback));
    }

    /**
     * 获取用户信息
     */
    public void getUserInfoByUid(int to_be_look_uid, int uid, ResultCallback<UserResult> callback) {
        String relationUrl = "/v2_user/get_user_info_by_uid?ysx_api_version=2.0";
        Map<String, String> params = new HashMap<String, String>();
        // The user being viewed goes as "uid" and the caller as "oid", the reverse of the argument
        // names.
        params.put("uid", String.valueOf(to_be_look_uid));
        params.put("oid", String.valueOf(uid));
        enqueueRequestWithCallback(relationUrl, params, UserResult.class, callback);
    }

    /**
     * 获取用户列表
     */
    public void getUserList(int uid, int to_be_look_uid, int type, int limit, int sort,
                            ResultCallback callback) {
        String relationUrl = "/v2_user/get_user_list?ysx_api_version=2.0";
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(uid));
        params.put("oid", String.valueOf(to_be_look_uid));
        params.put("type", String.valueOf(type));
        params.put("limit", String.valueOf(limit));
        // sort is only sent when it is positive; 0 or less leaves the key out.
        if (sort > 0) {
            params.put("sort", String.valueOf(sort));
        }
        switch (type) {
            case 4:
                enqueueRequestWithCallback(relationUrl, params, GameResultList.class, callback);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            default:
        }

    }

    /**
     * Sends only for types 3 and 5, parsed as GameResultList, and for type 6, parsed as
     * SearchTagResult. Any other type enqueues nothing, and the callback is never called.
     */
    public void search(int type, String text, int oid, int limit, int sort, ResultCallback callback) {
        String relationUrl = "/v2_search/index?ysx_api_version=2.0";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        // A null text is sent as "null".
        params.put("text", String.valueOf(text));
        params.put("oid", String.valueOf(oid));
        params.put("limit", String.valueOf(limit));
        if (sort > 0) {
            params.put("sort", String.valueOf(sort));
        }
        switch (type) {
            case 3:
            case 5:
                enqueueRequestWithCallback(relationUrl, params, GameResultList.class, callback);
                break;
            case 6:
                enqueueRequestWithCallback(relationUrl, params, SearchTagResult.class, callback);
                break;
        }
    }

    /**
     * 添加分享信息
     *
     * @param media 分享渠道
     */
    public void addShareMsg(int type, int from_uid, SHARE_MEDIA media, int top_id, ResultCallback<IntegralResult> callback) {
        String relationUrl = "/v2_user/add_share_msg?ysx_api_version=2.0";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("from_uid", String.valueOf(from_uid));
        // Channel code sent as share_type: QQ 1, QZONE 2, SINA 3, WEIXIN_CIRCLE 4, WEIXIN 5. Any
        // other channel stays 0. A null media throws NullPointerException at the switch.
        int share_type = 0;
        switch (media) {
            case SINA:
                share_type = 3;
                break;
            case QZONE:
                share_type = 2;
                break;
            case QQ:
                share_type = 1;
                break;
            case WEIXIN:
                share_type = 5;
                break;
            case WEIXIN_CIRCLE:
                share_type = 4;
                break;
        }
        params.put("share_type", String.valueOf(share_type));
        params.put("top_id", String.valueOf(top_id));
        enqueueRequestWithCallback(relationUrl, params, IntegralResult.class, callback);
    }

    /**
     * 添加分享信息
     *
     * @param media 分享渠道
     */
    public void addShareMsgWithMd5(int type, int from_uid, SHARE_MEDIA media, String md5key, ResultCallback<IntegralResult> callback) {
        String relationUrl = "/v2_user/add_share_msg?ysx_api_version=2.0";
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("from_uid", String.valueOf(from_uid));
        // Uses the same channel codes as addShareMsg; keep both tables in step.
        int share_type = 0;
        switch (media) {
            case SINA:
                share_type = 3;
                break;
            case QZONE:
                share_type = 2;
                break;
            case QQ:
                share_type = 1;
                break;
            case WEIXIN:
                share_type = 5;
                break;
            case WEIXIN_CIRCLE:
                share_type = 4;
                break;
        }
        params.put("share_type", String.valueOf(share_type));
        // The shared item is identified by md5key instead of top_id. A null key is sent as "null".
        params.put("md5key", String.valueOf(md5key));
        enqueueRequestWithCallback(relationUrl, params, IntegralResult.class, callback);
    }

    public void getRootTools(ResultCallback<RootToolsResult> callback) {
        String relationUrl = "/root_tool";
        enqueueRequestWithCallback(relationUrl, null, RootToolsResult.class, callback);
    }

    public void getVersion(ResultCallback<VersionResult> callback) {
        String relationUrl = "/version";
        Map<String, String> params = new HashMap<String, String>();
        // Falls back to "0" when the package lookup fails.
        String versionCode = "0";
        try {
            versionCode = String.valueOf(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        params.put("version_code", versionCode);
        params.put("os", "android");
        params.put("project", "app");
        enqueueRequestWithCallback(relationUrl, params, VersionResult.class, callback);
    }

    /**
     * 获取分享数目
     */
    public void getShareNum(ResultCallback<ActivityShareResult> callback) {
        String relationUrl = "/v2_activity/get_share_num?ysx_api_version=2.0";
        enqueueRequestWithCallback(relationUrl, null, ActivityShareResult.class, callback);
    }

    /**
     * 获取推荐标签
     */
    public void getRecommendTags(ResultCallback<AddTagResult> callback) {
        String relationUrl = "/v2_tag/get_recomment_tag?ysx_api_version=2.0";
        enqueueRequestWithCallback(relationUrl, null, AddTagResult.class, callback);
    }

    public void uploadErrorLog(User user, File logFile, ResultCallback<SimpleResult> callback) {
        String relationUrl = "/v2_user/save_user_error_file_log?ysx_api_version=2.0";
        Map<String, String> params = new HashMap<String, String>();
        // uid is only sent for a known user with a positive id.
        if (user != null && user.getUid() > 0) {
            params.put("uid", String.valueOf(user.getUid()));
        }
        // Without an existing log file nothing is enqueued, and the callback is never called.
        if (logFile != null && logFile.exists()) {
            enqueueUpload(relationUrl, params, "file", logFile, SimpleResult.class, callback);
        }
    }

}
