// Stand-in for the SDK's ad server, not the real service: a local HTTP server on 127.0.0.1 that answers from config.json.
package adserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * Endpoints: POST xmediator/init, POST xmediator/waterfall, POST xmediator/waterfall/next,
 * POST xmediator/events, POST xmediator/errors, POST v1/logs, GET xmediator/ping. A placement's
 * "postbid" instances answer xmediator/waterfall/next (its waterfall then names the next phase). A body whose
 * app.app_key is not the configured key gets 401, an unknown placement 404, an unreadable body 400;
 * each error body is {"error": "..."}. Every request is kept, in order, with the host it reached
 * and the answer's status.
 * Two hosts answer alike, the main one (url()) and a fallback; both are named in x3m-hosts. With
 * "main_host_failures": N in the config (or failMainHost(N)), the main host answers the N ad-server
 * requests (xmediator/...) after the first init with 503 and no x3m-hosts. "{server}/" in the
 * init answer stands for url(). A config with "base" (a file beside it) takes that file's keys
 * and overrides them with its own.
 */
public final class AdServer {
    public record Request(String method, String path, String body, String host, int status) {
    }

    private static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject config;
    private final HttpServer server;
    private final HttpServer fallback;
    private final AtomicInteger mainHostFailures;
    private volatile boolean initAnswered;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private AdServer(JsonObject config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        fallback = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fallback.createContext("/", this::handle);
        fallback.start();
        JsonElement failures = config.get("main_host_failures");
        mainHostFailures = new AtomicInteger(failures == null ? 0 : failures.getAsInt());
    }

