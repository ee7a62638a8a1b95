/*
 * Checks LoginActivity opened from the main screen. The password form rejects a blank field
 * locally and shows the server's answers for an unknown account, a wrong password and a disabled
 * account. On success it sets RESULT_OK, finishes, makes the user Controller's current user and
 * stores that user without the password. The qqLogin button signs in through the test social
 * service and logs in a user with that openid. The screen runs its login on a HandlerThread, which
 * must end once the screen is destroyed.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.widget.EditText;

import com.ZaldaTo.common.utils.PreferencesUtils;
import com.ixsatro.gameshow.Controller;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J29: password login checks its fields and the server's answers; QQ login signs in and logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public TestServer server = new TestServer();

    private LoginActivity login;
    /**
     * Set by open, so after the second open it drives the second login screen, which is the one
     * destroyed at the end.
     */
    private ActivityController<LoginActivity> controller;

    private void tryLogin(String account, String password) {
        ((EditText) login.findViewById(R.id.accountTv)).setText(account);
        ((EditText) login.findViewById(R.id.passwordTv)).setText(password);
        login.findViewById(R.id.loginBt).performClick();
    }

    private LoginActivity open() {
        RecActivity caller = Robolectric.buildActivity(RecActivity.class).setup().get();
        // LoginActivity.start is used so the screen gets the intent the app builds for it.
        LoginActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void passwordLoginErrorsThenSuccessAndQqLogin() throws Exception {
        login = open();
        // An account of a single space counts as empty, and the toast comes without a server call.
        tryLogin(" ", "secret1");
        assertEquals(login.getString(R.string.name_or_pwd_can_not_be_empty), ShadowToast.getTextOfLatestToast());

        tryLogin("nobody", "secret1");
        Hosts.idleUntil(() -> login.getString(R.string.account_and_pw_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        tryLogin("player1", "wrong");
        // The reset runs after the click but before the main looper is idled, so the answer is not
        // yet posted, and the identical toast left by the previous attempt cannot satisfy the
        // wait.
        ShadowToast.reset();
        Hosts.idleUntil(() -> login.getString(R.string.account_and_pw_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        tryLogin("13800000002", "secret2");
        Hosts.idleUntil(() -> login.getString(R.string.account_disableed_Wechat_contact).equals(ShadowToast.getTextOfLatestToast()));
        // A disabled account must leave the screen open.
        assertFalse(login.isFinishing());

        tryLogin("13800000001", "secret1");
        Hosts.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功，积分+2", ShadowToast.getTextOfLatestToast());
        assertEquals(1001, Controller.getInstance(login).getUser().getUid());
        // The signed-in user is kept on the phone without the password.
        assertFalse(PreferencesUtils.getString(login, "current_user").contains("secret1"));

        login = open();
        login.findViewById(R.id.qqLogin).performClick();
        Hosts.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(UMSocialService.TEST_OPENID, Controller.getInstance(login).getUser().getOpenid());
        assertTrue(Controller.getInstance(login).getUser().getUid() >= 5000);

        // Closed, the screen's login thread ends.
        HandlerThread thread = ReflectionHelpers.getField(login, "handlerThread");
        controller.pause().stop().destroy();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }
}
