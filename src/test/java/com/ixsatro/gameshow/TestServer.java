/*
 * As a JUnit rule, it starts a StubServer on the default port before each test method and stops it
 * after, so each test gets fresh stub data.
 */
package com.ixsatro.gameshow;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/** Starts the stub server on the port of the app's host setting for one test class. */
public class TestServer extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(StubServer.defaultDataDir()).start(StubServer.DEFAULT_PORT);
    }

    @Override
    protected void after() {
        server.stop();
    }
}
