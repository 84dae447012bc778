// Stand-in for Flutter's FlutterActivity: a plain Activity that makes a FlutterEngine on create and shows its initial route as text.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private static final String EXTRA_INITIAL_ROUTE = "route";
    private FlutterEngine flutterEngine;

    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(FlutterActivity.class);
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends FlutterActivity> activityClass;
        private String initialRoute = "/";

        protected NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass).putExtra(EXTRA_INITIAL_ROUTE, initialRoute);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        // Shows the route as text rather than a FlutterView that renders the Dart UI.
        TextView view = new TextView(this);
        view.setText("Flutter " + getInitialRoute());
        setContentView(view);
    }

    /**
     * Empty here, while Flutter's version registers the app's generated plugins on the engine.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public String getInitialRoute() {
        String route = getIntent().getStringExtra(EXTRA_INITIAL_ROUTE);
        return route != null ? route : "/";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flutterEngine.destroy();
    }
}
