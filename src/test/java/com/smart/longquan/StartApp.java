package com.smart.longquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

/**
 * Starts the app as a device would, under Robolectric: the CMS stand-in on this machine, the application, the
 * launcher activity, and the main looper with its clock advancing. Then it reads commands on standard input, one a
 * line: {@code tap ID|TEXT}, {@code type ID TEXT}, {@code back}, {@code wait MS}, {@code shot FILE.png},
 * {@code screen}, {@code quit}. End of input quits.
 *
 * <pre>mvn -q test-compile exec:exec@start</pre>
 *
 * The {@link Host} below is the same host part that the tests use to drive screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves non-daemon threads behind: exit explicitly.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        cms.CmsServer server = new cms.CmsServer(cmsPort());
        server.start();
        try {
            Host host = Host.launch();
            host.waitUntil(() -> !(host.top() instanceof com.smart.longquan.activity.SplashActivity), 30000);
            host.waitMs(2000);
            host.printScreen();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                String[] w = line.split("\\s+", 3);
                try {
                    switch (w[0]) {
                        case "tap": host.tap(line.substring(4).trim()); break;
                        case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                        case "back": host.back(); break;
                        case "wait": host.waitMs(Long.parseLong(w[1])); break;
                        case "shot": host.shot(new File(w[1])); System.out.println("saved " + w[1]); break;
                        case "screen": host.printScreen(); break;
                        case "quit": return;
                        default: System.out.println("commands: tap ID|TEXT, type ID TEXT, back, wait MS, shot FILE.png, screen, quit");
                    }
                } catch (RuntimeException e) {
                    System.out.println("error: " + e);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** The port of the CMS base URL setting, where the stand-in listens. */
    public static int cmsPort() {
        Application app = RuntimeEnvironment.getApplication();
        return android.net.Uri.parse(app.getString(R.string.cms_base_url)).getPort();
    }

    /** The host's part: a stack of activities, started and finished as the app asks, and the looper's clock. */
    public static final class Host {
        public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private final List<Integer> requestCodes = new ArrayList<>();
        /** What the app started outside itself (camera, gallery, crop, ...), oldest first, with its requester. */
        public final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();
        private final List<Activity> outsideFrom = new ArrayList<>();
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

        public static Host launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            grantPermissions();
            deviceRetrofit();
            keepSdcard();
            playableMedia();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Host host = new Host();
            host.runServices();
            host.open(launch, -1);
            return host;
        }

        public static Host open(Class<? extends Activity> cls, Intent intent) throws Exception {
            grantPermissions();
            deviceRetrofit();
            keepSdcard();
            playableMedia();
            Host host = new Host();
            host.runServices();
            host.open(intent.setClass(RuntimeEnvironment.getApplication(), cls), -1);
            return host;
        }

        /** The user has granted what the manifest asks for, as on an installed app. */
        private static void grantPermissions() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            ShadowSettings.setCanDrawOverlays(true);
        }

        /** Retrofit runs Call callbacks on the main thread when it finds the device's VM ("Dalvik"), as on a device. */
        private static void deviceRetrofit() throws ClassNotFoundException {
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        }

        /** One external storage for the whole run, as on a device: the app keeps paths under it in statics. */
        private static void keepSdcard() throws Exception {
            // a new process: FileProvider forgets the roots of the previous test's data folder
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            File sdcard = sdcard();
            sdcard.mkdirs();
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        }

        /** Where the app's static paths (SmartContent) put the external storage. */
        private static File sdcard() {
            return new File(com.smart.longquan.app.SmartContent.APP_CACHE_PATH).getParentFile();
        }

        /** Empties the external storage, as a fresh install finds it (each test starts on one). */
        public static void wipeStorage() throws IOException {
            try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(sdcard().toPath())) {
                all.sorted(java.util.Comparator.reverseOrder()).filter(p -> !p.equals(sdcard().toPath())).forEach(p -> p.toFile().delete());
            }
        }

        /** The device's media player plays any source it is given: a one-minute clip, ready 100 ms after preparing. */
        private static void playableMedia() {
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        }

        /** The app's services run as on a device: binding one hands out its binder, starting one delivers the start. */
        private void runServices() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            ServiceInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : declared == null ? new ServiceInfo[0] : declared) {
                Intent intent = new Intent().setClassName(app, info.name);
                ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).create();
                services.put(info.name, service);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
            }
        }

        public Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        private void open(Intent intent, int requestCode) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                requestCodes.add(requestCode);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Runs the main looper for ms of app time (the clock advancing), letting network threads answer. */
        public void waitMs(long ms) throws InterruptedException {
            for (long t = 0; t <= ms; t += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                follow();
            }
        }

        /** Runs the app until the condition holds or ms of app time have passed; says whether it holds. */
        public boolean waitUntil(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
            for (long t = 0; t < ms && !condition.getAsBoolean(); t += 100) waitMs(100);
            return condition.getAsBoolean();
        }

        /** Starts what the app started and drops what it finished, delivering results. */
        private void follow() {
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                ServiceController<? extends Service> service = started.getComponent() == null ? null : services.get(started.getComponent().getClassName());
                if (service != null) service.withIntent(started).startCommand(0, 1);
            }
            for (ShadowActivity.IntentForResult started; !stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                if (started.intent.getComponent() == null || !started.intent.getComponent().getPackageName().equals(top().getPackageName())) {
                    System.out.println("(outside the app) " + started.intent);
                    outside.add(started);
                    outsideFrom.add(top());
                } else {
                    open(started.intent, started.requestCode);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (!a.isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                int requestCode = requestCodes.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start();
                    if (requestCode >= 0) {
                        shadowOf(top()).callOnActivityResult(requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    stack.get(stack.size() - 1).resume();
                }
            }
        }

        /** Answers the last outside request as that outside activity would: its result goes to the requester. */
        public void answer(int resultCode, Intent data) throws InterruptedException {
            ShadowActivity.IntentForResult request = outside.remove(outside.size() - 1);
            shadowOf(outsideFrom.remove(outsideFrom.size() - 1)).callOnActivityResult(request.requestCode, resultCode, data);
            waitMs(300);
        }

        public List<View> roots() {
            List<View> roots = new ArrayList<>();
            WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
            for (String name : wm.getViewRootNames()) roots.add(wm.getRootView(name));
            if (roots.isEmpty() && top() != null) roots.add(top().getWindow().getDecorView());
            return roots;
        }

        public View find(String idOrText) {
            Activity a = top();
            int id = a.getResources().getIdentifier(idOrText, "id", a.getPackageName());
            List<View> roots = roots();
            for (int i = roots.size() - 1; i >= 0; i--) {
                View v = id != 0 ? roots.get(i).findViewById(id) : null;
                if (v == null) v = findText(roots.get(i), idOrText);
                if (v != null) return v;
            }
            throw new IllegalArgumentException("no view " + idOrText + " on " + a.getClass().getSimpleName());
        }

        private static View findText(View v, String text) {
            if (v.getVisibility() != View.VISIBLE) return null;
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View found = findText(g.getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /** Clicks the view, or the first clickable view or adapter item that holds it. */
        public void tap(String idOrText) throws InterruptedException {
            for (View v = find(idOrText); v != null; ) {
                View parent = v.getParent() instanceof View ? (View) v.getParent() : null;
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    break;
                }
                if (v.hasOnClickListeners() || v.isClickable() || parent == null) {
                    v.performClick();
                    break;
                }
                v = parent;
            }
            waitMs(300);
        }

        public void type(String idOrText, String text) throws InterruptedException {
            ((TextView) find(idOrText)).setText(text);
            waitMs(100);
        }

        public void back() throws InterruptedException {
            top().onBackPressed();
            waitMs(300);
        }

        public List<String> texts() {
            List<String> out = new ArrayList<>();
            for (View root : roots()) collect(root, out);
            return out;
        }

        private static void collect(View v, List<String> out) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
            }
        }

        public void printScreen() {
            Activity a = top();
            System.out.println("screen: " + (a == null ? "(none)" : a.getClass().getName()));
            for (String t : texts()) System.out.println("  " + t.replace('\n', ' '));
        }

        public void shot(File png) throws IOException {
            View decor = top().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = png.getAbsoluteFile().getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
