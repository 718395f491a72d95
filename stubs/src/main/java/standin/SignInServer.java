package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the sign-in API that the SDK calls (game/init, user/grant, the access-token call
 * and the log report): a small HTTP server on 127.0.0.1 answering from the request and the games
 * and users of a data file (stubs/signin-data.json).
 */
public class SignInServer implements Closeable {
    /** The log reports received, as their form fields. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final JSONObject data;
    private HttpServer server;

    public SignInServer(Path dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
    }

    /**
     * Starts on a free port and returns the base URL, ending in '/'.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        if (server != null) {
            server.stop(0);
        }
    }

    public JSONObject user(String id) {
        return find("users", id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        String answer;
        try {
            JSONObject json;
            switch (exchange.getRequestURI().getPath()) {
                case "/game/init":
                    json = init(form(body));
                    break;
                case "/user/grant":
                    json = grant(exchange.getRequestHeaders().getFirst("KBU"));
                    break;
                case "/kuaibao/android/devsdk.php":
                    json = accessToken(new JSONObject(body));
                    break;
                case "/log/report":
                    reports.add(form(body));
                    json = reply(1000, "ok");
                    break;
                default:
                    json = null;
            }
            answer = json == null ? null : json.toString();
        } catch (JSONException | IllegalArgumentException e) {
            answer = "{\"code\":1003,\"msg\":\"bad request\"}";
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject init(Map<String, String> form) throws JSONException {
        JSONObject game = find("games", form.get("gameId"));
        if (game == null) {
            return reply(1001, "unknown game");
        }
        if (game.has("offline")) {
            return reply(1007, game.getString("offline"));
        }
        if (game.has("maintenance")) {
            return reply(1102, "maintenance").put("data", new JSONObject()
                    .put("maintenanceContent", game.getString("maintenance")));
        }
        JSONObject info = new JSONObject()
                .put("gameName", game.getString("name"))
                .put("gameIcon", game.getString("icon"))
                .put("validity", game.getInt("validity"))
                .put("ejection", game.getInt("ejection"));
        if (game.has("close")) {
            info.put("close", game.getJSONObject("close"));
        }
        return reply(1000, "ok").put("data", info);
    }

    /**
     * The KBU header is Base64 of "openid|platform|token".
     */
    private JSONObject grant(String kbu) throws JSONException {
        String[] parts = new String(Base64.getDecoder().decode(String.valueOf(kbu)), StandardCharsets.UTF_8).split("\\|");
        JSONObject user = parts.length == 3 ? user(parts[0]) : null;
        if (user == null || !user.getString("type").equals(parts[1]) || !user.getString("token").equals(parts[2])) {
            return reply(1004, "user check failed");
        }
        if (user.has("realName")) {
            return reply(2002, "real name needed").put("data", new JSONObject().put("content", user.getString("realName")));
        }
        if (user.has("limited")) {
            return reply(2003, user.getString("limited"));
        }
        return reply(1000, "ok").put("data", new JSONObject().put("fcm", user.getInt("fcm")));
    }

    private JSONObject accessToken(JSONObject request) throws JSONException {
        JSONObject user = user(request.optString("uid"));
        if (!"authgame".equals(request.optString("c")) || !"getAccessToken".equals(request.optString("a"))
                || user == null || !user.getString("token").equals(request.optString("user_token"))) {
            return new JSONObject().put("code", 101).put("msg", "refused");
        }
        String seed = request.optString("app_id") + "|" + request.optString("uid") + "|" + request.optString("user_token");
        String token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        return new JSONObject().put("code", 100).put("result", new JSONObject().put("access_token", token));
    }

    private JSONObject find(String list, String id) {
        JSONArray items = data.optJSONArray(list);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item.optString("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject reply(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
