/*
 * Checks the bit-rate choice across two screens. RecSettingActivity shows the current value next
 * to its bit_rate row, and RecBitRateSettingActivity saves a choice into RecordConfig and
 * finishes. Choosing 3M stores 3000000. The settings screen shows the new value after a pause and
 * resume, and a new bit-rate screen starts with it checked.
 */
package com.ixsatro.gameshow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordero.core.RecordConfig;
import com.ixsatro.gameshow.TestServer;
import com.ixsatro.rectools.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J15: the bit-rate screen saves the choice (adaptive is 0) and the settings screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class BitRateSettingTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void choiceIsSavedAndShown() {
        ActivityController<RecSettingActivity> settings = Robolectric.buildActivity(RecSettingActivity.class).setup();
        assertEquals(settings.get().getString(R.string.rec_bit_default),
                ((TextView) settings.get().findViewById(R.id.bit_rate_arrow)).getText().toString());
        settings.get().findViewById(R.id.bit_rate).performClick();
        Intent open = shadowOf(settings.get()).getNextStartedActivity();
        RecBitRateSettingActivity bitRate = Robolectric.buildActivity(RecBitRateSettingActivity.class, open).setup().get();
        // Nothing has been saved yet, so the adaptive choice, stored as 0, is the one checked.
        assertTrue(((RadioButton) bitRate.findViewById(R.id.rec_rate_default)).isChecked());

        ((RadioButton) bitRate.findViewById(R.id.rec_rate_3m)).setChecked(true);
        assertTrue(bitRate.isFinishing());
        assertEquals(3000000, RecordConfig.getConfig(bitRate).bitRate);
        // The settings screen is paused and resumed so that it refreshes its text with the new
        // value.
        settings.pause().resume();
        assertEquals(settings.get().getString(R.string.rec_bit_3m),
                ((TextView) settings.get().findViewById(R.id.bit_rate_arrow)).getText().toString());

        // This screen is built without the opening intent, so its checked button can only come
        // from the saved config.
        RecBitRateSettingActivity again = Robolectric.buildActivity(RecBitRateSettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rec_rate_3m)).isChecked());
    }
}
