// Stand-in for the SDK's sign-in and billing backend (API and site hosts), for tests and the example.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the API paths and the site pages of shared/protocol.md on one HTTPS port of localhost.
 * All state is in memory; only the test-only controls below mark anything paid or rewarded.
 */
public final class StubBackend {

  private static final String JSON = "application/json; charset=utf-8";
  private static final String HTML = "text/html; charset=utf-8";

  private final HttpsServer server;
  private final ExecutorService executor;
  private final SecureRandom random = new SecureRandom();

  // state, guarded by this
  private final Set<String> liveTokens = new HashSet<>();
  private final Map<String, String> transactions = new HashMap<>(); // id -> status
  private final Set<String> rewardedProducts = new HashSet<>();
  private final Map<String, JsonObject> gameConfigs = new HashMap<>();
  private final Map<String, Integer> lowestVersions = new HashMap<>();
  private volatile String lastRequestPath;
  private volatile String lastAuthorization;

  /** One answer: status, content type, body, and an optional Location. */
  private static final class Answer {
    final int status; final String type; final String body; final String location;
    Answer(int status, String type, String body, String location) {
      this.status = status; this.type = type; this.body = body; this.location = location;
    }
  }

  private StubBackend(HttpsServer server, ExecutorService executor) {
    this.server = server;
    this.executor = executor;
  }

