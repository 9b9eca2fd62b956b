package testsupport;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubserver.StubServer;

/**
 * Starts the server stand-ins of stubs/server once per test JVM, on an ephemeral loopback port, and points the
 * app at them (the api.base setting core.ApiUrls reads when it is first loaded).
 */
public final class StandIns {
    private static HttpServer server;

    private StandIns() {
    }

    public static synchronized String start() {
        if (System.getProperty("api.base") == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return System.getProperty("api.base");
    }
}