    public static AdServer start(String configPath) throws IOException {
        JsonObject config = JsonParser.parseString(Files.readString(Paths.get(configPath))).getAsJsonObject();
        if (config.has("base")) {
            JsonObject base = JsonParser.parseString(Files.readString(Paths.get(configPath).resolveSibling(config.get("base").getAsString()))).getAsJsonObject();
            config.entrySet().forEach(entry -> base.add(entry.getKey(), entry.getValue()));
            config = base;
        }
        return new AdServer(config);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // Batched events: the next so many batches of events are refused with 503, as by a server that can't be reached
    private final AtomicInteger refusedBatches = new AtomicInteger();

    public void refuseBatches(int count) {
        refusedBatches.set(count);
    }

    /** The main host answers the next {@code requests} ad-server requests after the first init with 503. */
    public void failMainHost(int requests) {
        mainHostFailures.set(requests);
    }

    public String fallbackUrl() {
        return "http://127.0.0.1:" + fallback.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        fallback.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        String path = exchange.getRequestURI().getPath();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        boolean main = exchange.getLocalAddress().getPort() == server.getAddress().getPort();
        int code = 200;
        JsonElement answer;
        try {
            if (main && initAnswered && path.startsWith("/xmediator/") && mainHostFailures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) throw new Failure(503, "main host down");
            switch (path) {
                case "/xmediator/ping": answer = object("x3m-response", "pong"); break;
                case "/xmediator/init": answer = init(JsonParser.parseString(body).getAsJsonObject()); initAnswered = true; break;
                case "/xmediator/waterfall":
                case "/xmediator/waterfall/next": answer = waterfall(JsonParser.parseString(body).getAsJsonObject(), exchange); break;
                case "/xmediator/events":
                    if (body.startsWith("{\"events\"") && refusedBatches.getAndUpdate(n -> Math.max(0, n - 1)) > 0) throw new Failure(503, "unavailable");
                case "/xmediator/errors": checkAppKey(JsonParser.parseString(body).getAsJsonObject()); answer = new JsonObject(); break;
                case "/v1/logs": answer = new JsonObject(); break;
                default: throw new Failure(404, "unknown path " + path);
            }
        } catch (RuntimeException e) {
            code = e instanceof Failure ? ((Failure) e).code : 400;
            answer = object("error", e instanceof Failure ? e.getMessage() : "bad request: " + e);
        }
        requests.add(new Request(exchange.getRequestMethod(), path, body, main ? "main" : "fallback", code));
        byte[] out = gson.toJson(answer).replace("{server}/", url()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        if (code != 503) exchange.getResponseHeaders().set("x3m-hosts", url() + "," + fallbackUrl()); // the hosts the SDK may switch to
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private JsonObject init(JsonObject request) {
        checkAppKey(request);
        JsonObject answer = config.getAsJsonObject("init").deepCopy();
        answer.addProperty("session_id", UUID.randomUUID().toString());
        answer.add("partners", config.get("partners"));
        answer.add("toggles", config.get("toggles"));
        return answer;
    }

    private JsonObject waterfall(JsonObject request, HttpExchange exchange) {
        checkAppKey(request);
        String placementId = request.get("placement_id").getAsString();
        for (JsonElement placement : config.getAsJsonArray("placements")) {
            if (!placementId.equals(placement.getAsJsonObject().get("id").getAsString())) continue;
            JsonElement pacing = placement.getAsJsonObject().get("pacing_ms"); // no new waterfall for this placement for so long
            if (pacing != null) {
                exchange.getResponseHeaders().set("x3m-pacing", pacing.getAsString());
                exchange.getResponseHeaders().set("x3m-placement-id", placementId);
            }
            JsonElement lifecycleId = request.get("lifecycle_id");
            JsonObject answer = new JsonObject();
            answer.addProperty("waterfall_id", UUID.randomUUID().toString());
            answer.addProperty("lifecycle_id", lifecycleId != null ? lifecycleId.getAsString() : UUID.randomUUID().toString());
            boolean postbid = exchange.getRequestURI().getPath().endsWith("/next");
            JsonElement instances = placement.getAsJsonObject().get(postbid ? "postbid" : "instances");
            answer.add("instances", withBids(instances == null ? new JsonArray() : instances.getAsJsonArray(), request.getAsJsonArray("prebids")));
            if (!postbid && placement.getAsJsonObject().has("postbid")) answer.add("next_phase", object("name", "postbid"));
            JsonElement autoRefresh = placement.getAsJsonObject().get("auto_refresh"); // a banner's refresh interval
            if (autoRefresh != null) answer.add("auto_refresh", autoRefresh);
            return answer;
        }
        throw new Failure(404, "unknown placement " + placementId);
    }

    /**
     * An instance with "bid": PARTNER_ID stands for that partner's bid: it takes the params (and a
     * client bid's ecpm) of the partner's prebid in the request, and is left out when the partner
     * sent none or an error. With bids, the instances come in the order of their ecpm, highest first.
     */
    private static JsonArray withBids(JsonArray instances, JsonArray prebids) {
        List<JsonObject> answer = new ArrayList<>();
        boolean bids = false;
        for (JsonElement element : instances) {
            JsonObject instance = element.getAsJsonObject().deepCopy();
            JsonElement partner = instance.remove("bid");
            if (partner != null) {
                bids = true;
                JsonObject prebid = null;
                for (JsonElement p : prebids == null ? new JsonArray() : prebids) {
                    JsonObject candidate = p.getAsJsonObject();
                    if (candidate.get("id").getAsString().equals(partner.getAsString()) && !candidate.has("error")) prebid = candidate;
                }
                if (prebid == null) continue;
                JsonObject params = instance.has("params") ? instance.getAsJsonObject("params") : new JsonObject();
                for (var param : prebid.getAsJsonObject("params").entrySet()) params.add(param.getKey(), param.getValue());
                instance.add("params", params);
                if (prebid.has("ecpm")) instance.add("ecpm", prebid.get("ecpm"));
            }
            answer.add(instance);
        }
        if (bids) answer.sort((a, b) -> Float.compare(b.get("ecpm").getAsFloat(), a.get("ecpm").getAsFloat()));
        JsonArray array = new JsonArray();
        answer.forEach(array::add);
        return array;
    }

    private void checkAppKey(JsonObject request) {
        JsonObject app = request.getAsJsonObject("app");
        JsonElement key = app == null ? null : app.get("app_key");
        if (key == null || !key.getAsString().equals(config.get("app_key").getAsString())) {
            throw new Failure(401, "unknown app key");
        }
    }

    private static JsonObject object(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }
}
