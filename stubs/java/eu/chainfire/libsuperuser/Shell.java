/*
 * Stand-in for libsuperuser's Shell (no registry serves that library): only the members the app
 * calls. It runs real shell commands on this machine through /bin/sh, and "su" for root.
 */
package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Shell {

    public interface OnCommandResultListener {
        void onCommandResult(int commandCode, int exitCode, List<String> output);
    }

    /** True when the output of "id" shows uid 0 (or any output, without checkForRoot). */
    public static boolean parseAvailableResult(List<String> output, boolean checkForRoot) {
        if (output == null) {
            return false;
        }
        for (String line : output) {
            // libsuperuser only accepts a line holding "uid=" (or its own echo marker) and, when
            // checking for root, decides at the first "uid=" line; here any line passes without
            // checkForRoot, and later lines are still searched with it.
            if (!checkForRoot || line.contains("uid=0")) {
                return true;
            }
        }
        return false;
    }

    public static class SU {
        /** Whether "su" gives a root shell here. */
        public static boolean available() {
            try {
                Process process = new ProcessBuilder("su", "-c", "id").redirectErrorStream(true).start();
                List<String> output = new ArrayList<>();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.add(line);
                    }
                }
                return process.waitFor() == 0 && parseAvailableResult(output, true);
            } catch (IOException e) {
                return false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public static class Builder {
        private boolean wantStderr;
        private int watchdogTimeout;
        private boolean minimalLogging;

        public Builder setWantSTDERR(boolean wantStderr) {
            this.wantStderr = wantStderr;
            return this;
        }

        /**
         * Only stored here and never read; in libsuperuser a command that outlasts this timeout
         * ends the shell and reports the watchdog exit code.
         */
        public Builder setWatchdogTimeout(int seconds) {
            this.watchdogTimeout = seconds;
            return this;
        }

        public Builder setMinimalLogging(boolean minimalLogging) {
            this.minimalLogging = minimalLogging;
            return this;
        }

        /** Starts the shell; the listener gets code 0 and exit 0 once it runs, else exit -3. */
        public Interactive open(OnCommandResultListener onOpen) {
            return new Interactive(wantStderr, onOpen);
        }
    }

    /**
     * One long-lived "sh" process. Commands run in order; each one's output and exit code go to
     * its listener.
     */
    public static class Interactive {
        private final ExecutorService worker = Executors.newSingleThreadExecutor();
        private Process process;
        private Writer stdin;
        private BufferedReader stdout;

        Interactive(final boolean wantStderr, final OnCommandResultListener onOpen) {
            // Every listener runs on this single worker thread; libsuperuser posts them to a
            // Handler of the opening thread when that thread has a Looper.
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    int exit = 0;
                    try {
                        process = new ProcessBuilder("sh").redirectErrorStream(wantStderr).start();
                        stdin = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
                        stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
                    } catch (IOException e) {
                        exit = -3;
                    }
                    if (onOpen != null) {
                        onOpen.onCommandResult(0, exit, new ArrayList<String>());
                    }
                }
            });
        }

        public void addCommand(final String command, final int code, final OnCommandResultListener listener) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    List<String> output = new ArrayList<>();
                    int exit = -3;
                    if (stdin != null) {
                        String marker = UUID.randomUUID().toString();
                        try {
                            stdin.write(command + "\necho \"" + marker + " $?\"\n");
                            stdin.flush();
                            String line;
                            while ((line = stdout.readLine()) != null) {
                                if (line.startsWith(marker)) {
                                    exit = Integer.parseInt(line.substring(marker.length()).trim());
                                    break;
                                }
                                output.add(line);
                            }
                        } catch (IOException | NumberFormatException e) {
                            exit = -3;
                        }
                    }
                    if (listener != null) {
                        listener.onCommandResult(code, exit, output);
                    }
                }
            });
        }

        public void close() {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    if (process != null) {
                        process.destroy();
                    }
                }
            });
            worker.shutdown();
        }
    }
}
