package com.smart.longquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.smart.longquan.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
 * line (see {@link #HELP} and the README), and prints the toasts each one brought. End of input quits.
 *
 * <pre>mvn -q test-compile exec:exec@start</pre>
 *
 * The {@link Host} below is the same host part (the device, its user's finger, other apps) that the tests use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        // Runs the start test through JUnit so the Robolectric runner sets up the device first.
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
            // The splash may take up to 30 s; then 2 s more let the main screen load.
            host.waitUntil(() -> !(host.top() instanceof com.smart.longquan.activity.SplashActivity), 30000);
            host.waitMs(2000);
            host.printScreen();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            // After each command only the toasts added since the last one are printed.
            int toastsSeen = Host.toasts().size();
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) continue;
                String[] w = line.split("\\s+");
                // The text after the command word, with spaces kept, so ids and texts may contain
                // spaces.
                String rest = line.substring(w[0].length()).trim();
                try {
                    switch (w[0]) {
                        // "tap 10 20" is a point only with exactly two numbers; "tap 10" looks for
                        // the text "10".
                        case "tap": if (point(w)) host.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); else host.tap(rest); break;
                        case "hold": if (point(w)) host.hold(Integer.parseInt(w[1]), Integer.parseInt(w[2])); else host.hold(rest); break;
                        case "drag": host.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
                        // Everything after the id word is the text, spaces included.
                        case "type": host.type(w[1], rest.substring(w[1].length()).trim()); break;
                        case "back": host.back(); break;
                        case "wait": host.waitMs(Long.parseLong(w[1])); break;
                        case "gallery": host.gallery(new File(rest)); break;
                        case "answer": host.answer(new File(rest)); break;
                        case "wechat": host.weChat(rest); break;
                        case "start": host.start(rest); break;
                        case "push": host.push(rest); break;
                        case "shot": host.shot(new File(rest)); System.out.println("saved " + rest); break;
                        case "screen": host.printScreen(); break;
                        case "quit": return;
                        default: System.out.println(HELP);
                    }
                } catch (RuntimeException | IOException e) {
                    System.out.println("error: " + e);
                }
                List<String> toasts = Host.toasts();
                for (; toastsSeen < toasts.size(); toastsSeen++) System.out.println("toast: " + toasts.get(toastsSeen));
            }
        } finally {
            server.stop();
        }
    }

    static final String HELP = "commands: tap ID|TEXT|X Y, hold ID|TEXT|X Y, drag X1 Y1 X2 Y2, type ID TEXT, back, wait MS, "
            + "gallery FILE, answer FILE, wechat CODE, start CLASS, push JSON, shot FILE.png, screen, quit";

    private static boolean point(String[] w) {
        // Digits only: negative coordinates fall back to a text lookup.
        return w.length == 3 && w[1].matches("\\d+") && w[2].matches("\\d+");
    }

    /** The port of the CMS base URL setting, where the stand-in listens. */
    public static int cmsPort() {
        Application app = RuntimeEnvironment.getApplication();
        // Uri.getPort gives -1 when the base URL names no port.
        return android.net.Uri.parse(app.getString(R.string.cms_base_url)).getPort();
    }

    /** The host's part: a stack of activities, started and finished as the app asks, and the looper's clock. */
    public static final class Host {
        public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /**
         * Kept at the same index as stack; -1 marks an activity started without a request code.
         */
        private final List<Integer> requestCodes = new ArrayList<>();
        /** What the app started outside itself (camera, gallery, crop, ...), oldest first, with its requester. */
        public final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();
        /**
         * Kept at the same index as outside: the activity that made each request.
         */
        private final List<Activity> outsideFrom = new ArrayList<>();
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

        public static Host launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Host host = device();
            host.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
            return host;
        }

        public static Host open(Class<? extends Activity> cls, Intent intent) throws Exception {
            Host host = device();
            host.open(intent.setClass(RuntimeEnvironment.getApplication(), cls), -1);
            return host;
        }

        /** The device with the app installed, before anything is started on it. */
        private static Host device() throws Exception {
            // Services are bound before the activity starts, so a bind in onCreate already finds
            // its binder.
            grantPermissions();
            deviceRetrofit();
            keepSdcard();
            playableMedia();
            Host host = new Host();
            host.runServices();
            return host;
        }

        /**
         * The user has granted what the manifest asks for, as on an installed app. And the screen draws its frames:
         * scrollers (a pager turning) and view animations (a pull-to-refresh's spinner) move on as they are drawn.
         */
        private static void grantPermissions() throws Exception {
            ShadowView.setUseRealDrawTraversals(true);
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            ShadowSettings.setCanDrawOverlays(true);
        }

        /** Retrofit runs Call callbacks on the main thread when it finds the device's VM ("Dalvik"), as on a device. */
        private static void deviceRetrofit() throws ClassNotFoundException {
            String vm = System.getProperty("java.vm.name");
            // Class.forName initialises retrofit2.Platform while the property reads Dalvik; a
            // class is initialised only once per JVM, so this takes effect only if nothing touched
            // Retrofit earlier.
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } finally {
                // Restored in finally, so other code still sees the real VM name.
                System.setProperty("java.vm.name", vm);
            }
        }

        /** One external storage for the whole run, as on a device: the app keeps paths under it in statics. */
        private static void keepSdcard() throws Exception {
            // a new process: FileProvider forgets the roots of the previous test's data folder
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            // FileProvider keeps its roots in a static cache; clearing it makes them be read again
            // for this data folder.
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            File sdcard = sdcard();
            sdcard.mkdirs();
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        }

        /** Where the app's static paths (SmartContent) put the external storage. */
        private static File sdcard() {
            // The parent of APP_CACHE_PATH, taken as the storage root, so every static path lands
            // under it.
            return new File(com.smart.longquan.app.SmartContent.APP_CACHE_PATH).getParentFile();
        }

        /** Empties the external storage, as a fresh install finds it (each test starts on one). */
        public static void wipeStorage() throws IOException {
            try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(sdcard().toPath())) {
                // Reverse order deletes children before their folders; the root itself is kept.
                all.sorted(java.util.Comparator.reverseOrder()).filter(p -> !p.equals(sdcard().toPath())).forEach(p -> p.toFile().delete());
            }
        }

        /** The device's media player plays any source it is given: a one-minute clip, ready 100 ms after preparing. */
        private static void playableMedia() {
            // Duration 60000 ms, preparation delay 100 ms, for every source.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        }

        /** The app's services run as on a device: binding one hands out its binder, starting one delivers the start. */
        private void runServices() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            ServiceInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            // A manifest with no services gives null here, which counts as none.
            for (ServiceInfo info : declared == null ? new ServiceInfo[0] : declared) {
                Intent intent = new Intent().setClassName(app, info.name);
                ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).create();
                services.put(info.name, service);
                // onBind runs once, here; every later bind to that service gets this same binder.
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
            }
        }

        public Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        }

        private void open(Intent intent, int requestCode) {
            try {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The previous top is paused and stopped before the new one is created, as on a
                // device.
                if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
                stack.add(Robolectric.buildActivity(cls, intent).setup());
                requestCodes.add(requestCode);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Runs the main looper for ms of app time (the clock advancing), letting network threads answer. */
        public void waitMs(long ms) throws InterruptedException {
            // Runs ms / 50 + 1 steps: waitMs(100) advances 150 ms of looper time, and waitMs(0)
            // still one step. The 20 ms real sleep lets network threads post their answers.
            for (long t = 0; t <= ms; t += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                follow();
            }
        }

        /** Runs the app until the condition holds or ms of app time have passed; says whether it holds. */
        public boolean waitUntil(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
            // Checked before each wait, then once more at the end: a 5000 ms limit allows up to 50
            // waits of 100 ms.
            for (long t = 0; t < ms && !condition.getAsBoolean(); t += 100) waitMs(100);
            return condition.getAsBoolean();
        }

        /** Starts what the app started and drops what it finished, delivering results. */
        private void follow() {
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                // Starts of services not declared in the manifest, or with no component, are
                // dropped.
                ServiceController<? extends Service> service = started.getComponent() == null ? null : services.get(started.getComponent().getClassName());
                if (service != null) service.withIntent(started).startCommand(0, 1);
            }
            for (ShadowActivity.IntentForResult started; !stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                // Without a component, or in another package, the intent is kept as an outside
                // request and not started.
                if (started.intent.getComponent() == null || !started.intent.getComponent().getPackageName().equals(top().getPackageName())) {
                    System.out.println("(outside the app) " + started.intent);
                    outside.add(started);
                    outsideFrom.add(top());
                } else {
                    open(started.intent, started.requestCode);
                }
            }
            if (!stack.isEmpty()) turnScreen();
            keepWindowsOnDisplay();
            // Walks from the top down, so removing one entry does not shift entries not yet
            // visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (!a.isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                int requestCode = requestCodes.remove(i);
                // Only a finished top hands back to the one below; one finished below the top is
                // just removed, with no result delivered.
                if (wasTop && !stack.isEmpty()) {
                    // Restart and start, then the result, then resume: onActivityResult comes
                    // before onResume, as on a device.
                    stack.get(stack.size() - 1).restart().start();
                    // -1 marks an activity started without asking for a result.
                    if (requestCode >= 0) {
                        shadowOf(top()).callOnActivityResult(requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    stack.get(stack.size() - 1).resume();
                }
            }
        }

        /**
         * The window manager keeps a window within the display, as a device does (a dialog the app places below the
         * display slides up to its bottom edge). Robolectric leaves it where its offset puts it, off the screen, and
         * insets it by a navigation bar as wide as the display: the offset is moved to where the window shows.
         */
        private void keepWindowsOnDisplay() {
            WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
            for (String name : wm.getViewRootNames()) {
                View root = wm.getRootView(name);
                // The frame Robolectric's view root gives the window, read from its private field.
                Rect at = ReflectionHelpers.getField(root.getParent(), "mWinFrame");
                int bottom = root.getResources().getDisplayMetrics().heightPixels;
                // Windows not yet laid out (zero height) are skipped; only a window above the top
                // or past the bottom is moved.
                if (root.getHeight() > 0 && (at.top < 0 || at.top + root.getHeight() > bottom)) {
                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                    // Shifts the offset by the gap: a frame top of 1000 against an actual top of
                    // 1280 moves lp.y by -280.
                    lp.y += frame(root).top - at.top;
                    root.getContext().getSystemService(WindowManager.class).updateViewLayout(root, lp);
                }
            }
        }

        /** The device turns its screen as the top activity asks (those that ask handle the change themselves). */
        private void turnScreen() {
            // Only fixed landscape or portrait requests turn the screen; any other value leaves it
            // as it is.
            int asked = top().getRequestedOrientation(), now = top().getResources().getConfiguration().orientation;
            boolean land = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, port = asked == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if ((land && now != Configuration.ORIENTATION_LANDSCAPE) || (port && now != Configuration.ORIENTATION_PORTRAIT)) {
                RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
                // Only the top activity is told of the change; those below keep their old
                // configuration.
                stack.get(stack.size() - 1).configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            }
        }

        /** Answers the last outside request as that outside activity would: its result goes to the requester. */
        public void answer(int resultCode, Intent data) throws InterruptedException {
            // Last in, first answered; outsideFrom is taken from the same end so the two lists
            // stay paired.
            ShadowActivity.IntentForResult request = outside.remove(outside.size() - 1);
            shadowOf(outsideFrom.remove(outsideFrom.size() - 1)).callOnActivityResult(request.requestCode, resultCode, data);
            waitMs(300);
        }

        /**
         * Answers the last outside request with a file, as that app would: a camera or crop writes it where the request
         * says ("output"), a camera asked for no place returns a thumbnail, a gallery hands back its entry for the file.
         */
        public void answer(File file) throws Exception {
            Intent request = outside.get(outside.size() - 1).intent;
            // With an output URI the result intent stays empty: the file itself is the answer.
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Intent result = new Intent();
            if (output != null) {
                try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                    out.write(java.nio.file.Files.readAllBytes(file.toPath()));
                }
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                // A camera given no output place returns a decoded bitmap under "data".
                result.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
            } else {
                result.setData(gallery(file));
            }
            answer(Activity.RESULT_OK, result);
        }

        /** Puts a picture or a clip from a file into the device's gallery; returns its entry. */
        public Uri gallery(File file) throws Exception {
            String mime = java.net.URLConnection.guessContentTypeFromName(file.getName());
            // A name with no known type goes to the image table.
            Uri table = mime != null && mime.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return mediaStore(table, file.getName(), mime, java.nio.file.Files.readAllBytes(file.toPath()));
        }

        /** Adds a file to the device's media store and writes it where the store says it lies; returns its entry. */
        public static Uri mediaStore(Uri table, String name, String mime, byte[] data) throws Exception {
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
            Uri entry = resolver.insert(table, values);
            // The store assigns a path in DATA; the file is written there, and reads of the entry
            // are routed to it.
            try (Cursor c = resolver.query(entry, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                c.moveToFirst();
                File f = new File(c.getString(0));
                f.getParentFile().mkdirs();
                java.nio.file.Files.write(f.toPath(), data);
                shadowOf(resolver).registerInputStreamSupplier(entry, () -> {
                    try {
                        return new java.io.FileInputStream(f);
                    } catch (IOException e) {
                        throw new java.io.UncheckedIOException(e);
                    }
                });
            }
            return entry;
        }

        /** WeChat answers the app's auth request as it does: it starts the app's callback activity with its SendAuth.Resp. */
        public void weChat(String code) throws InterruptedException {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = code;
            resp.state = "wechat_sdk_demo_test";
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            String content = "weixin://sendresp", wechat = "com.tencent.mm";
            // The callback activity is started from the top activity, so follow() picks it up like
            // any start inside the app.
            top().startActivity(new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName())
                    .putExtras(bundle)
                    .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                    .putExtra("_mmessage_content", content)
                    .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                    .putExtra("_mmessage_appPackage", wechat)
                    .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, wechat)));
            waitMs(300);
        }

        /** The push service delivers a click on its notification, with the notification's custom content. */
        public void push(String customContent) throws InterruptedException {
            Application app = RuntimeEnvironment.getApplication();
            app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICK).setPackage(app.getPackageName())
                    .putExtra(PushMessageReceiver.EXTRA_TITLE, "新闻推送").putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, "城区道路改造完工")
                    .putExtra(PushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
            waitMs(300);
        }

        /** Starts an activity of the app by its class name (a leading "." means the app's package), as a device can. */
        public void start(String className) throws InterruptedException {
            Application app = RuntimeEnvironment.getApplication();
            // ".activity.MainActivity" becomes the app's package followed by
            // ".activity.MainActivity".
            open(new Intent().setClassName(app, className.startsWith(".") ? app.getPackageName() + className : className), -1);
            waitMs(300);
        }

        /** The texts of the toasts shown so far, oldest first. */
        public static List<String> toasts() {
            List<String> out = new ArrayList<>();
            for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) out.add(toastText(t));
            return out;
        }

        public static String toastText(Toast t) {
            TextView msg = t.getView() == null ? null : t.getView().findViewById(R.id.toast_msg);
            // A toast with the custom layout is read from toast_msg; a plain one from the shadow's
            // text field.
            return String.valueOf(msg != null ? msg.getText() : ReflectionHelpers.getField(shadowOf(t), "text"));
        }

        /**
         * The windows on screen, bottom first: the top activity's, then the dialogs and pop-ups shown over it (theirs by
         * their token) and system windows (over other apps). A finished activity's window leaked into the window
         * manager under Robolectric is not on a device's screen.
         */
        public List<View> windows() {
            View decor = top().getWindow().getDecorView();
            List<View> windows = new ArrayList<>(Collections.singletonList(decor));
            // The activity's tokens come first; each window taken adds its own token, so pop-ups
            // over its dialogs are taken too when listed after them.
            List<IBinder> tokens = new ArrayList<>(Arrays.asList(top().getWindow().getAttributes().token, decor.getWindowToken()));
            WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
            String[] names = wm.getViewRootNames();
            for (String name : names) {
                View root = wm.getRootView(name);
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                // The decor itself and hidden windows are skipped; windows of finished activities
                // carry other tokens and are left out.
                if (root == decor || root.getVisibility() != View.VISIBLE) continue;
                // System windows are taken whatever their token.
                if (tokens.contains(lp.token) || lp.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                    windows.add(root);
                    tokens.add(root.getWindowToken());
                }
            }
            return windows;
        }

        /** Where the window manager puts a window on the screen: its gravity and offsets, kept within the display. */
        private static Rect frame(View window) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            DisplayMetrics metrics = window.getResources().getDisplayMetrics();
            Rect display = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
            Rect frame = new Rect();
            Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), display, lp.x, lp.y, frame, View.LAYOUT_DIRECTION_LTR);
            // Without FLAG_LAYOUT_NO_LIMITS the frame is clamped to the display.
            if ((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) == 0) Gravity.applyDisplay(lp.gravity, display, frame);
            return frame;
        }

        private static int flags(View window) {
            return ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
        }

        /** The top window that takes the given input: touches (not FLAG_NOT_TOUCHABLE) or keys (not FLAG_NOT_FOCUSABLE). */
        private View topWindow(int notFlag) {
            List<View> windows = windows();
            // Stops before index 0: the activity's window is the fallback even if it carries the
            // flag.
            for (int i = windows.size() - 1; i > 0; i--) {
                if ((flags(windows.get(i)) & notFlag) == 0) return windows.get(i);
            }
            return windows.get(0);
        }

        /** A view of the windows on screen by id name or text, the top window first, shown or not. */
        public View find(String idOrText) {
            Activity a = top();
            // getIdentifier gives 0 for an unknown id name; then only text and description are
            // matched.
            int id = a.getResources().getIdentifier(idOrText, "id", a.getPackageName());
            List<View> windows = windows();
            for (int i = windows.size() - 1; i >= 0; i--) {
                View v = id != 0 ? windows.get(i).findViewById(id) : null;
                // find() passes no rect, so views scrolled off screen still match; only hidden
                // ones do not.
                if (v == null) v = findText(windows.get(i), 0, idOrText, null);
                if (v != null) return v;
            }
            throw new IllegalArgumentException("no view " + idOrText + " on " + a.getClass().getSimpleName());
        }

        /** Finds a view by id name, text or description that shows on screen, with the rect it shows in. */
        private static View findText(View v, int id, String text, Rect shown) {
            // With a rect, a view with no part on screen is skipped along with its children.
            if (v.getVisibility() != View.VISIBLE || (shown != null && !v.getGlobalVisibleRect(shown))) return null;
            // contentEquals compares the characters of styled text too, not just of a String.
            if ((id != 0 && v.getId() == id) || (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
                    || text.equals(String.valueOf(v.getContentDescription()))) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View found = findText(g.getChildAt(i), id, text, shown);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /** Touches the view with that id name, text or description where it shows on screen, in the top window. */
        public void tap(String idOrText) throws InterruptedException {
            int[] at = center(shown(idOrText));
            tap(at[0], at[1]);
        }

        public void tap(int x, int y) throws InterruptedException {
            // A tap is two points: down, then up at the same place 30 ms later.
            touch(30, x, y, x, y);
        }

        /** Touches and holds the view (or the point) for longer than a long press takes. */
        public void hold(String idOrText) throws InterruptedException {
            int[] at = center(shown(idOrText));
            hold(at[0], at[1]);
        }

        public void hold(int x, int y) throws InterruptedException {
            // Held 100 ms past the long-press timeout, so the long press fires before the lift.
            touch(ViewConfiguration.getLongPressTimeout() + 100, x, y, x, y);
        }

        /** Drags a finger from one point on the screen to another in ten moves over 200 ms. */
        public void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
            // Eleven points, 0 to 10, make 22 ints: drag(360, 1000, 360, 700) steps y by -30.
            int[] path = new int[22];
            for (int i = 0; i <= 10; i++) {
                path[2 * i] = x1 + (x2 - x1) * i / 10;
                path[2 * i + 1] = y1 + (y2 - y1) * i / 10;
            }
            touch(20, path);
        }

        /** The view with that id name, text or description that shows on screen in the top window (taking touches). */
        public View shown(String idOrText) {
            View window = topWindow(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            int id = window.getResources().getIdentifier(idOrText, "id", top().getPackageName());
            // Matches only in the top window that takes touches, and only views with some part on
            // screen.
            View v = findText(window, id, idOrText, new Rect());
            if (v == null) throw new IllegalArgumentException("nothing on screen matches " + idOrText);
            return v;
        }

        /** Whether a view with that id name, text or description shows on screen in the top window. */
        public boolean shows(String idOrText) {
            try {
                return shown(idOrText) != null;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        /** The screen point at the middle of what shows of the view. */
        public static int[] center(View v) {
            Rect shown = new Rect();
            v.getGlobalVisibleRect(shown);
            Rect frame = frame(v.getRootView());
            // The visible rect is relative to the window, so the window's frame offset is added.
            return new int[]{frame.left + shown.centerX(), frame.top + shown.centerY()};
        }

        /**
         * A finger's touch as the window manager delivers it: to the top window under the first point, or to the top
         * window that takes touches outside itself; a window watching outside touches is told. The finger goes down at
         * the first point, moves through the others stepMs apart, and lifts at the last.
         */
        private void touch(long stepMs, int... path) throws InterruptedException {
            List<View> windows = windows();
            View target = windows.get(0);
            for (int i = windows.size() - 1; i >= 0; i--) {
                View w = windows.get(i);
                int flags = flags(w);
                if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
                // A window with neither NOT_TOUCH_MODAL nor NOT_FOCUSABLE takes touches even
                // outside its frame.
                boolean modal = (flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
                if (frame(w).contains(path[0], path[1]) || modal) {
                    target = w;
                    break;
                }
                // Windows passed over that watch outside touches get ACTION_OUTSIDE at 0,0.
                if ((flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) send(w, SystemClock.uptimeMillis(), MotionEvent.ACTION_OUTSIDE, 0, 0);
            }
            Rect frame = frame(target);
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i < path.length; i += 2) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                // The clock moves between points, never before the down.
                if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
                // Screen coordinates are made relative to the target window.
                send(target, down, action, path[i] - frame.left, path[i + 1] - frame.top);
            }
            waitMs(300);
        }

        private static void send(View window, long downTime, int action, int x, int y) {
            MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            window.dispatchTouchEvent(event);
            event.recycle();
        }

        public void type(String idOrText, String text) throws InterruptedException {
            ((TextView) find(idOrText)).setText(text);
            waitMs(100);
        }

        /** Presses and releases the back key, delivered to the top window that takes keys. */
        public void back() throws InterruptedException {
            View window = topWindow(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            waitMs(300);
        }

        public List<String> texts() {
            List<String> out = new ArrayList<>();
            for (View root : windows()) collect(root, out, false);
            return out;
        }

        /** Texts shown; with all, also the descriptions of views without text, in [ ], and what each web view loaded. */
        private static void collect(View v, List<String> out, boolean all) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
            else if (all && v.getContentDescription() != null) out.add("[" + v.getContentDescription() + "]");
            if (all && v instanceof WebView) {
                ShadowWebView web = shadowOf((WebView) v);
                out.add("web: " + (web.getLastLoadedUrl() != null ? web.getLastLoadedUrl()
                        : web.getLastLoadDataWithBaseURL() != null || web.getLastLoadData() != null ? "(HTML text)" : "(nothing)"));
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, all);
            }
        }

        /** Prints the top activity, then each window on screen (its place when over the activity) with what it shows. */
        public void printScreen() {
            System.out.println("screen: " + (top() == null ? "(none: the app has ended)" : top().getClass().getName()));
            if (top() == null) return;
            List<View> windows = windows();
            for (int i = 0; i < windows.size(); i++) {
                if (i > 0) System.out.println("window over it at " + frame(windows.get(i)).toShortString() + ":");
                List<String> out = new ArrayList<>();
                collect(windows.get(i), out, true);
                for (String t : out) System.out.println("  " + t.replace('\n', ' '));
            }
        }

        /** Draws every window on screen in order, each at its place, dimming below those that dim what is behind. */
        public void shot(File png) throws IOException {
            DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View window : windows()) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
                // Dimming covers everything drawn so far, before this window: a dimAmount of 0.6
                // gives alpha 153.
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                Rect frame = frame(window);
                canvas.save();
                canvas.translate(frame.left, frame.top);
                window.draw(canvas);
                canvas.restore();
            }
            File dir = png.getAbsoluteFile().getParentFile();
            // An existing folder is used as is; failing to create one is an error.
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
