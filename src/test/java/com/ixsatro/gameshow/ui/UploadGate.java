package com.ixsatro.gameshow.ui;

import com.ixsatro.gameshow.Hosts;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Holds the upload thread after its first part until the test has acted, so that a pause comes
 * in the middle of an upload.
 */
class UploadGate extends UploadTest.EventLog {
    private final CountDownLatch reached = new CountDownLatch(1);
    private final CountDownLatch gate = new CountDownLatch(1);

    UploadGate(List<String> events) {
        super(events);
    }

    @Override
    public void onUploadProgress(String id, float progress) {
        reached.countDown();
        try {
            gate.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void awaitFirstPart() throws InterruptedException {
        Hosts.idleUntil(() -> reached.getCount() == 0);
    }

    void open() {
        gate.countDown();
    }
}
