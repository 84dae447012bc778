// Stand-in for Flutter's DartExecutor: the engine's messenger; keeps one message handler and one method handler per channel name.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.flutter.DartSide;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BasicMessageChannel.MessageHandler<Object>> messageHandlers = new HashMap<>();
    /** Messages from Dart so far: each is logged with its number, and so is the reply that answers it. */
    private static int messages;
    private final Map<String, MessageCodec<Object>> codecs = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<Object> handler, MessageCodec<Object> codec) {
        if (handler == null) {
            messageHandlers.remove(channel);
        } else {
            messageHandlers.put(channel, handler);
            codecs.put(channel, codec);
        }
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    /**
     * Only logs the outgoing message, with what as a label, and no Dart code receives it, unlike
     * the engine's send.
     */
    @Override
    public void send(String channel, String what, Object message) {
        DartSide.log("java->dart " + channel + " " + what + " " + DartSide.json(message));
    }

    /** A message from Dart; an exception in the handler is logged and answered with null, as the engine does. */
    public void receiveMessage(final String channel, Object message) {
        final int n = ++messages;
        DartSide.log("dart->java " + channel + " #" + n + " " + DartSide.json(message));
        BasicMessageChannel.MessageHandler<Object> handler = messageHandlers.get(channel);
        // No reply is logged for a channel without a handler, while the engine answers Dart with
        // an empty reply.
        if (handler == null) {
            DartSide.log("no message handler on " + channel);
            return;
        }
        final MessageCodec<Object> codec = codecs.get(channel);
        BasicMessageChannel.Reply<Object> reply = new BasicMessageChannel.Reply<Object>() {
            private boolean done;

            @Override
            public void reply(Object value) {
                Object encoded = codec.encodeMessage(value);
                if (done) {
                    throw new IllegalStateException("Reply already submitted");
                }
                done = true;
                DartSide.log("java->dart " + channel + " reply #" + n + " " + DartSide.json(encoded));
            }
        };
        try {
            handler.onMessage(codec.decodeMessage(message), reply);
        } catch (RuntimeException e) {
            Log.e("DartExecutor", "Uncaught exception in message handler on " + channel, e);
            DartSide.log("exception on " + channel + ": " + e);
        }
    }

    /** A method call from Dart; the result (success, error or notImplemented) is logged. */
    public void receiveMethodCall(final String channel, String method, Object arguments) {
        DartSide.log("dart->java " + channel + " invokeMethod " + method + " " + DartSide.json(arguments));
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            DartSide.log("no method handler on " + channel);
            return;
        }
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                DartSide.log("java->dart " + channel + " success " + DartSide.json(StandardMessageCodec.INSTANCE.encodeMessage(value)));
            }

            @Override
            public void error(String code, String message, Object details) {
                DartSide.log("java->dart " + channel + " error " + code + " " + message);
            }

            @Override
            public void notImplemented() {
                DartSide.log("java->dart " + channel + " notImplemented");
            }
        };
        try {
            handler.onMethodCall(new MethodCall(method, StandardMessageCodec.INSTANCE.decodeMessage(arguments)), result);
        } catch (RuntimeException e) {
            Log.e("DartExecutor", "Uncaught exception in method handler on " + channel, e);
            // Passes e.toString() as the message, while Flutter's MethodChannel sends
            // e.getMessage() together with the stack trace.
            result.error("error", e.toString(), null);
        }
    }
}