  public static StubBackend start() throws Exception {
    String keystore = System.getProperty("stub.keystore");
    String password = System.getProperty("stub.password");
    if (keystore == null || password == null) {
      throw new IllegalStateException("system properties stub.keystore and stub.password must be set");
    }
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keystore)) {
      ks.load(in, password.toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, password.toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS"); // not "SunJSSE": see build-notes.md
    ssl.init(kmf.getKeyManagers(), null, null);

    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    ExecutorService executor = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "stub-backend");
      t.setDaemon(true);
      return t;
    });
    server.setExecutor(executor);
    StubBackend backend = new StubBackend(server, executor);
    server.createContext("/", backend::handle);
    server.start();
    return backend;
  }

  public String host() { return "localhost:" + server.getAddress().getPort(); }

  public void stop() {
    server.stop(0);
    executor.shutdownNow();
  }

  // ---- test-only controls ----

  public synchronized void markPaid(String transactionId) {
    if (!transactions.containsKey(transactionId)) throw new IllegalArgumentException("unknown transaction " + transactionId);
    transactions.put(transactionId, "Paid");
  }

  public synchronized void markRewarded(String productId) { rewardedProducts.add(productId); }

  public synchronized void setGameConfig(String gameId, String configJson) {
    gameConfigs.put(gameId, JsonParser.parseString(configJson).getAsJsonObject());
  }

  public synchronized void setUnread(String gameId, int chatMessage, int noticeMessage) {
    JsonObject config = gameConfigs.get(gameId);
    if (config == null) throw new IllegalStateException("no config held for game " + gameId + "; call setGameConfig first");
    config.addProperty("chatMessage", chatMessage);
    config.addProperty("noticeMessage", noticeMessage);
  }

  public synchronized void setLowestVersion(String packageName, int versionCode) { lowestVersions.put(packageName, versionCode); }

  public synchronized void endSession(String accessToken) { liveTokens.remove(accessToken); }

  public String lastRequestPath() { return lastRequestPath; }

  public String lastAuthorization() { return lastAuthorization; }

  // ---- serving ----

  private void handle(HttpExchange ex) throws IOException {
    Answer a;
    try {
      String rawQuery = ex.getRequestURI().getRawQuery();
      lastRequestPath = ex.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery);
      String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
      String body;
      try (InputStream in = ex.getRequestBody()) { body = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
      a = answer(ex, ex.getRequestMethod(), path, query(rawQuery), body);
    } catch (RuntimeException e) {
      a = error(500, "stand-in failure: " + e);
    }
    byte[] bytes = a.body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", a.type);
    if (a.location != null) ex.getResponseHeaders().set("Location", a.location);
    ex.sendResponseHeaders(a.status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
  }

  private synchronized Answer answer(HttpExchange ex, String method, String path, Map<String, String> q, String body) {
    boolean get = method.equals("GET");
    // site pages
    if (path.equals("login")) {
      if (!get) return error(405, "login takes GET");
      if (q.get("gameId") == null) return error(400, "gameId missing");
      String cached = q.get("accessToken");
      String token = cached != null && liveTokens.contains(cached) ? cached : newToken();
      JsonObject session = new JsonObject();
      session.addProperty("accessToken", token);
      return redirect("jggsdk:" + session);
    }
    if (path.equals("confirm-purchase") || path.equals("sdk-callback")) {
      if (!get) return error(405, path + " takes GET");
      String id = q.get("transactionId");
      String status = id == null ? null : transactions.get(id);
      if (status == null) return error(404, "unknown transaction " + id);
      return redirect("jggsdk:" + transactionJson(id, status));
    }
    if (path.equals("game-support") || path.equals("game-support2") || path.startsWith("update/")) {
      return new Answer(200, HTML, "<!DOCTYPE html><html><body><h1>stand-in " + escape(path) + "</h1></body></html>", null);
    }
    // API paths
    lastAuthorization = ex.getRequestHeaders().getFirst("Authorization");
    String auth = lastAuthorization;
    switch (path) {
      case "game/version-check": {
        if (!method.equals("POST")) return error(405, "game/version-check takes POST");
        JsonObject req = parseObject(body);
        if (req == null) return error(400, "body is not a JSON object");
        String pkg = string(req, "packageName");
        if (pkg == null || pkg.isEmpty()) return error(400, "packageName missing");
        int versionCode = req.has("versionCode") && !req.get("versionCode").isJsonNull() ? req.get("versionCode").getAsInt() : 0;
        Integer lowest = lowestVersions.get(pkg);
        JsonObject res = new JsonObject();
        res.addProperty("requireUpdate", lowest != null && versionCode < lowest);
        res.addProperty("updateUrl", "https://" + host() + "/update/" + pkg);
        return ok(res);
      }
      case "game/keep-online-status": {
        if (!method.equals("POST")) return error(405, "game/keep-online-status takes POST");
        JsonObject req = parseObject(body);
        if (req == null) return error(400, "body is not a JSON object");
        String token = string(req, "accessToken");
        if (token == null || !liveTokens.contains(token)) return error(401, "session not valid");
        JsonObject res = new JsonObject();
        res.addProperty("accessToken", token);
        res.addProperty("online", true);
        return ok(res);
      }
      case "transaction/create":
      case "transaction/createZ": {
        if (!method.equals("POST")) return error(405, path + " takes POST");
        if (auth == null || !liveTokens.contains(auth)) return error(401, "not signed in");
        JsonObject req = parseObject(body);
        JsonElement products = req == null ? null : req.get("products");
        if (products == null || !products.isJsonArray() || products.getAsJsonArray().size() == 0) {
          return error(400, "no products");
        }
        String status = "Pending";
        for (JsonElement p : products.getAsJsonArray()) {
          if (p.isJsonObject() && rewardedProducts.contains(string(p.getAsJsonObject(), "id"))) status = "Rewarded";
        }
        String id = UUID.randomUUID().toString();
        transactions.put(id, status);
        return ok(transactionJson(id, status));
      }
      case "getTransactionStatus": {
        if (!get) return error(405, "getTransactionStatus takes GET");
        String id = q.get("transactionId");
        if (id == null) return error(400, "transactionId missing");
        String status = transactions.get(id);
        if (status == null) return error(404, "unknown transaction " + id);
        return ok(transactionJson(id, status));
      }
      default:
        if (path.equals("getSdkConfigs") || path.startsWith("getSdkConfigs/")) {
          if (!get) return error(405, "getSdkConfigs takes GET");
          if (auth == null || !liveTokens.contains(auth)) return error(401, "not signed in");
          JsonObject config = gameConfigs.get(path.substring("getSdkConfigs".length()).replaceFirst("^/", ""));
          if (config == null) return error(404, "unknown game");
          return ok(config);
        }
        return error(404, "no such path: /" + path);
    }
  }

  // ---- helpers ----

  private String newToken() {
    byte[] b = new byte[24];
    random.nextBytes(b);
    StringBuilder sb = new StringBuilder();
    for (byte x : b) sb.append(String.format("%02x", x));
    String token = sb.toString();
    liveTokens.add(token);
    return token;
  }

  private static JsonObject transactionJson(String id, String status) {
    JsonObject o = new JsonObject();
    o.addProperty("transactionId", id);
    o.addProperty("status", status);
    return o;
  }

  private static Answer ok(JsonObject o) { return new Answer(200, JSON, o.toString(), null); }

  private static Answer redirect(String location) { return new Answer(302, JSON, "", location); }

  private static Answer error(int status, String message) {
    JsonObject o = new JsonObject();
    o.addProperty("message", message);
    return new Answer(status, JSON, o.toString(), null);
  }

  private static JsonObject parseObject(String body) {
    try {
      JsonElement e = JsonParser.parseString(body);
      return e.isJsonObject() ? e.getAsJsonObject() : null;
    } catch (RuntimeException e) {
      return null;
    }
  }

  private static String string(JsonObject o, String name) {
    JsonElement e = o.get(name);
    return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
  }

  private static Map<String, String> query(String rawQuery) {
    Map<String, String> q = new HashMap<>();
    if (rawQuery == null) return q;
    for (String pair : rawQuery.split("&")) {
      if (pair.isEmpty()) continue;
      int eq = pair.indexOf('=');
      String k = eq < 0 ? pair : pair.substring(0, eq);
      String v = eq < 0 ? "" : pair.substring(eq + 1);
      try {
        q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
      } catch (IllegalArgumentException e) {
        q.putIfAbsent(k, v); // malformed escape: keep it as sent
      }
    }
    return q;
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
