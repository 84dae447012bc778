// Stand-in for the phone: runs the app under Robolectric as a device would (launcher, activity stack, results, looper, clock, screen).
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;

public class Phone {
    public static final String LAUNCHER = "com.teltator.zyh_admin.LaunchActivity";
    private static final long STEP = 50;

    /** An activity on the stack: who started it, with which intent and request code. */
    private static class Entry {
        ActivityController<? extends Activity> c;
        Entry caller;
        Intent intent;
        int requestCode;
        boolean front;
    }

    public final Backend backend;
    /** The last intent the app sent outside itself (camera, album, browser, dialer), with its request code. */
    public IntentForResult outside;
    private Entry outsideCaller;
    private final List<Entry> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    private int toasts;

    public Phone() {
        backend = Backend.start();
        backend.reset();
        // the phone has a back camera
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        if (Backend.PORT != 8808) {
            String port = ":" + Backend.PORT + "/";
            com.teltator.zyh_admin.VApp.BASE_RUL = com.teltator.zyh_admin.VApp.BASE_RUL.replace(":8808/", port);
            com.teltator.zyh_admin.VApp.BASE_RUL_XIAOPANG = com.teltator.zyh_admin.VApp.BASE_RUL_XIAOPANG.replace(":8808/", port);
            com.teltator.zyh_admin.VApp.BASE_IMG = com.teltator.zyh_admin.VApp.BASE_IMG.replace(":8808/", port);
            com.qiniu.android.storage.UploadManager.UPLOAD_URL = com.qiniu.android.storage.UploadManager.UPLOAD_URL.replace(":8808/", port);
        }
    }

    /** The admin of 西湖区志愿者协会 (user 1) is logged in, as after the login screen. */
    public Phone logInAsAdmin() {
        com.teltator.zyh_admin.VApp.me.loginCenter.logIn("1", "101", "西湖区志愿者协会", "330000", "330100", "330106", "浙江省", "杭州市", "西湖区");
        return this;
    }

    /** The area data is stored, as a launch after the first one leaves it. */
    public Phone storeAreaData() {
        com.teltator.zyh_admin.view.region_selection.FileUtils.writeFileData(com.teltator.zyh_admin.VApp.me, "area.json",
                Backend.json(Backend.map("version", 3, "area", backend.table("area"))));
        return this;
    }

