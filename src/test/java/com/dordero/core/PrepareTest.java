/*
 * Presets the record-button press count, then prepares with the landscape button. The test checks
 * the rotation saved in RecordConfig, the jump to the home screen, the visible float toolbar, the
 * final broadcast and the dialog shown on that press.
 */
package com.dordero.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ZaldaTo.common.utils.PreferencesUtils;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J5: a record button saves the rotation, goes home, shows the float toolbar and asks for ready. */
@RunWith(RobolectricTestRunner.class)
public class PrepareTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void landscapeSavesRotationGoesHomeAndShowsToolbar() throws Exception {
        // Starting the count at 9 makes the press inside prepared the tenth.
        PreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "click_count", 9);
        RecorderHost host = RecorderHost.prepared(R.id.hengpingBt);

        // The landscape button stores a rotation of 270. The portrait setups in RecordTest record
        // with videoRotate=0.
        assertEquals(270, RecordConfig.getConfig(host.activity).rotate);
        Intent home = shadowOf(host.activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(RecorderToolBar.floatView.isShown());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // RECORD_READY must be the last broadcast sent, after any others from the press.
        assertEquals(RecorderService.RecorderAction.RECORD_READY, sent.get(sent.size() - 1).getAction());
        // The tenth press also offers the full app.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The offer dialog is recognised by its confirm view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
    }
}
