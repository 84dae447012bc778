// Stand-in for a phone in the hand: launches the app and plays a script of commands (mvn -q test -Dtest=Device [-Dscript=FILE]).
package device;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.umeng.socialize.ShareAction;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    /** A script command: gets the phone and the rest of the line. */
    public interface Command {
        void run(Phone p, String args) throws Exception;
    }

    /** The commands, one line each: add new ones here. */
    public static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

    static {
        COMMANDS.put("show", (p, a) -> { });
        COMMANDS.put("tap", (p, a) -> {
            if (a.startsWith("\"")) p.tapText(a.substring(1, a.endsWith("\"") && a.length() > 1 ? a.length() - 1 : a.length()));
            else p.tap(a);
        });
        COMMANDS.put("type", (p, a) -> p.type(word(a, 0), word(a, 1)));
        COMMANDS.put("item", (p, a) -> p.item(word(a, 0), Integer.parseInt(word(a, 1))));
        COMMANDS.put("back", (p, a) -> p.back());
        COMMANDS.put("wait", (p, a) -> p.waitMs(a.isEmpty() ? 1000 : Long.parseLong(a)));
        COMMANDS.put("open", (p, a) -> {
            Map<String, String> extras = new LinkedHashMap<>();
            String[] w = a.split("\\s+");
            for (int i = 1; i < w.length; i++) extras.put(w[i].substring(0, w[i].indexOf('=')), w[i].substring(w[i].indexOf('=') + 1));
            p.open(w[0], extras);
        });
        COMMANDS.put("shot", (p, a) -> p.shot(new File(a)));
        COMMANDS.put("share", (p, a) -> {
            if (!ShareAction.pick(a)) throw new IllegalStateException("no share board open with " + a);
            p.follow();
        });
        COMMANDS.put("js", (p, a) -> js(p, a.split("\\s+")).follow());
        COMMANDS.put("pick", (p, a) -> p.pick(new File(a)));
        COMMANDS.put("face", (p, a) -> p.face(a));
        COMMANDS.put("sms", (p, a) -> p.sms(a));
        COMMANDS.put("captcha", (p, a) -> p.captcha(a));
        COMMANDS.put("grant", (p, a) -> p.grant(a.isEmpty() ? new String[0] : a.split("\\s+")));
        COMMANDS.put("scan", (p, a) -> p.scan(new File(a)));
        COMMANDS.put("locate", (p, a) -> locate(p, Double.parseDouble(word(a, 0)), Double.parseDouble(word(a, 1))));
        COMMANDS.put("dart", (p, a) -> dart(p, a.trim().split("\\s+", 2)));
    }

    /** The phone's GPS is on and finds itself at (lat, lng). */
    static void locate(Phone p, double lat, double lng) {
        android.location.LocationManager lm = (android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        com.baidu.location.LocationClient.setDeviceLocation(lat, lng);
        p.follow();
    }

    /**
     * The Dart side of the open Flutter screen sends {"function": w[0], and the fields of the JSON w[1] ("url", "param")}
     * on samples.flutter.io/flutter ("dart invokeMethod METHOD": calls METHOD on the method channel; "dart" alone sends
     * nothing); then prints what passed between Java and Dart since the last time.
     */
    static void dart(Phone p, String[] w) throws Exception {
        if (w[0].equals("invokeMethod")) io.flutter.DartSide.invokeMethod(FLUTTER, w[1], null);
        else if (!w[0].isEmpty()) io.flutter.DartSide.sendJson(FLUTTER, new org.json.JSONObject(w.length > 1 ? w[1] : "{}").put("function", w[0]).toString());
        p.waitIdle();
        for (String s : io.flutter.DartSide.takeLog()) System.out.println(s);
    }

    static final String FLUTTER = "samples.flutter.io/flutter";

    /**
     * The open web page calls METHOD [ARG ...] on the app's JS bridge "android". The call reaches
     * the bridge on a thread of its own, as a WebView's JavaBridge thread does.
     */
    static Phone js(Phone p, String[] w) throws Exception {
        Object bridge = shadowOf(webView(p.current().getWindow().getDecorView())).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(w[0]) && m.getParameterCount() == w.length - 1) {
                m.setAccessible(true);
                Throwable[] thrown = new Throwable[1];
                Thread javaBridge = new Thread(() -> {
                    try {
                        m.invoke(bridge, (Object[]) Arrays.copyOfRange(w, 1, w.length));
                    } catch (Throwable t) {
                        thrown[0] = t.getCause() != null ? t.getCause() : t;
                    }
                }, "JavaBridge");
                javaBridge.start();
                javaBridge.join();
                if (thrown[0] != null) throw new IllegalStateException("the bridge method " + w[0] + " threw", thrown[0]);
                return p;
            }
        }
        throw new IllegalArgumentException("no bridge method " + w[0] + " with " + (w.length - 1) + " arguments");
    }

    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Word 0 of the arguments, or (i = 1) the rest of the line after it. */
    static String word(String args, int i) {
        String[] w = args.split("\\s+", 2);
        if (w.length <= i) throw new IllegalArgumentException("missing argument");
        return w[i];
    }

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.waitIdle();
        String script = System.getProperty("script");
        List<String> lines = script == null || script.isEmpty()
                ? Collections.singletonList("show") : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 2);
            Command c = COMMANDS.get(w[0]);
            try {
                if (c == null) throw new IllegalArgumentException("unknown command " + w[0] + "; known: " + COMMANDS.keySet());
                c.run(phone, w.length > 1 ? w[1] : "");
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            System.out.print(phone.screen());
            System.out.flush();
        }
    }
}
