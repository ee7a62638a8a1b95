/*
 * Shared setup for the recorder tests. prepared opens RecActivity on top of the app's task and
 * grants the capture consent it asks for. It then presses a record button and waits until the
 * float toolbar exists. firstStartTap must come next: it presses start and builds the
 * RecorderService from the intent the app asked the system to start. tap reaches toolbar buttons
 * by field name, so renaming those fields breaks every test that uses it.
 */
package com.dordero.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixsatro.gameshow.ConsentTest;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.gameshow.ui.RecActivity;
import com.ixsatro.rectools.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone around a recording: the main screen with capture consent given, the recorder
 * service running (the system starts it when the app asks), and a record button pressed.
 */
final class RecorderHost {
    RecActivity activity;
    RecorderService service;

    static RecorderHost prepared(int buttonId) throws InterruptedException {
        RecorderHost host = new RecorderHost();
        // The app's task must be on top before the activity is built, as Hosts.appTaskOnTop sets
        // it up.
        Hosts.appTaskOnTop(RecActivity.class);
        host.activity = Robolectric.buildActivity(RecActivity.class).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(host.activity).getNextStartedActivityForResult();
        // The answer goes to the consent request the activity started during setup.
        shadowOf(host.activity).receiveResult(consent.intent, Activity.RESULT_OK, ConsentTest.grantedCapture());
        host.activity.findViewById(buttonId).performClick();
        // The toolbar is created asynchronously, so callers may only touch it after this wait.
        Hosts.idleUntil(() -> RecorderToolBar.floatView != null);
        return host;
    }

    static RecorderHost prepared() throws InterruptedException {
        // The default is the portrait button used by most tests.
        return prepared(R.id.shupingBt);
    }

    /**
     * The first start tap loads the engine and asks for the recorder service, which the system
     * then starts; the start broadcast of that tap finds no receiver yet.
     */
    void firstStartTap() {
        tap("rightStartButton");
        // The started-service intent is the one the tap queued. Building the service from it gives
        // the same extras the real start would carry.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) delivers that intent with flags 0 and start id 1.
        service = Robolectric.buildService(RecorderService.class, start).create().startCommand(0, 1).get();
    }

    /** Presses one of the float toolbar's buttons, e.g. "rightStartButton". */
    static void tap(String button) {
        ((View) ReflectionHelpers.getField(RecorderToolBar.floatView, button)).performClick();
    }
}
