/*
 * Checks how RecActivity reads the "key" extra and what it stores on pause. A missing or
 * undecodable key leaves Controller without a user. A key encrypted with AesCipher.DEFAULT_KEY
 * from a JSON user becomes Controller's user. With the app's task listed on top, pausing stores
 * that top activity under "current_top_task". The header texts are checked against the app's
 * string resources.
 */
package com.ixsatro.gameshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.ZaldaTo.common.utils.PreferencesUtils;
import com.ixsatro.gameshow.tools.AesCipher;
import com.ixsatro.gameshow.ui.RecActivity;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J2: the main screen, the caller app's user key, and the top activity stored on pause. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void callerKeyBecomesUserAndPauseStoresTopActivity() {
        // Without a key the app has no user, and it pauses with no task of its own listed.
        ActivityController<RecActivity> plain = Robolectric.buildActivity(RecActivity.class).setup();
        assertNull(Controller.getInstance(plain.get()).getUser());
        plain.pause();
        // Nor with a key that does not decode.
        assertNull(Controller.getInstance(Robolectric.buildActivity(RecActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecActivity.class).putExtra("key", "bm90LWEta2V5")).setup().get()).getUser());

        // The JSON carries uid as the string "77"; the asserts below expect it read as the int 77,
        // and user_name as the nick.
        String key = AesCipher.encrypt(AesCipher.DEFAULT_KEY,
                "{\"uid\":\"77\",\"user_name\":\"caller\",\"user_flag\":\"1\",\"wb_uid\":\"w77\"}");
        // The task must be listed before the activity is built and paused, since the pause reads
        // the running tasks; the plain activity above paused with none listed.
        Hosts.appTaskOnTop(RecActivity.class);
        ActivityController<RecActivity> controller = Robolectric.buildActivity(RecActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecActivity.class).putExtra("key", key)).setup();
        RecActivity activity = controller.get();

        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.header_mid_title_tv)).getText().toString());
        assertEquals(activity.getString(R.string.full_version),
                ((TextView) activity.findViewById(R.id.header_left_Tv)).getText().toString());
        assertEquals(77, Controller.getInstance(activity).getUser().getUid());
        assertEquals("caller", Controller.getInstance(activity).getUser().getNick());

        controller.pause();
        // The stored value is ComponentName.toString of the top activity, so the package in it is
        // the one the app's R class belongs to.
        assertEquals("ComponentInfo{com.ixsatro.rectools/" + RecActivity.class.getName() + "}",
                PreferencesUtils.getString(activity, "current_top_task"));
    }

}
