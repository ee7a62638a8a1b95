/*
 * Keeps one interactive shell through libsuperuser and tracks whether root access was granted.
 * When the shell's opening command succeeds it runs "id" and sets rootGranted from the parsed
 * output; any non-zero exit code clears the flag. Commands are queued on the shell with the
 * command string's hash code as their code, and their results are written to the debug log. start
 * must run before any command, since shell is null until then and again after stop.
 */
package com.dordero.core;

import com.ZaldaTo.common.utils.LogUtils;

import eu.chainfire.libsuperuser.Shell;

import java.util.Iterator;
import java.util.List;

public class RootExec {

    private static final String TAG = "RootExec";

    private Shell.Interactive shell;

    boolean rootGranted = false;

    Shell.OnCommandResultListener commandCallback = new CommandLogger(this);

    RootExec() {
    }

    private boolean keepAlive;

    public void start() {
        shell = new Shell.Builder().
                setWantSTDERR(true).
                setWatchdogTimeout(5).
                setMinimalLogging(true).
                        open(new Shell.OnCommandResultListener() {
                    @Override
                    public void onCommandResult(int commandCode, int exitCode, List<String> output) {
                        logCommandResult(commandCode, exitCode, output);
                        if (exitCode != 0) {
                            rootGranted = false;
                        } else {
                            checkRootAccess();
                        }
                    }
                });
        LogUtils.d(TAG, "started");
    }

    final void checkRootAccess() {
        runCommandWithCallback("id", new Shell.OnCommandResultListener() {
            @Override
            public void onCommandResult(int commandCode, int exitCode, List<String> output) {
                logCommandResult(commandCode, exitCode, output);
                if (exitCode != 0) {
                    rootGranted = false;
                } else {
                    // Passing true makes the parse check the id output for root, not just for a
                    // working shell.
                    rootGranted = Shell.parseAvailableResult(output, true);
                }
            }
        });
    }

    public void stop() {
        LogUtils.d(TAG, "stoped");
        try {
            if (shell != null) {
                shell.close();
            }
        } catch (Exception e) {
        }
        shell = null;
    }

    public boolean isRootGranted() {
        return rootGranted;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    final void logCommandResult(int commandCode, int exitCode, List<String> output) {
        StringBuilder sb = new StringBuilder();
        sb.append("commandCode = " + commandCode);
        sb.append(",");
        sb.append("exitCode = " + exitCode);
        sb.append(",");
        sb.append("output");
        sb.append(":");
        // Lines are appended straight after "output:", each followed by a newline; null or empty
        // output leaves only the two codes.
        if (output != null && !output.isEmpty()) {
            Iterator<String> iterator = output.iterator();
            while(iterator.hasNext()){
                String next = iterator.next();
                sb.append(next);
                sb.append("\n");
            }
        }
        LogUtils.d(TAG, sb.toString());
    }

    public void runCommand(String cmd) {
        // "su" in any case is skipped once root is granted; otherwise it is sent and followed by a
        // fresh root check. Every other command is always sent.
        if (!"su".equalsIgnoreCase(cmd) || !isRootGranted()) {
            runCommandWithCallback(cmd, commandCallback);
            if ("su".equalsIgnoreCase(cmd)) {
                checkRootAccess();
            }
        }
    }

    public void runCommandWithCallback(String cmd, Shell.OnCommandResultListener callback) {
        // Equal command strings share one hash code, so their results cannot be told apart by
        // commandCode.
        LogUtils.d(TAG, "exec requestCode=" + cmd.hashCode() + ",  cmd=" + cmd);
        shell.addCommand(cmd, cmd.hashCode(), callback);
    }
}
