/*
 * Runs the app from its launcher screen against the stub server and saves each screen as a PNG.
 * The splash is shown and the main looper is advanced 1.5 s, after which the activity the splash
 * started is opened as the main screen. The test then waits for the version-check dialog. save
 * lays each root out at 720×1280 and draws it into a bitmap.
 */
package com.ixsatro.gameshow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixsatro.gameshow.ui.RecActivity;
import com.ixsatro.gameshow.ui.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The program's start (README): the stub server runs on this machine and Robolectric hosts the
 * app, from its launcher screen on. Each screen shown is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void run() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        save(welcome.getWindow().getDecorView(), "1-splash");
        // The splash's next activity is read only after the looper has been advanced by this much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The main screen is built from the splash's own intent, so any extras it set carry over.
        Hosts.appTaskOnTop(RecActivity.class);
        RecActivity main = Robolectric.buildActivity(RecActivity.class, next).setup().get();
        save(main.getWindow().getDecorView(), "2-main");
        // The version check answers while the main screen shows: the update offer.
        Hosts.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        save(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "3-update-offer");
        System.out.println("screens saved under " + new File("target/screens").getAbsolutePath());
    }

    static void save(View root, String name) throws IOException {
        // Both specs are EXACTLY, so every root is captured at the same 720×1280 size whatever the
        // device configuration.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates target/screens on the first run and leaves it alone after that.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 does not change the output. The try block
            // closes the stream even if compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
