/*
 * Stand-in for the o2o server, which can't be had here: a JDK HTTP server on 127.0.0.1 that
 * answers the app's requests from the data given to it. enter/v1 answers the SceneInfo held for
 * the poiId (errorCode -1 for an unknown poiId, -5 when that poi is already entered), leave/v1
 * ends the entered poi, config answers the config held, auth/success and heartbeat answer
 * errorCode 0. Every JSON body received is kept by path. The app keeps its own URLs: point the
 * JVM's http.proxyHost/http.proxyPort at getPort() with the preview switch on.
 */
package stub.o2o;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class O2OServer implements HttpHandler {
    public static final String ENTER = "/smart/location/enter/v1";
    public static final String LEAVE = "/smart/location/leave/v1";
    public static final String CONFIG = "/smart/location/config";
    public static final String AUTH_SUCCESS = "/smart/location/auth/success";
    public static final String HEARTBEAT = "/smart/location/heartbeat";
    public static final int CODE_UNKNOWN_POI = -1;
    public static final int CODE_REPEAT = -5;

    private final HttpServer server;
    private final Map<String, JSONObject> scenes = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private JSONObject config = new JSONObject();
    private String enteredPoiId;

    public O2OServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/smart/location/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Points the JVM's HTTP proxy at this server.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void putScene(String poiId, JSONObject sceneInfo) {
        scenes.put(poiId, sceneInfo);
    }

    public synchronized void setConfig(JSONObject config) {
        this.config = config;
    }

    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> bodies = received.get(path);
        return bodies == null ? new ArrayList<JSONObject>() : new ArrayList<>(bodies);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply = new JSONObject();
        try {
            JSONObject body = new JSONObject(readBody(exchange.getRequestBody()));
            reply = answer(path, body);
        } catch (JSONException e) {
            putQuietly(reply, "errorCode", 400);
            putQuietly(reply, "errorMessage", "bad json: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized JSONObject answer(String path, JSONObject body) throws JSONException {
        List<JSONObject> bodies = received.get(path);
        if (bodies == null) {
            bodies = new ArrayList<>();
            received.put(path, bodies);
        }
        bodies.add(body);

        JSONObject reply = new JSONObject().put("errorCode", 0);
        String poiId = body.optString("poiId");
        if (ENTER.equals(path)) {
            if (!scenes.containsKey(poiId)) {
                return reply.put("errorCode", CODE_UNKNOWN_POI).put("errorMessage", "unknown poiId " + poiId);
            } else if (poiId.equals(enteredPoiId)) {
                return reply.put("errorCode", CODE_REPEAT).put("errorMessage", "already entered " + poiId);
            }
            enteredPoiId = poiId;
            reply.put("data", scenes.get(poiId));
        } else if (LEAVE.equals(path)) {
            enteredPoiId = null;
        } else if (CONFIG.equals(path)) {
            reply.put("data", config);
        } else if (!AUTH_SUCCESS.equals(path) && !HEARTBEAT.equals(path)) {
            reply.put("errorCode", 404).put("errorMessage", "no such path " + path);
        }
        return reply;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void putQuietly(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
