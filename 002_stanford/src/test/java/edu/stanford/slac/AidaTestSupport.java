package edu.stanford.slac;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.aida.AidaStandInServer;

/** Starts the AIDA stand-in once per test JVM on a free loopback port. */
public final class AidaTestSupport {
    /**
     * Read and set only inside the synchronized start, so concurrent callers start one server at
     * most.
     */
    private static boolean started;

    private AidaTestSupport() {
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Path ior = Files.createTempFile("aida", ".ior");
        AidaStandInServer.start("127.0.0.1", port, ior);
        System.setProperty("aida.nameserver.file", ior.toString());
        started = true;
    }
}
