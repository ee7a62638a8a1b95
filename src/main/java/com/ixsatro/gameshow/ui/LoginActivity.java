/*
 * Login screen that signs a user in with an account and password typed into two fields, or through
 * QQ authorization. Both paths build a User and pass it to mRequest.login with the same callback
 * object. onClick dispatches on the clicked view's id. For QQ, loginWithQq registers the QQ SSO
 * handler and starts OAuth, and authorizeQq fetches the QQ profile. LoginHandler runs on a
 * HandlerThread that is started in onCreate and quit in onDestroy; on message 0 it turns a profile
 * map plus the openId field into a "qq" User, so openId must be set before that message is
 * handled.
 */
package com.ixsatro.gameshow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.auth.QQAuth;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.ixsatro.gameshow.http.ResultCallback;
import com.ixsatro.gameshow.http.rs.UserResult;
import com.ixsatro.gameshow.model.User;
import com.ixsatro.gameshow.tools.ToastUtils;
import com.ixsatro.gameshow.tools.KeyboardUtils;
import com.ixsatro.rectools.R;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * If the screen opened with this code returns RESULT_OK, onActivityResult passes RESULT_OK on
     * and closes this screen too.
     */
    private static final int REQUEST_CODE_REGISTER = 199;
    private static final int REQUEST_CODE_QQ = 1102;

    private TextView registerView;
    private TextView forgetPasswordView;

    private ImageButton qqLoginButton;
    private Button loginButton;

    EditText accountEdit;
    EditText passwordEdit;

    private View backgroundView;
    private View closeView;

    /**
     * Read from the "From" extra; it is 0 when the extra is absent.
     */
    private int fromSource;

    /**
     * Static, so each onCreate replaces the instance that every LoginActivity sees.
     */
    public static QQAuth qqAuth;
    public String qqAppId;

    /**
     * One callback object serves both password and QQ login, so it cannot tell which path made the
     * request.
     */
    private ResultCallback<UserResult> loginCallback = new LoginResultCallback(this);

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        fromSource = getIntent().getIntExtra("From", 0);
        // The thread must be started before getLooper, which waits until the thread's looper
        // exists; the handler is then bound to that background looper.
        handlerThread = new HandlerThread("thread");
        handlerThread.start();
        handler = new LoginHandler(handlerThread.getLooper());
        qqAppId = "YOUR_QQ_APP_ID";
        qqAuth = QQAuth.createInstance(qqAppId, this);
        initViews();
    }

    private void initViews() {
        backgroundView = findViewById(R.id.view);
        backgroundView.setOnClickListener(this);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        registerView = (TextView) findViewById(R.id.registerTv);
        forgetPasswordView = (TextView) findViewById(R.id.forgetPassWordTv);


        accountEdit = (EditText) findViewById(R.id.accountTv);
        passwordEdit = (EditText) findViewById(R.id.passwordTv);


        qqLoginButton = (ImageButton) findViewById(R.id.qqLogin);
        loginButton = (Button) findViewById(R.id.loginBt);
        forgetPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Quitting the looper drops any messages still queued, so a QQ profile message that
        // arrives late is never turned into a login.
        handlerThread.quit();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Logged on every resume, including returns from other screens, not only on first display.
        MobclickAgent.onEvent(mContext, "login_page");
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.view:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.iv_close:
                MobclickAgent.onEvent(mContext, "click_close_icon");
                finish();
                break;
            case R.id.loginBt:
                MobclickAgent.onEvent(mContext, "click_login");
                // Both fields are trimmed, so input of "  " becomes "" and is rejected as empty
                // below.
                String username = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    ToastUtils.showToastResource(mContext, R.string.name_or_pwd_can_not_be_empty, Toast.LENGTH_SHORT);
                } else {
                    // The wait dialog is shown here, but nothing in this method closes it.
                    showWaitDialog();
                    User user = new User();
                    user.setUsername(username);
                    user.setUserpwd(password);
                    // Password login sends an empty type and openid, while the QQ path sets type
                    // "qq" and an openid.
                    user.setType("");
                    user.setOpenid("");
                    mRequest.login(user, loginCallback);
                }
                break;
            case R.id.qqLogin:
                MobclickAgent.onEvent(mContext, "click_qq_login");
                loginWithQq();
                break;
        }
    }

    private void loginWithQq() {
        //此处放上自己的appId和app Secret
        new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        // The controller is looked up by the key "com.umeng.login" with RequestType.SOCIAL.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
        // The listener gets this activity and the controller, which is the argument authorizeQq
        // needs to fetch the profile.
        mController.doOauthVerify(mContext, SHARE_MEDIA.QQ, new LoginAuthListener(this, mController));
    }

    void authorizeQq(UMSocialService mController) {
        // The wait dialog covers the profile fetch and the login request that follows it.
        showWaitDialog();
        mController.getPlatformInfo(this, SHARE_MEDIA.QQ, new ShareDataListener(this));
    }

    /**
     * handleMessage runs on handlerThread, not the UI thread, so the login request for QQ starts
     * from a background thread.
     */
    class LoginHandler extends Handler {
        public LoginHandler() {
        }

        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only what == 0 is handled; any other message is ignored.
                case 0:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    Log.i("tag", "-----------response======>>>" + map.toString());
                    // These fields are written here on the background thread.
                    nickName = (String) map.get("screen_name");
                    headImageUrl = (String) map.get("profile_image_url");
                    gender = (String) map.get("gender");
                    User user = new User();
                    user.setNick(nickName);
                    user.setHead_image_url(headImageUrl);
                    user.setUsername("");
                    user.setUserpwd("");
                    user.setType("qq");
                    user.setOpenid(openId);
                    // The literal is on the left, so a null gender is safe and gives 0; only an
                    // exact match with "男" gives 1.
                    if ("男".equals(gender)) {
                        user.setSex(1);
                    } else {
                        user.setSex(0);
                    }
                    mRequest.login(user, loginCallback);
                    break;
            }
        }
    }

    LoginHandler handler;
    HandlerThread handlerThread;
    private String nickName;
    private String headImageUrl;
    private String gender;
    /**
     * Package-private and read in LoginHandler; it is never assigned within this class.
     */
    String openId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the register result with RESULT_OK closes the screen. Cancelled results and any
        // other request code just fall through to super.
        if (REQUEST_CODE_REGISTER == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
