// Stand-in for Flutter's MessageCodec; the stand-in's wire values are plain Java values instead of bytes.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
    Object encodeMessage(T message);

    T decodeMessage(Object message);
}
