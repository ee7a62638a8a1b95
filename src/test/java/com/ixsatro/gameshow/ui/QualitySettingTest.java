/*
 * Walks from the settings screen to the quality screen and back. Checking a radio button saves the
 * choice in RecordConfig and finishes the quality screen, and the settings screen then shows the
 * saved label. A second quality screen, built after RecPlay.initialize, offers uhd and preselects
 * the hd value saved earlier. Because of this the steps depend on running in the order written.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZaldaTo.core.RecPlay;
import com.dordero.core.RecordConfig;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J14: the quality screen saves the choice; uhd is offered only when the engine supports it. */
@RunWith(RobolectricTestRunner.class)
public class QualitySettingTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void choiceIsSavedAndUhdFollowsEngineSupport() {
        ActivityController<RecSettingActivity> settings = Robolectric.buildActivity(RecSettingActivity.class).setup();
        settings.get().findViewById(R.id.quality).performClick();
        // The quality screen is built from the intent the settings screen actually started, not
        // from one made by the test.
        Intent open = shadowOf(settings.get()).getNextStartedActivity();
        RecQualitySettingActivity quality = Robolectric.buildActivity(RecQualitySettingActivity.class, open).setup().get();
        // The engine is not loaded yet, so it cannot tell that it records uhd.
        assertEquals(View.GONE, quality.findViewById(R.id.rec_uhd).getVisibility());
        // With nothing saved yet, sd is the checked option.
        assertTrue(((RadioButton) quality.findViewById(R.id.rec_sd)).isChecked());

        ((RadioButton) quality.findViewById(R.id.rec_hd)).setChecked(true);
        // Checking a button is enough to finish the screen; no separate save step is needed.
        assertTrue(quality.isFinishing());
        assertEquals("hd", RecordConfig.getConfig(quality).videoQuality);
        // The label is read only after a pause and resume, because the settings screen is expected
        // to refresh its value when it comes back to the front.
        settings.pause().resume();
        assertEquals(settings.get().getString(R.string.rec_hd),
                ((TextView) settings.get().findViewById(R.id.quality_arrow_value)).getText().toString());

        RecPlay.initialize(RuntimeEnvironment.getApplication());
        // This screen is built without the settings screen's intent and still shows the saved hd
        // choice.
        RecQualitySettingActivity withEngine = Robolectric.buildActivity(RecQualitySettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, withEngine.findViewById(R.id.rec_uhd).getVisibility());
        assertTrue(((RadioButton) withEngine.findViewById(R.id.rec_hd)).isChecked());
    }
}
