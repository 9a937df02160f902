/*
 * Robolectric tests that drive the account screens by tapping views by id or text. After each step
 * they check the logged-in user held by MyApplication and the account saved in PreferencesHelper.
 * Most tests start at the main screen through launchToMain, open the login screen from the 我的 tab,
 * and use registerAndLogIn to create and sign in a fresh account against the CMS server that
 * AppTest starts before each test. A login counts as done once a waitUntil poll sees MainActivity
 * on top with a current user. assertNextStartLogsIn clears that user and relaunches, to check that
 * the saved account is signed in again.
 */
package com.smart.longquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import com.smart.core.cmsdata.model.v1.User;
import com.smart.core.tools.PreferencesHelper;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.PersionalActivity;
import com.smart.longquan.activity.UserLoginActivity;
import com.smart.longquan.app.MyApplication;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Auto-login; log in, register, QQ, WeChat; the profile; sign-in and referrer. */
public class AccountTest extends AppTest {

    /**
     * Reads the current user afresh on each call, so lambdas handed to waitUntil see changes made
     * after they were built. Null means nobody is logged in.
     */
    private static User.UserInfo me() {
        return MyApplication.getInstance().getCurrentUser();
    }

    /** From the my tab: register a new account, then log in with it (remembered). */
    private StartApp.Host registerAndLogIn(String name, String pwd) throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("我的");
        host.tap("my_user_head_image");
        registerOnLoginScreen(host, name, pwd);
        // Ticked before login. registerLogInAndNextStartLogsIn then expects the name in
        // PreferencesHelper's saved user and a login on the next launch.
        host.tap("remember_password");
        host.tap("login");
        // Waits up to 10000 ms for both MainActivity on top and a current user. If either is still
        // missing, waitUntil returns false and the assertion fails.
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity && me() != null, 10000));
        return host;
    }

    /** The next start logs the saved account in again. */
    private void assertNextStartLogsIn(String name) throws Exception {
        // Clearing the in-memory user makes the relaunch prove that the login comes from the saved
        // account, not from state left in the process.
        MyApplication.getInstance().setCurrentUser(null);
        assertTrue(launchToMain().waitUntil(() -> me() != null, 10000));
        assertEquals(name, me().getName());
    }

    @Test
    public void registerLogInAndNextStartLogsIn() throws Exception {
        registerAndLogIn("alice", "secret12");
        assertEquals("alice", me().getName());
        // Index 0 of the saved user array holds the name. profileEditsAndLogOut expects the empty
        // string there after logging out.
        assertEquals("alice", PreferencesHelper.getInstance().getUser()[0]);
        assertNextStartLogsIn("alice");
    }

    @Test
    public void shortPasswordIsRefused() throws Exception {
        // Opens the login screen directly with an empty Intent, because only the form's length
        // check is under test.
        StartApp.Host host = StartApp.Host.open(UserLoginActivity.class, new Intent());
        host.type("login_username", "alice");
        host.type("login_password", "123");
        host.tap("login");
        // A fixed wait instead of a poll: the test checks that no login happens, so there is no
        // event to wait for.
        host.waitMs(500);
        // The recorded toasts go into the failure message, so a wrong or missing toast shows what
        // was actually shown.
        assertTrue(StartApp.Host.toasts().toString(), StartApp.Host.toasts().contains("密码长度应为6-16位"));
        assertNull(me());
    }

    @Test
    public void qqLoginRunsOnceAndNextStartUsesItsSid() throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("我的");
        host.tap("my_user_head_image");
        host.tap("menu_qq");
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity && me() != null, 10000));
        // The extra second lets any repeated login callback arrive, so the count of 登录成功 toasts
        // below checks it appeared exactly once.
        host.waitMs(1000);
        assertTrue(me().getName().startsWith("qq_"));
        assertEquals(1, StartApp.Host.toasts().stream().filter("登录成功"::equals).count());
        // The argument is evaluated before assertNextStartLogsIn clears the user, so the qq_ name
        // is taken while still logged in.
        assertNextStartLogsIn(me().getName());
    }

    @Test
    public void weChatAuthAnswerLogsIn() throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("我的");
        host.tap("my_user_head_image");
        host.tap("menu_weixin");
        // Hands the host a WeChat authorization answer carrying this code. The test then expects a
        // wx_o user name and a wx nickname.
        host.weChat("code-from-wechat");
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity && me() != null, 10000));
        assertTrue(me().getName().startsWith("wx_o"));
        assertTrue(me().getNick().startsWith("wx"));
    }

    @Test
    public void profileEditsAndLogOut() throws Exception {
        StartApp.Host host = registerAndLogIn("bob", "secret12");
        host.tap("my_user_head_image");
        assertTrue(host.waitUntil(() -> host.top() instanceof PersionalActivity && host.texts().contains("bob"), 10000));
        host.tap("昵称");
        host.type("inputdialog_edittext", "Bobby");
        host.tap("inputdialog_ok");
        host.tap("性别");
        host.tap("女");
        host.tap("邮箱");
        host.type("inputdialog_edittext", "bob@example.org");
        host.tap("inputdialog_ok");
        // Polls only for the mail, the last of the three edits; the nickname and sex are then
        // asserted without waiting.
        assertTrue(host.waitUntil(() -> "bob@example.org".equals(me().getMail()), 5000));
        assertEquals("Bobby", me().getNick());
        // The 女 choice is expected to store sex 2. In aProfileEditTheServerMissedCanBeMadeAgain, 男
        // stores 1 and the value is 0 before any choice.
        assertEquals(2, me().getSex());
        // avatar: pick a picture from the gallery, crop it, upload it
        host.tap("persion_user_head_image");
        host.tap("从相册中选择");
        // Entry 0 of host.outside holds the request the app sent to another activity; here it must
        // be a gallery ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, host.outside.get(0).intent.getAction());
        // An 8×8 JPEG from jpeg() is written into the app's cache directory, so both answers below
        // point at a real file.
        File face = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg"), jpeg());
        host.answer(face); // the gallery hands back its entry
        // After the gallery answer, entry 0 holds the crop request instead of the pick.
        assertEquals("com.android.camera.action.CROP", host.outside.get(0).intent.getAction());
        host.answer(face); // the crop writes its output
        // The avatar counts as uploaded once the user's face path is set and ends in .jpg.
        assertTrue(host.waitUntil(() -> me().getUserface() != null && me().getUserface().endsWith(".jpg"), 5000));
        // password: the old one is checked, then the user logs in again with the new one
        host.tap("密码");
        host.type("updatepassword_dialog_edittext", "secret12");
        host.type("updatepassword_dialog_edittext2", "newpass34");
        host.tap("updatepassword_dialog_ok");
        // The password change sends the user back to UserLoginActivity. Only login_password is
        // typed again before logging in.
        assertTrue(host.waitUntil(() -> host.top() instanceof UserLoginActivity, 5000));
        host.type("login_password", "newpass34");
        host.tap("login");
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity && me() != null, 10000));
        // The nickname edited before the password change comes back with the new login.
        assertEquals("Bobby", me().getNick());
        host.tap("my_user_head_image");
        host.tap("persional_exit_login");
        // Logging out clears both the in-memory user and the saved name.
        assertNull(me());
        assertEquals("", PreferencesHelper.getInstance().getUser()[0]);
    }

    @Test
    public void aProfileEditTheServerMissedCanBeMadeAgain() throws Exception {
        StartApp.Host host = registerAndLogIn("dave", "secret12");
        host.tap("my_user_head_image");
        assertTrue(host.waitUntil(() -> host.top() instanceof PersionalActivity && host.texts().contains("dave"), 10000));
        // With the server stopped, the sex edit must not reach the user: after a second's wait,
        // sex is still 0.
        cms.stop(); // the network drops
        host.tap("性别");
        host.tap("男");
        host.waitMs(1000);
        assertEquals(0, me().getSex());
        // With the server back, the same choice is made again and now succeeds, so a failed edit
        // does not block repeating it.
        cms.start();
        host.tap("性别");
        host.tap("男");
        assertTrue(host.waitUntil(() -> "修改成功".equals(toast()), 5000));
        assertEquals(1, me().getSex());
    }

    /**
     * A blank 8×8 bitmap compressed to JPEG at quality 90, enough of a real image file for the
     * avatar flow.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Test
    public void signInAndReferrerCode() throws Exception {
        StartApp.Host host = registerAndLogIn("carol", "secret12");
        host.tap("my_sign");
        // Signing in is expected to set is_integral to 1, and my_point is then expected to start
        // with 5.
        assertTrue(host.waitUntil(() -> me().getIs_integral() == 1, 5000));
        assertTrue(((TextView) host.find("my_point")).getText().toString().startsWith("5"));
        host.tap("my_identifying_code");
        host.type("inputdialog_edittext", "R1001");
        host.tap("inputdialog_ok");
        assertTrue(host.waitUntil(() -> "R1001".equals(me().getAgent()), 5000));
        // Once a referrer code is set, the view used to enter one is hidden as GONE.
        assertEquals(View.GONE, host.find("my_identifying_code").getVisibility());
    }
}
