// Stand-in for the Dart side of the Flutter engine: the device or a test delivers Dart's messages to the newest live engine's channels, and reads the log of all that passes.
package io.flutter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DartSide {
    private static final List<String> LOG = new ArrayList<>();
    private static final List<FlutterEngine> ENGINES = new ArrayList<>();

    public static void attach(FlutterEngine engine) {
        ENGINES.add(engine);
    }

    public static void detach(FlutterEngine engine) {
        ENGINES.remove(engine);
    }

    private static DartExecutor executor() {
        if (ENGINES.isEmpty()) {
            throw new IllegalStateException("no running Flutter engine");
        }
        return ENGINES.get(ENGINES.size() - 1).getDartExecutor();
    }

    /** Dart sends message (plain Java values) on the BasicMessageChannel named channel. */
    public static void send(String channel, Object message) {
        executor().receiveMessage(channel, message);
    }

    /** Dart sends the JSON value (decoded as StandardMessageCodec decodes: HashMap, ArrayList, String, Integer, Double, Boolean). */
    public static void sendJson(String channel, String json) throws JSONException {
        send(channel, fromJson(new JSONTokener(json).nextValue()));
    }

    /** Dart invokes method on the MethodChannel named channel. */
    public static void invokeMethod(String channel, String method, Object arguments) {
        executor().receiveMethodCall(channel, method, arguments);
    }

    /** Log entries since the last call, oldest first. */
    public static synchronized List<String> takeLog() {
        List<String> out = new ArrayList<>(LOG);
        LOG.clear();
        return out;
    }

    public static synchronized void log(String entry) {
        LOG.add(entry);
    }

    public static String json(Object value) {
        String s = new JSONArray().put(JSONObject.wrap(value)).toString();
        return s.substring(1, s.length() - 1);
    }

    private static Object fromJson(Object v) throws JSONException {
        if (v == JSONObject.NULL) {
            return null;
        }
        if (v instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, fromJson(o.get(k)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) {
                list.add(fromJson(a.get(i)));
            }
            return list;
        }
        return v;
    }
}
