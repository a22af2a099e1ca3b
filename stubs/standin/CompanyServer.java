package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the company's servers, on 127.0.0.1, serving what its data file gives:
 * - the nav service over TCP (navTcpPort: a line with the id in, the id's "nav" entry out as one
 *   line of JSON, or an empty line) and over HTTP (navHttpPort: GET /nav?id=...);
 * - the OSS configs on navHttpPort: GET /oss/NAME answers "oss".NAME;
 * - HTTP nodes, one on each port that "httpNodes" names: GET / answers ok, a path among the
 *   node's routes answers its JSON, whatever the method;
 * - TCP nodes on each of "tcpNodes", which write to each connection the IM messages that
 *   "tcpMessages" lists for their port, one JSON line each, then close it.
 * A node listed in an OSS config but not in httpNodes or tcpNodes is down. Each request is logged
 * in requests ("METHOD path body" or "tcp-nav id").
 * Run: java standin.CompanyServer DATA_FILE
 */
public class CompanyServer implements Closeable {
    public final JsonObject data;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Closeable> servers = new ArrayList<>();

    public CompanyServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer navHttp = http(data.get("navHttpPort").getAsInt());
        navHttp.createContext("/nav", exchange -> answer(exchange, data.getAsJsonObject("nav").get(query(exchange))));
        navHttp.createContext("/oss/", exchange -> answer(exchange,
                data.getAsJsonObject("oss").get(exchange.getRequestURI().getPath().substring(5))));
        for (String port : data.getAsJsonObject("httpNodes").keySet()) {
            JsonObject routes = data.getAsJsonObject("httpNodes").getAsJsonObject(port);
            http(Integer.parseInt(port)).createContext("/", exchange -> answer(exchange,
                    exchange.getRequestURI().getPath().equals("/") ? JsonParser.parseString("\"ok\"")
                            : routes.get(exchange.getRequestURI().getPath())));
        }
        tcp(data.get("navTcpPort").getAsInt(), socket -> {
            String id = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            requests.add("tcp-nav " + id);
            JsonElement nav = data.getAsJsonObject("nav").get(String.valueOf(id));
            socket.getOutputStream().write(((nav == null ? "" : nav.toString()) + "\n").getBytes(StandardCharsets.UTF_8));
        });
        JsonObject tcpMessages = data.has("tcpMessages") ? data.getAsJsonObject("tcpMessages") : new JsonObject();
        for (JsonElement port : data.getAsJsonArray("tcpNodes")) {
            JsonElement messages = tcpMessages.has(port.getAsString()) ? tcpMessages.get(port.getAsString()) : new JsonArray();
            tcp(port.getAsInt(), socket -> {
                for (JsonElement message : messages.getAsJsonArray()) {
                    socket.getOutputStream().write((message + "\n").getBytes(StandardCharsets.UTF_8));
                }
            });
        }
    }

    private HttpServer http(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.start();
        servers.add(() -> server.stop(0));
        return server;
    }

    private interface Connection {
        void handle(Socket socket) throws IOException;
    }

    private void tcp(int port, Connection connection) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        servers.add(server);
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    connection.handle(socket);
                } catch (IOException ignored) {
                    // closed, or the client went away
                }
            }
        }, "tcp-" + port);
        thread.setDaemon(true);
        thread.start();
    }

    private static String query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return query == null || !query.startsWith("id=") ? "" : URLDecoder.decode(query.substring(3), StandardCharsets.UTF_8);
    }

    private void answer(HttpExchange exchange, JsonElement body) throws IOException {
        String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (sent.isEmpty() ? "" : " " + sent));
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() throws IOException {
        for (Closeable server : servers) {
            server.close();
        }
    }

    public static void main(String[] args) throws IOException {
        new CompanyServer(Paths.get(args[0]));
        System.out.println("CompanyServer: serving " + args[0]);
    }
}
