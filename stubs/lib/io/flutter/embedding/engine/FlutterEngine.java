// Stand-in for Flutter's FlutterEngine: no Dart VM, only the messenger whose channels the device reaches through io.flutter.DartSide.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.DartSide;
import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
        DartSide.attach(this);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        DartSide.detach(this);
    }
}
