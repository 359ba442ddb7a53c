/*
 * A replacement for the app's backend, which can't be had here. It listens on this machine, answers
 * the REST API under /api/ in the envelope the app reads ({data, meta, error}) and serves the web
 * pages the app opens under /. The work is done on an in-memory Store loaded from seed.json.
 */
package com.velreria.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.logging.Logger;

public final class VelreriaServer {
    static final Logger LOG = Logger.getLogger("velreria.server");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    final Store store;

    private VelreriaServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://localhost:" + http.getAddress().getPort() + "/");
        AccountRoutes.register(this);
        SocialRoutes.register(this);
        VenueRoutes.register(this);
        BeyondRoutes.register(this);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "velreria-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        LOG.info("Velreria replacement server on " + url());
    }

    /** Starts the server on localhost; port 0 takes any free port (see url()). */
    public static VelreriaServer start(int port) throws IOException {
        return new VelreriaServer(port);
    }

    /** The web base URL, e.g. http://localhost:8787/; the REST API is under url() + "api/". */
    public String url() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Test hook: marks a customer (by email or user id) as paid or not; paid gives an active membership. */
    public void setCustomerPaid(String emailOrUserId, boolean paid) {
        store.setPaid(emailOrUserId, paid);
    }

    /** Test hook: the last OTP code issued for a phone number, or null. */
    public String lastOtp(String phone) {
        return store.lastOtp(phone);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("velreria.server.port", 8787));
    }

    // Routing

    interface Handler {
        Object handle(Call call);
    }

    private record Route(String method, String[] parts, Handler handler) { }

    /** pattern is relative to /api/, with {name} for a path value, e.g. "foods/{id}/likes". */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Call call = new Call(exchange, store);
        int status = 200;
        String type = "application/json";
        String location = null;
        byte[] body;
        synchronized (store) {
            Object result;
            try {
                result = path.startsWith("/api/") ? dispatch(call, path.substring(5)) : WebPages.handle(call, path);
            } catch (ApiError e) {
                result = e;
            } catch (RuntimeException e) {
                LOG.warning("Failed " + call.method + " " + path + ": " + e);
                result = new ApiError(500, "server_error", String.valueOf(e.getMessage()));
            }
            if (result instanceof Raw raw) {
                status = raw.status;
                type = raw.contentType;
                location = raw.location;
                body = raw.body;
            } else if (result instanceof ApiError e) {
                status = e.status;
                JsonObject error = new JsonObject();
                error.addProperty("type", e.type);
                error.addProperty("message", e.getMessage());
                error.addProperty("code", e.status);
                error.addProperty("reason_code", e.reasonCode);
                JsonObject envelope = new JsonObject();
                envelope.add("data", JsonNull.INSTANCE);
                envelope.add("error", error);
                body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            } else {
                JsonObject envelope = new JsonObject();
                envelope.add("data", result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
                envelope.add("meta", store.meta(call.viewer()));
                envelope.add("error", JsonNull.INSTANCE);
                body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            }
        }
        LOG.fine(call.method + " " + exchange.getRequestURI() + " -> " + status);
        send(exchange, status, type, body, location);
    }

    private Object dispatch(Call call, String path) {
        String[] parts = path.split("/");
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.parts.length != parts.length) continue;
            Map<String, String> values = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                String p = route.parts[i];
                if (p.startsWith("{")) {
                    values.put(p.substring(1, p.length() - 1), decode(parts[i]));
                } else {
                    match = p.equals(parts[i]);
                }
            }
            if (!match) continue;
            pathKnown = true;
            if (!route.method.equals(call.method)) continue;
            call.pathValues = values;
            return route.handler.handle(call);
        }
        throw pathKnown ? new ApiError(405, "method_not_allowed", call.method + " is not allowed here")
                : new ApiError(404, "not_found", "No endpoint " + path);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, String location)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image/") ? "" : "; charset=utf-8"));
        if (location != null) exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // What a handler works with and returns

    /** An error answer: HTTP status with {data: null, error: {type, message, code, reason_code}}. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String type;
        final int reasonCode;

        ApiError(int status, String type, String message) {
            this(status, type, message, 0);
        }

        ApiError(int status, String type, String message, int reasonCode) {
            super(message);
            this.status = status;
            this.type = type;
            this.reasonCode = reasonCode;
        }
    }

    /** An answer outside the envelope: a JSON:API document, a web page, an image or a redirect. */
    record Raw(int status, String contentType, byte[] body, String location) {
        static Raw jsonApi(JsonObject document) {
            return new Raw(200, "application/vnd.api+json", GSON.toJson(document).getBytes(StandardCharsets.UTF_8), null);
        }

        static Raw html(String html) {
            return new Raw(200, "text/html", html.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /** One request: method, path values, query, JSON body and the signed-in user. */
    static final class Call {
        final HttpExchange exchange;
        final String method;
        final Map<String, String> query = new HashMap<>();
        Map<String, String> pathValues = Map.of();
        private final Store store;
        private byte[] body;

        Call(HttpExchange exchange, Store store) {
            this.exchange = exchange;
            this.store = store;
            this.method = exchange.getRequestMethod();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    else if (!pair.isEmpty()) query.put(decode(pair), "");
                }
            }
        }

        Store store() {
            return store;
        }

        String path(String name) {
            return pathValues.get(name);
        }

        long pathId(String name) {
            try {
                return Long.parseLong(pathValues.get(name));
            } catch (NumberFormatException e) {
                throw new ApiError(404, "not_found", "No such id " + pathValues.get(name));
            }
        }

        /** A query value, or null when absent or empty. */
        String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int qInt(String name, int fallback) {
            String v = q(name);
            try {
                return v == null ? fallback : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "bad_request", name + " must be a number");
            }
        }

        Long qLong(String name) {
            String v = q(name);
            try {
                return v == null ? null : Long.valueOf(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "bad_request", name + " must be a number");
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        byte[] bytes() {
            if (body == null) {
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                } catch (IOException e) {
                    throw new ApiError(400, "bad_request", "Unreadable body");
                }
            }
            return body;
        }

        /** The JSON object body; an empty body reads as {}. */
        JsonObject json() {
            String text = new String(bytes(), StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiError(400, "bad_request", "The body is not a JSON object");
            }
        }

        /** The user whose token the call carries (Authorization: Bearer), or null. */
        JsonObject viewer() {
            return store.userByToken(token());
        }

        /** The signed-in user; 401 without a valid token. */
        JsonObject user() {
            JsonObject user = viewer();
            if (user == null) throw new ApiError(401, "unauthorized", "Please sign in to continue.");
            return user;
        }

        String token() {
            String auth = header("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) return auth.substring(7).trim();
            return q("auth_token");
        }

        /** Offset and limit paging of a list. */
        <T> List<T> page(List<T> all, int defaultLimit) {
            int offset = Math.max(0, qInt("offset", 0));
            int limit = Math.max(0, qInt("limit", defaultLimit));
            if (offset >= all.size()) return new ArrayList<>();
            return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
        }

        <T> List<JsonElement> page(List<T> all, int defaultLimit, Function<T, JsonElement> render) {
            List<JsonElement> out = new ArrayList<>();
            for (T item : page(all, defaultLimit)) out.add(render.apply(item));
            return out;
        }
    }
}
