/*
 * Stand-in for the app's back end, which is not part of this project. A small HTTP server on this
 * machine (JDK's com.sun.net.httpserver) that serves the API the app calls under /api/v1/, from
 * the data in stubs/backend/data.json: the login RPC, trip pages, promos and the trip instance
 * actions, which change the instance for the rest of the run. The data's relationships are those
 * of the user named "me" in it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final int PAGE_SIZE = 4;

    private static final Pattern INSTANCE_ACTION = Pattern.compile("resources/trip_instance/([^/]+)/([a-z_]+)/");

    private final JsonObject mData;
    private final HttpServer mServer;

    /**
     * Loads the data and serves it on the given port of this machine (0: any free port).
     */
    public BackendServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/backend/data.json"), StandardCharsets.UTF_8)) {
            mData = new JsonParser().parse(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/v1/", this::handle);
        mServer.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api/v1/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        String query = exchange.getRequestURI().getQuery();
        Matcher action = INSTANCE_ACTION.matcher(path);
        if (path.equals("rpc")) {
            JsonObject call = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"api.login".equals(call.get("method").getAsString())) {
                answer(exchange, 400, message("Unknown method"));
            } else {
                login(exchange, call.getAsJsonObject("params"));
            }
        } else if (path.equals("resources/trip/")) {
            answer(exchange, 200, tripPage(number(query, "offset")));
        } else if (path.equals("resources/promo/")) {
            JsonArray promos = new JsonArray();
            for (JsonElement promo : mData.getAsJsonArray("promos")) {
                if (promos.size() < number(query, "limit")) promos.add(promo);
            }
            JsonObject list = new JsonObject();
            list.add("promos", promos);
            answer(exchange, 200, list);
        } else if (action.matches() && "POST".equals(exchange.getRequestMethod())) {
            JsonObject instance = find("instances", "original_id", action.group(1));
            if (instance == null) {
                answer(exchange, 404, message("No trip instance " + action.group(1)));
            } else if (apply(instance, action.group(2))) {
                answer(exchange, 200, instance);
            } else {
                answer(exchange, 409, message("Cannot " + action.group(2) + " a " + text(instance, "status") + " trip instance"));
            }
        } else {
            answer(exchange, 404, message("Not found"));
        }
    }

    private void login(HttpExchange exchange, JsonObject params) throws IOException {
        JsonObject account = find("accounts", "username", text(params, "username"));
        if (account == null || !text(account, "password").equals(text(params, "password"))) {
            answer(exchange, 401, message("Wrong username or password"));
            return;
        }
        JsonObject user = account.deepCopy();
        user.remove("password");
        answer(exchange, 200, user);
    }

    private JsonObject tripPage(int offset) {
        JsonArray trips = mData.getAsJsonArray("trips");
        JsonArray objects = new JsonArray();
        JsonArray instances = new JsonArray();
        JsonArray users = new JsonArray();
        for (int i = offset; i < Math.min(offset + PAGE_SIZE, trips.size()); i++) {
            JsonObject trip = trips.get(i).getAsJsonObject();
            objects.add(trip);
            users.add(find("users", "original_id", text(trip, "creator_id")));
            for (JsonElement instance : mData.getAsJsonArray("instances")) {
                if (text(instance.getAsJsonObject(), "trip_original_id").equals(text(trip, "original_id"))) {
                    instances.add(instance);
                }
            }
        }
        JsonObject page = new JsonObject();
        page.add("objects", objects);
        page.add("instances", instances);
        page.add("users", users);
        page.add("reservations", mData.getAsJsonArray("reservations"));
        return page;
    }

    /**
     * Moves the instance on by the action; false when its state does not allow the action.
     */
    private boolean apply(JsonObject instance, String action) {
        String status = text(instance, "status");
        boolean boarded = "boarded".equals(text(instance, "relationship"));
        JsonArray passengers = instance.getAsJsonArray("passengers");
        JsonObject me = find("users", "original_id", text(mData, "me"));
        switch (action) {
            case "confirm":
                return move(instance, status, Arrays.asList("published"), "confirmed");
            case "leave_in":
                return move(instance, status, Arrays.asList("confirmed"), "ready");
            case "leave":
                return move(instance, status, Arrays.asList("ready"), "leave");
            case "end":
                return move(instance, status, Arrays.asList("leave"), "ended");
            case "cancel":
                return move(instance, status, Arrays.asList("published", "confirmed", "ready"), "canceled");
            case "board":
                if (boarded || !Arrays.asList("published", "confirmed", "ready").contains(status)) return false;
                passengers.add(me);
                instance.addProperty("relationship", "boarded");
                return true;
            case "unboard":
                if (!boarded) return false;
                passengers.remove(me);
                instance.addProperty("relationship", "");
                return true;
            default:
                return false;
        }
    }

    private static boolean move(JsonObject instance, String status, List<String> from, String to) {
        if (!from.contains(status)) return false;
        instance.addProperty("status", to);
        return true;
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement row : mData.getAsJsonArray(table)) {
            if (text(row.getAsJsonObject(), field).equals(value)) return row.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(String query, String name) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) return Integer.parseInt(pair.substring(name.length() + 1));
        }
        return 0;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private static void answer(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
