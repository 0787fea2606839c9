/*
 * Stand-in for the watch maker's server, which the watch SDK asks twice: the licence check
 * (HVPInfoUtil) and the firmware check (OadUpDateCheckOprate). It runs on this machine only, on
 * 127.0.0.1, and the SDK finds it through the manifest meta-data com.evmero.protocol.SERVER_URL.
 * The licence check is always refused. The firmware answer is computed from the files in one
 * folder, each named DEVICENUMBER_VERSION.bin, for example 12_1.0.2.bin.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MakerServer {
    private final HttpServer server;
    private final File firmwareDir;

    private MakerServer(int port, File firmwareDir) throws IOException {
        this.firmwareDir = firmwareDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sdk/check", exchange -> {
            drain(exchange);
            answer(exchange, 403, "{\"code\":403,\"msg\":\"refused\"}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/oad/version", this::version);
        server.createContext("/oad/file/", this::file);
        server.start();
    }

    public static MakerServer start(int port, File firmwareDir) throws IOException {
        return new MakerServer(port, firmwareDir);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The newest firmware file of the device number asked for in the query, or 404.
     */
    private void version(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String deviceNumber = query != null && query.startsWith("deviceNumber=") ? query.substring(13) : "";
        String newest = null;
        File[] files = firmwareDir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            String name = f.getName();
            if (name.startsWith(deviceNumber + "_") && name.endsWith(".bin")) {
                String version = name.substring(deviceNumber.length() + 1, name.length() - 4);
                if (newest == null || compareVersions(version, newest) > 0) {
                    newest = version;
                }
            }
        }
        if (deviceNumber.isEmpty() || newest == null) {
            answer(exchange, 404, "{\"code\":404}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = "{\"version\":\"" + newest + "\",\"file\":\""
                + deviceNumber + "_" + newest + ".bin\"}";
        answer(exchange, 200, body.getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/oad/file/".length());
        File f = new File(firmwareDir, name);
        if (name.contains("/") || !f.isFile()) {
            answer(exchange, 404, new byte[0]);
            return;
        }
        answer(exchange, 200, Files.readAllBytes(f.toPath()));
    }

    /**
     * Compares dotted versions number by number: 1.0.10 is newer than 1.0.9.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static void drain(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
