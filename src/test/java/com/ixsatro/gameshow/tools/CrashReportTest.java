/*
 * Checks that an exception left uncaught on a background thread is written by ACRA into the
 * directory from FileUtils.getErrorDir. The test swaps ACRA's stored default handler for a no-op
 * and crashes a thread. It then waits for exactly one file there whose text starts with
 * STACK_TRACE and holds the exception's message.
 */
package com.ixsatro.gameshow.tools;

import static org.junit.Assert.assertTrue;

import com.ZaldaTo.common.utils.FileUtils;
import com.ixsatro.gameshow.Hosts;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J32: the app reports an uncaught exception silently into an error file. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionLeavesReportFile() throws Exception {
        // What the system does after the report (ending the process) is left to a no-op here.
        ReflectionHelpers.setField(ACRA.getErrorReporter(), "mDfltExceptionHandler",
                (Thread.UncaughtExceptionHandler) (thread, error) -> { });
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("recorder crashed");
        });
        crash.start();
        // Joining waits for the thread to end, but the report may be written later, so the
        // directory is polled.
        crash.join();

        File dir = new File(FileUtils.getErrorDir());
        // Requiring exactly one file relies on the directory holding no earlier reports.
        Hosts.idleUntil(() -> dir.list() != null && dir.list().length == 1);
        String report = new String(Files.readAllBytes(dir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report, report.startsWith("STACK_TRACE") && report.contains("recorder crashed"));
    }
}
