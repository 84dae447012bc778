/*
 * Bridges an Android activity and Dart code over one MethodChannel named by CHANNEL. registerWith
 * builds the channel on the engine's Dart executor, stores it statically and installs a handler
 * bound to the activity. getDepList does nothing while the channel is null, so registerWith must
 * run first. onMethodCall dispatches by name. Two recruitment names just answer null. "getDepList"
 * pushes MainActivity.userBean to Dart as JSON. "goBack" answers and then finishes the activity.
 * Any other name gets notImplemented.
 */
package com.teltator.zyh_admin.flutter;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.teltator.zyh_admin.MainActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterPlugin implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "samples.flutter.io/flutter";
    private Activity activity;
    private FlutterPlugin(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static, so each registerWith call replaces the channel that every getDepList call uses.
     */
    static MethodChannel channel;

    public static void registerWith(FlutterEngine flutterEngine,FlutterActivity activity) {
              channel =
            new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL);

    FlutterPlugin instance = new FlutterPlugin(activity);
            channel.setMethodCallHandler(instance);
    }
    /**
     * Android 调用Flutter方法
     */
    public String toDepList(String params) {
        // params is only printed and returned unchanged; it does not affect what getDepList sends.
        System.out.println("传递的参数是"+params);
        getDepList();
        return params;
    }
    public void getDepList(){
        Gson gson=new Gson();
        String string;

        if(MainActivity.userBean!=null){
            string= gson.toJson(MainActivity.userBean);
        } else {
            // With no user, Dart receives an empty string rather than JSON text.
            string="";
        }
        if (channel == null) {
            return;
        }
        // Dart's reply is only logged; success, error and notImplemented change no state here.
        channel.invokeMethod("getDepList", string, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                Log.e("deplist:",String.valueOf(o));
            }

            @Override
            public void error(String s, String s1, Object o) {
                Log.e("deplist:","error");
            }

            @Override
            public void notImplemented() {
                Log.e("deplist:","notImplemented");
                Log.e("deplist:",string);
            }
        });
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {

      if (call.method.equals("getRecuitmentActivities")) {
          // no action
          result.success(null);
        } else if (call.method.equals("getRecuitmentActivitiesInfo")) {
          // no action
          result.success(null);
        }else if (call.method.equals("getDepList")) {
          String params="getDepList";
          // The user data goes to Dart as a separate outgoing call, so the incoming call itself
          // still completes with null.
          toDepList(params);
          result.success(null);
      }else if (call.method.equals("goBack")) {
            // The reply is sent before finish so the pending Dart call completes before the
            // activity goes away.
            result.success(null);
            activity.finish();
        } else {
            result.notImplemented();
        }

    }



}
