/*
 * Forwards each shell command result to its RootExec so it is written to the debug log.
 */
package com.dordero.core;

import eu.chainfire.libsuperuser.Shell;

import java.util.List;

class CommandLogger implements Shell.OnCommandResultListener {

    final RootExec rootExec;

    CommandLogger(RootExec rootExec) {
        this.rootExec = rootExec;
    }

    @Override
    public void onCommandResult(int commandCode, int exitCode, List<String> output) {
        rootExec.logCommandResult(commandCode, exitCode, output);
    }

}
