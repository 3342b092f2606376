package com.solberex;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Points the app at the backend's stand-in (stubs/server/backend.py) on this machine: the one
 * listening on -Dbackend.port when given, else one it starts for each test, fresh from its seed.
 * The port is fixed before ConfigureURLS loads, since that class builds its URLs once.
 */
public final class Backend {
    private static Process server;

    private Backend() {
    }

    public static synchronized void start() throws Exception {
        String given = System.getProperty("backend.port");
        if (System.getProperty("promoter.server") == null) {
            int port = given != null ? Integer.parseInt(given) : freePort();
            String host = "http://127.0.0.1:" + port;
            System.setProperty("promoter.server", host);
            System.setProperty("promoter.reset.server", host);
            System.setProperty("backend.started.port", String.valueOf(port));
        }
        int port = Integer.parseInt(System.getProperty("backend.started.port"));
        if (given != null && server == null && listening(port)) {
            return;
        }
        if (server != null) {
            stop();
        }
        server = new ProcessBuilder("python3", "stubs/server/backend.py", "--port", String.valueOf(port))
                .redirectOutput(new File("target/backend.log")).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 15000;
        while (!listening(port)) {
            if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the backend stand-in did not start");
            }
            Thread.sleep(50);
        }
    }

    /** Stops the stand-in, so the app's next request gets no reply, as without network. */
    public static synchronized void stop() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
