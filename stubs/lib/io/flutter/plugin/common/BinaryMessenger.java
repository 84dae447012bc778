// Stand-in for Flutter's BinaryMessenger: where the channels of one engine keep their handlers.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Handler of messages on a BasicMessageChannel of this name (null removes it). */
    void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<Object> handler, MessageCodec<Object> codec);

    /** Handler of method calls on a MethodChannel of this name (null removes it). */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Java sends a message to Dart. */
    void send(String channel, String what, Object message);
}
