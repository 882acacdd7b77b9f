/*
 * Stand-in for the app-list web service that the app calls as CallApi.strURL/methodName/appID.
 * A small HTTP server on 127.0.0.1 that answers each GET with the file at that path (repeated
 * slashes collapse) under the data folder it is given, 404 when there is none. In files other than
 * PNG images, "{base}" is replaced by the server's own address, so that the icon links of a reply
 * point back at it.
 */
package appliststub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppListServer {

    private final HttpServer server;
    private final File dataDir;

    /** Starts the server on a free loopback port. */
    public AppListServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        File file = new File(dataDir, exchange.getRequestURI().getPath().replaceAll("/+", "/"));
        int status = 404;
        byte[] body = new byte[0];
        if ("GET".equals(exchange.getRequestMethod()) && file.isFile()) {
            status = 200;
            body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".png")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else {
                body = new String(body, StandardCharsets.UTF_8).replace("{base}", url())
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
