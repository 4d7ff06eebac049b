// Stand-in for SpigotMC's update API: answers the version registered for a resource id, on 127.0.0.1.
package org.spigotmc.api;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateApiServer {

    private final Map<String, String> versions = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** Serves {@code GET /legacy/update.php?resource=<id>}; port 0 takes a free one. */
    public UpdateApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/legacy/update.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Only a query that starts with resource= is matched, and everything after it, any
            // further parameters included, is taken as the id, where the real endpoint reads that
            // parameter on its own.
            String version = query != null && query.startsWith("resource=") ? versions.get(query.substring(9)) : null;
            byte[] body = (version == null ? "Resource not found" : version).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void register(String resourceId, String version) {
        versions.put(resourceId, version);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Usage: UpdateApiServer <port> <id>=<version>... */
    public static void main(String[] args) throws IOException {
        UpdateApiServer api = new UpdateApiServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] idAndVersion = args[i].split("=", 2);
            api.register(idAndVersion[0], idAndVersion[1]);
        }
        System.out.println("Serving http://127.0.0.1:" + api.getPort() + "/legacy/update.php?resource= " + api.versions);
    }
}
