// Stand-in for Flutter's StandardMessageCodec: accepts the values the real codec can carry (null, Boolean, Integer, Long, Double, String, byte[], List, Map; a BigDecimal throws as there) and copies them as Dart would see them.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    @Override
    public Object encodeMessage(Object message) {
        return copy(message);
    }

    @Override
    public Object decodeMessage(Object message) {
        return copy(message);
    }

    static Object copy(Object value) {
        if (value instanceof Number && !(value instanceof Integer || value instanceof Long || value instanceof Double
                || value instanceof Float || value instanceof Short || value instanceof Byte || value instanceof java.math.BigInteger)) {
            throw new IllegalArgumentException("Unsupported Number type: " + value.getClass());
        }
        if (value == null || value instanceof Boolean || value instanceof Number || value instanceof String || value instanceof byte[]) {
            return value;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) {
                list.add(copy(o));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(copy(e.getKey()), copy(e.getValue()));
            }
            return map;
        }
        throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
    }
}
