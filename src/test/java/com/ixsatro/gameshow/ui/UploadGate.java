/*
 * Test listener that stops the upload thread at its first progress callback and holds it there
 * until the test calls open. heldAfterFirstPart registers the listener, fills the share form and
 * presses upload. It returns only once the thread has reached the gate, so the test can act while
 * the upload is under way. All other events are recorded as in UploadTest.EventLog.
 */
package com.ixsatro.gameshow.ui;

import com.ZaldaTo.core.RecPlay;
import com.ZaldaTo.share.ShareManager;
import com.ixsatro.gameshow.Hosts;
import com.ixsatro.rectools.R;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Holds the upload thread after its first part until the test has acted, so that a pause comes
 * in the middle of an upload.
 */
class UploadGate extends UploadTest.EventLog {
    /**
     * reached is counted down by the upload thread, and gate by the test through open.
     */
    private final CountDownLatch reached = new CountDownLatch(1);
    private final CountDownLatch gate = new CountDownLatch(1);

    UploadGate(List<String> events) {
        super(events);
    }

    @Override
    public void onUploadProgress(String id, float progress) {
        // Every progress call counts down and waits, but once both latches are at zero, later
        // calls pass straight through.
        reached.countDown();
        try {
            gate.await();
        } catch (InterruptedException e) {
            // The interrupt flag is set again, so the upload thread can still see that it was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }

    /** Fills in the share screen, starts the upload and holds it after its first part. */
    static UploadGate heldAfterFirstPart(ShareHost host, String title) throws InterruptedException {
        // A copy-on-write list is used because the upload thread adds events while the test thread
        // reads them.
        UploadGate gate = new UploadGate(new CopyOnWriteArrayList<String>());
        RecPlay.Sharer.registerListener(gate);
        host.fill(title);
        host.share.findViewById(R.id.ysx_update).performClick();
        // Without this wait the test could change the network or cancel before the upload had
        // started.
        Hosts.idleUntil(() -> gate.reached.getCount() == 0);
        return gate;
    }

    /** Whether the running upload of the video has been asked to stop. */
    static boolean stopAsked(String videoId) {
        ShareManager share = (ShareManager) RecPlay.getIShare();
        // Reads the private mCancel flag of the task that the share manager keeps under the
        // video's ID; the tests pass the file's MD5 as that ID.
        return (Boolean) ReflectionHelpers.getField(share.getUploadTaskMaps().get(videoId), "mCancel");
    }

    void open() {
        gate.countDown();
    }
}
