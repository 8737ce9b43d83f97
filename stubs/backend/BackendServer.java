/*
 * Stand-in for the app's backend (ApiConfig.baseUrl, a server that cannot be had here): a small
 * HTTP server on 127.0.0.1 that answers the paths the app calls under /m/, from the settings file
 * it ships (backend/settings.json) and an account store.
 * Run: java backend.BackendServer [port]; point the app at it with -Dapi.baseUrl=<printed URL>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    private final HttpServer server;
    private final JsonObject settings;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The account store: username to user. */
    private final Map<String, JsonObject> accounts = new HashMap<>();

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("settings.json")) {
            settings = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/m/", this::handle);
        server.start();
    }

    /** Starts the server; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/m/";
    }

    /** The paths asked for so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The settings the answers come from; a test may change them. */
    public JsonObject settings() {
        return settings;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/m/".length());
        requests.add(path);
        Map<String, String> form = parseForm(exchange);
        JsonObject pages = settings.getAsJsonObject("pages");
        if (pages.has(path)) {
            send(exchange, 200, "text/html; charset=utf-8", pages.get(path).getAsString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject files = settings.getAsJsonObject("files");
        if (files.has(path)) {
            try (InputStream in = BackendServer.class.getResourceAsStream(files.get(path).getAsString())) {
                send(exchange, 200, "application/octet-stream", readAll(in));
            }
            return;
        }
        JsonElement answer = answer(path.replaceAll("/+", "/"), form);
        if (answer == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String path, Map<String, String> form) {
        switch (path) {
            case "api/getPolicyInfo":
                return settings.get("policy");
            case "api/vip/queryImageConfig":
                return withAbsoluteUrl(settings.getAsJsonObject("imageConfig"));
            case "api/queryConfigByKey":
                return settings.getAsJsonObject("configByKey").get(form.get("key"));
            case "api/queryAdIdByPackage":
            case "api/querySwitchSet":
            case "api/queryAppVersion":
            case "api/queryVipPriceByKey":
            case "api/sendCode":
            case "api/doLoginByCode":
                return settings.get(path.substring("api/".length()));
            default:
                return account(path, form);
        }
    }

    /** Register, login, password change, account deletion and VIP purchase on the account store. */
    private synchronized JsonElement account(String path, Map<String, String> form) {
        JsonObject user = accounts.get(form.get("username"));
        boolean signedIn = user != null && user.get("password").getAsString().equals(form.get("pwd"));
        switch (path) {
            case "api/doRegisterOnNew":
                if (user != null) return reply(1, "用户已存在", null);
                user = new JsonObject();
                user.addProperty("id", String.valueOf(accounts.size() + 1));
                user.addProperty("username", form.get("username"));
                user.addProperty("password", form.get("pwd"));
                user.addProperty("nickName", form.get("nickName"));
                user.addProperty("loginType", form.get("loginType"));
                user.addProperty("isVip", 0);
                accounts.put(form.get("username"), user);
                return reply(200, "", user);
            case "api/doLoginOnNew":
                return signedIn ? reply(200, "", user) : reply(0, "账号或密码错误", null);
            case "api/updatePsw":
                if (!signedIn) return reply(0, "原密码错误", null);
                user.addProperty("password", form.get("newPwd"));
                return reply(200, "", user);
            case "api/delAccount":
                if (!signedIn) return reply(0, "账号或密码错误", null);
                accounts.remove(form.get("username"));
                return reply(200, "", null);
            case "api/updateVip":
                // billing is not rebuilt: no payment ever completes, so VIP is never granted here
                return reply(0, "支付未完成", null);
            default:
                return null;
        }
    }

    private static JsonObject reply(int code, String msg, JsonObject obj) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (obj != null) reply.add("obj", obj);
        return reply;
    }

    /** A copy whose obj.url, when relative, points at this server. */
    private JsonObject withAbsoluteUrl(JsonObject entry) {
        JsonObject copy = entry.deepCopy();
        JsonObject obj = copy.getAsJsonObject("obj");
        String url = obj.get("url").getAsString();
        if (!url.isEmpty() && !url.contains("://")) obj.addProperty("url", baseUrl() + url);
        return copy;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(readAll(in), StandardCharsets.UTF_8);
        }
        String text = (query == null ? "" : query + "&") + body;
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }
}
