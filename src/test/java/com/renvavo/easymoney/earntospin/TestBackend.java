package com.renvavo.easymoney.earntospin;

import backend.BackendServer;

/** The back-end stand-in, started once in this JVM on the port that GetServices.baseUrl names. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer get() {
        if (server == null) {
            server = BackendServer.start(Integer.parseInt(System.getProperty("backend.port")));
        }
        return server;
    }
}
