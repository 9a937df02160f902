package com.smart.longquan;

import static org.junit.Assert.assertTrue;

import android.widget.Toast;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.UserLoginActivity;
import com.smart.longquan.activity.UserRegisteActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The tests' common setting: one sandbox, the CMS stand-in on this machine, the app started from its launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected cms.CmsServer cms;

    @Before
    public void startCms() throws Exception {
        // A fresh server for each test, on the port the app sends its requests to.
        cms = new cms.CmsServer(StartApp.cmsPort());
        cms.start();
    }

    @After
    public void stopCms() throws Exception {
        // cms is null if startCms failed before assigning it. Storage is wiped after every test so
        // no login or cache carries into the next one.
        if (cms != null) cms.stop();
        StartApp.Host.wipeStorage();
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : StartApp.Host.toastText(t);
    }

    protected static File write(File f, byte[] data) throws Exception {
        // Makes sure the parent directory exists before writing.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** From the login screen: registers a new account, and is back on the login screen with it typed in. */
    protected static void registerOnLoginScreen(StartApp.Host host, String name, String pwd) throws Exception {
        host.tap("registe");
        assertTrue(host.top() instanceof UserRegisteActivity);
        host.type("registe_username", name);
        host.type("registe_password", pwd);
        host.type("registe_password_again", pwd);
        host.type("registe_email", name + "@example.com");
        host.tap("registe_now");
        // Registering returns to the login screen within 3 s. The fields are typed there, but
        // login is left for the caller to tap.
        assertTrue(host.waitUntil(() -> host.top() instanceof UserLoginActivity, 3000));
        host.type("login_username", name);
        host.type("login_password", pwd);
    }

    /** Starts the app from its launcher and runs it until the main screen is up. */
    protected StartApp.Host launchToMain() throws Exception {
        StartApp.Host host = StartApp.Host.launch();
        // The first start is given up to 30 s to reach the main screen.
        if (!host.waitUntil(() -> host.top() instanceof MainActivity, 30000)) {
            throw new AssertionError("main screen not reached: " + host.top());
        }
        // One more second lets the main screen's first loads settle before the test acts.
        host.waitMs(1000);
        return host;
    }
}