    /** Starts the app as the launcher does. */
    public Activity launch() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, LAUNCHER);
        push(i, -1, null);
        follow();
        return current();
    }

    /** Starts an activity by intent with string extras, as {@code am start} does. */
    public Activity open(Class<? extends Activity> cls, Map<String, String> extras) {
        return open(cls.getName(), extras);
    }

    /** As {@link #open(Class, Map)}; a simple name is looked up among the manifest's activities. */
    public Activity open(String name, Map<String, String> extras) {
        Intent i = new Intent().setClassName(app, resolve(name));
        if (extras != null) for (Map.Entry<String, String> e : extras.entrySet()) i.putExtra(e.getKey(), e.getValue());
        push(i, -1, top());
        follow();
        return current();
    }

    /** The foreground activity, or null once the app is closed. */
    public Activity current() {
        Entry t = top();
        return t == null ? null : t.c.get();
    }

    /** The dialog showing over the foreground activity, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (owner(d) == null || owner(d) == current())) return d;
        }
        return null;
    }

    /** The activity a dialog was made on (its context unwrapped), or null. */
    private static Activity owner(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The popup window showing, or null. */
    public PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** Text of the last toast shown, or null. */
    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The shown view with that id name: in the open dialog or popup first, then in the activity. */
    /** The rows of the list with that id, without the list's header and footer views. */
    public ListAdapter rows(String idName) {
        ListAdapter a = ((ListView) find(idName)).getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        if (id == 0) throw new IllegalStateException("no id " + idName);
        for (View root : roots()) {
            View v = search(root, id, null);
            if (v != null) return v;
        }
        throw new IllegalStateException("no view shown with id " + idName);
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }

    public Phone tap(String idName) {
        click(find(idName));
        return follow();
    }

    /** Taps the shown view whose text is exactly that (a label or button). */
    public Phone tapText(String text) {
        for (View root : roots()) {
            View v = search(root, 0, text);
            if (v != null) {
                click(v);
                return follow();
            }
        }
        throw new IllegalStateException("no view shown with text \"" + text + "\"");
    }

    /** Taps row n (0 = first row as shown, after any header views) of a list, grid or recycler; or turns a pager to page n and taps it. */
    public Phone item(String idName, int n) {
        View v = find(idName);
        if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            int pos = n + (a instanceof ListView ? ((ListView) a).getHeaderViewsCount() : 0);
            if (n < 0 || pos >= a.getCount()) throw new IllegalStateException(idName + " has no row " + n);
            if (a.getChildAt(pos - a.getFirstVisiblePosition()) == null) {
                a.setSelection(pos);
                looper.idleFor(STEP, TimeUnit.MILLISECONDS);
            }
            a.performItemClick(a.getChildAt(pos - a.getFirstVisiblePosition()), pos, a.getItemIdAtPosition(pos));
        } else if (v instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) v;
            RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(n);
            if (h == null) {
                r.scrollToPosition(n);
                looper.idleFor(STEP, TimeUnit.MILLISECONDS);
                h = r.findViewHolderForAdapterPosition(n);
            }
            if (h == null) throw new IllegalStateException(idName + " has no row " + n);
            // a finger's tap: the list's item touch listeners see it go down and up, then the row gets its click
            float x = h.itemView.getLeft() + h.itemView.getWidth() / 2f, y = h.itemView.getTop() + h.itemView.getHeight() / 2f;
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
                r.onInterceptTouchEvent(e);
                e.recycle();
            }
            h.itemView.performClick();
        } else if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null && n >= 0 && n < ((ViewPager) v).getAdapter().getCount()) {
            ViewPager p = (ViewPager) v;
            p.setCurrentItem(n, false);
            looper.idleFor(STEP, TimeUnit.MILLISECONDS);
            for (int i = 0; i < p.getChildCount(); i++) if (p.getChildAt(i).getLeft() == p.getScrollX()) p.getChildAt(i).performClick();
        } else {
            throw new IllegalStateException(idName + " is not a list or pager, or has no row " + n);
        }
        return follow();
    }

    public Phone type(String idName, String text) {
        View v = find(idName);
        v.requestFocus();
        ((TextView) v).setText(text);
        return follow();
    }

    /** The back key: closes the open dialog or popup, else goes to the activity. */
    public Phone back() {
        Dialog d = dialog();
        PopupWindow p = popup();
        if (d != null) d.onBackPressed();
        else if (p != null) p.dismiss();
        else if (current() != null) current().onBackPressed();
        return follow();
    }

    /** Lets ms of time pass in steps: network calls answer, handler timers and java.util.Timer countdowns run. */
    public Phone waitMs(long ms) {
        for (long t = 0; t < ms; t += STEP) step(Math.min(STEP, ms - t));
        return this;
    }

    /** Waits until no network call, timer or main-looper task is pending (at most 10 s). */
    public Phone waitIdle() {
        follow();
        for (int i = 0, quiet = 0; i < 200 && quiet < 3; i++) {
            step(STEP);
            quiet = looper.getNextScheduledTaskTime().isZero() && !busy("OkHttp http") && !busy("Timer-") ? quiet + 1 : 0;
        }
        return this;
    }

    /** Answers the last request sent outside the app (camera, album...) as that app would. */
    public Phone answer(int resultCode, Intent data) {
        if (outside == null || !stack.contains(outsideCaller)) throw new IllegalStateException("no request outside the app");
        shadowOf(outsideCaller.c.get()).receiveResult(outside.intent, resultCode, data);
        outside = null;
        return follow();
    }

    /**
     * The camera or album answers the pending request with that image: a capture gets it written to
     * its output file, a pick gets a file Uri; a crop that follows returns the image uncropped.
     */
    public Phone pick(File image) throws Exception {
        String action = outside == null ? null : outside.intent.getAction();
        if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(action) && !Intent.ACTION_PICK.equals(action)
                && !Intent.ACTION_GET_CONTENT.equals(action) && !"com.android.camera.action.CROP".equals(action)) {
            throw new IllegalStateException("no camera or album request pending");
        }
        Uri out = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = out != null ? new File(out.getPath()) : new File(app.getCacheDir(), "picked_" + image.getName());
        f.getParentFile().mkdirs();
        Files.copy(image.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        answer(Activity.RESULT_OK, out != null ? new Intent() : new Intent().setData(Uri.fromFile(f)));
        if (outside != null && "com.android.camera.action.CROP".equals(outside.intent.getAction())) {
            pick(new File(outside.intent.getData().getPath()));
        }
        return this;
    }

    /** The camera sees that picture: the shown scanner view gets it as a preview frame (a picture without a code gives nothing). */
    public Phone scan(File image) throws Exception {
        byte[] b = Files.readAllBytes(image.toPath());
        Bitmap frame = android.graphics.BitmapFactory.decodeByteArray(b, 0, b.length);
        if (frame == null) throw new IllegalArgumentException("not a picture: " + image);
        com.teltator.zyh_admin.qrcode.QRCodeView v = scanner(current().getWindow().getDecorView());
        if (v == null) throw new IllegalStateException("no scanner shown");
        v.onPreviewFrame(frame);
        return follow();
    }

    private static com.teltator.zyh_admin.qrcode.QRCodeView scanner(View v) {
        if (v instanceof com.teltator.zyh_admin.qrcode.QRCodeView) return (com.teltator.zyh_admin.qrcode.QRCodeView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            com.teltator.zyh_admin.qrcode.QRCodeView s = scanner(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    /** The face verification (Alipay stand-in) ends with resultStatus; "9000" also passes the certification at the backend. */
    public Phone face(String resultStatus) {
        JSONObject req = ServiceFactory.lastRequest;
        if ("9000".equals(resultStatus) && req != null) {
            backend.update("certifications", "certifyId", req.getString("certifyId"), Collections.singletonMap("passed", true));
        }
        if (!ServiceFactory.answer(resultStatus)) throw new IllegalStateException("no face verification pending");
        return follow();
    }

    /** Types the code of the last SMS into the field, as the phone's code autofill does. */
    public Phone sms(String idName) {
        Matcher m = Pattern.compile("[0-9]{4,8}").matcher(Backend.lastSms == null ? "" : Backend.lastSms);
        if (!m.find()) throw new IllegalStateException("no SMS code received");
        return type(idName, m.group());
    }

    /** Types the picture code shown last (the backend's latest "captchas" row) into the field, as the user reads it. */
    public Phone captcha(String idName) {
        List<Map<String, Object>> c = backend.table("captchas");
        if (c.isEmpty()) throw new IllegalStateException("no picture code shown");
        return type(idName, Backend.str(c.get(c.size() - 1).get("code")));
    }

    /** The user grants the app these permissions (all it asks for in its manifest when none are named) in the settings. */
    public Phone grant(String... permissions) throws Exception {
        if (permissions.length == 0) {
            permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        }
        shadowOf(app).grantPermissions(permissions);
        return follow();
    }

    /** Runs the main looper and follows the activities started and finished, until nothing changes. */
    public Phone follow() {
        for (int guard = 0; guard < 100; guard++) {
            looper.idle();
            List<IntentForResult> started = new ArrayList<>();
            for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(r);
            shadowOf(app).clearNextStartedActivities();
            Collections.reverse(started);
            boolean changed = !started.isEmpty();
            for (IntentForResult r : started) start(r);
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).c.get().isFinishing()) {
                    pop(i);
                    changed = true;
                }
            }
            if (!changed) return this;
        }
        return this;
    }

    /** The screen as text: activity, dialog/popup, a new toast, and each shown view with an id of the app or a text: id, class, text. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity a = current();
        if (a == null) return "(app closed)\n";
        b.append("== ").append(a.getClass().getSimpleName()).append('\n');
        if (ShadowToast.shownToastCount() != toasts && toast() != null) b.append("toast: ").append(toast()).append('\n');
        toasts = ShadowToast.shownToastCount();
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            if (roots.size() > 1 && i == 0) b.append(dialog() != null ? "[dialog " + dialog().getClass().getSimpleName() + "]\n" : "[popup]\n");
            if (roots.size() > 1 && i == 1) b.append("[under it]\n");
            dump(roots.get(i), 0, b);
        }
        return b.toString();
    }

    /** A PNG of the screen (the activity, and the dialog or popup over it); needs @GraphicsMode(NATIVE). */
    public void shot(File png) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        decor.draw(c);
        List<View> roots = roots();
        if (roots.size() > 1) {
            View over = roots.get(0).getRootView();
            c.drawColor(0x80000000);
            c.translate((decor.getWidth() - over.getWidth()) / 2f, (decor.getHeight() - over.getHeight()) / 2f);
            over.draw(c);
        }
        if (png.getParentFile() != null) png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private List<View> roots() {
        List<View> r = new ArrayList<>();
        Dialog d = dialog();
        PopupWindow p = popup();
        if (d != null) r.add(d.getWindow().getDecorView());
        else if (p != null) r.add(p.getContentView());
        if (current() != null) r.add(current().getWindow().getDecorView());
        return r;
    }

    private String resolve(String name) {
        try {
            for (ActivityInfo i : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (i.name.equals(name) || i.name.endsWith("." + name)) return i.name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return name;
    }

    private void start(IntentForResult r) {
        Intent i = r.intent;
        if (i.getComponent() == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(i, 0);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                System.out.println("(sent outside the app: " + i + ")");
                outside = r;
                outsideCaller = top();
                return;
            }
            i = new Intent(i).setClassName(app, ri.activityInfo.name);
        }
        // a singleTop activity already in front gets the intent instead of a second instance
        Entry t = top();
        if (t != null && t.c.get().getClass().getName().equals(i.getComponent().getClassName()) && launchMode(i) == ActivityInfo.LAUNCH_SINGLE_TOP) {
            t.c.newIntent(i);
            return;
        }
        push(i, r.requestCode, t).intent = r.intent;
    }

    private int launchMode(Intent i) {
        try {
            return app.getPackageManager().getActivityInfo(i.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    @SuppressWarnings("unchecked")
    private Entry push(Intent i, int requestCode, Entry caller) {
        Entry t = top();
        if (t != null && t.front) {
            t.c.windowFocusChanged(false).pause().stop();
            t.front = false;
        }
        Entry e = new Entry();
        e.intent = i;
        e.requestCode = requestCode;
        e.caller = caller;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            e.c = Robolectric.buildActivity(cls, i);
        } catch (ClassNotFoundException x) {
            throw new IllegalStateException("no activity " + i.getComponent().getClassName());
        }
        stack.add(e);
        e.c.setup();
        e.front = true;
        // the window in front gets focus, as on a device once it is shown
        if (!e.c.get().isFinishing()) e.c.windowFocusChanged(true);
        return e;
    }

    private void pop(int i) {
        Entry e = stack.remove(i);
        if (e.front) e.c.windowFocusChanged(false).pause().stop();
        e.c.destroy();
        Entry t = top();
        boolean wake = t != null && !t.front && i == stack.size() && !t.c.get().isFinishing();
        if (wake) t.c.restart();
        ShadowActivity s = shadowOf(e.c.get());
        if (e.requestCode >= 0 && stack.contains(e.caller)) shadowOf(e.caller.c.get()).receiveResult(e.intent, s.getResultCode(), s.getResultIntent());
        if (wake) {
            t.c.resume().topActivityResumed(true).windowFocusChanged(true);
            t.front = true;
        }
    }

    /** A thread of that name at work or with work scheduled (an idle java.util.Timer thread waits untimed). */
    private static boolean busy(String prefix) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith(prefix) && t.getState() != Thread.State.WAITING && t.isAlive()) return true;
        }
        return false;
    }

    /** One step of time; real time passes too while a java.util.Timer runs, or while a network call is out. */
    private void step(long ms) {
        long end = System.currentTimeMillis() + 3000;
        try {
            Thread.sleep(busy("Timer-") ? ms : 2);
            while (busy("OkHttp http") && System.currentTimeMillis() < end) Thread.sleep(2);
        } catch (InterruptedException x) {
            Thread.currentThread().interrupt();
        }
        looper.idleFor(ms, TimeUnit.MILLISECONDS);
        follow();
    }

    private static boolean shown(View v) {
        if (!v.isShown()) return false;
        if (v.getWidth() == 0) return true;
        int[] xy = new int[2], root = new int[2];
        v.getLocationOnScreen(xy);
        v.getRootView().getLocationOnScreen(root);
        int w = v.getResources().getDisplayMetrics().widthPixels;
        // a window manager moves a window that would cross the screen's edge (a popup dropped from a row's end) back onto it
        int x = xy[0] - root[0] + Math.max(0, Math.min(root[0], w - v.getRootView().getWidth()));
        return x < w && x + v.getWidth() > 0;
    }

    /** First shown view with that id (id != 0) or that text. */
    private static View search(View v, int id, String text) {
        if (!shown(v)) return null;
        if (id != 0 ? v.getId() == id : v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = search(g.getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the view, or the nearest ancestor that listens for clicks; a row of a list is clicked as an item. */
    private static void click(View v) {
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if (x.hasOnClickListeners() || x instanceof CompoundButton) {
                if (!x.isEnabled()) throw new IllegalStateException("the view is disabled"); // a finger's tap does nothing there
                x.performClick();
                return;
            }
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) x.getParent();
                int pos = a.getPositionForView(x);
                a.performItemClick(x, pos, a.getItemIdAtPosition(pos));
                return;
            }
        }
        v.performClick();
    }

    private void dump(View v, int depth, StringBuilder b) {
        if (!shown(v)) return;
        String id = "-";
        boolean own = false;
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
                own = v.getResources().getResourcePackageName(v.getId()).equals(app.getPackageName()) && !id.startsWith("action_");
            } catch (RuntimeException e) {
                id = "-";
            }
        }
        String text = "";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) text = " \"" + t.getText() + "\"";
            else if (t.getHint() != null && t.getHint().length() > 0) text = " hint \"" + t.getHint() + "\"";
        }
        if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) text += " checked";
        if (v instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) v;
            int extra = a instanceof ListView ? ((ListView) a).getHeaderViewsCount() + ((ListView) a).getFooterViewsCount() : 0;
            text += " rows=" + (a.getCount() - extra);
        }
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) text += " rows=" + ((RecyclerView) v).getAdapter().getItemCount();
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) text += " page=" + ((ViewPager) v).getCurrentItem() + "/" + ((ViewPager) v).getAdapter().getCount();
        boolean print = own || !text.isEmpty();
        if (print) {
            for (int i = 0; i < depth; i++) b.append("  ");
            b.append(id).append(' ').append(v.getClass().getSimpleName()).append(text.replace("\n", "\\n")).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), print ? depth + 1 : depth, b);
        }
    }
}
