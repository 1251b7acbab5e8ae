// STAND-IN: not the real licence server. A local stand-in for development and tests that
// refuses every trial check. It never answers ACTIVE_TRIAL and never issues a key or grant.
package com.talvalix.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers POST /api/v1/trial/check on 127.0.0.1 with a refusal. Start: {@code start(0)} picks a free
 * port; {@code main} takes the port as its first argument (default 8787).
 */
public final class LicenceServerStandIn {
    public static final String REFUSAL = "{\"status\":\"TRIAL_DENIED\",\"reason\":\"Stand-in licence server: no trial\"}";

    private final HttpServer server;

    private LicenceServerStandIn(HttpServer server) {
        this.server = server;
    }

    public static LicenceServerStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/trial/check", exchange -> {
            byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
            int code = "POST".equals(exchange.getRequestMethod()) ? 200 : 405;
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, code == 200 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (code == 200) {
                    out.write(body);
                }
            }
        });
        server.start();
        return new LicenceServerStandIn(server);
    }

    /** Base URL to put in the app's "licence.server.url" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LicenceServerStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("Licence-server stand-in (always refuses) at " + standIn.baseUrl());
    }
}
