/*
 * Covers the app's outer shell: the splash page, the bottom tab bar, back-to-exit, login restored
 * from saved preferences, the version check with apk download and install, push notification
 * clicks, and search. Tests run the app through StartApp.Host against the inherited cms server. To
 * make network calls fail, a test stops cms and sets it to null. Helpers log in straight through
 * RetrofitHelper with a signature built from the API token, count list rows without footers, and
 * look views up by type.
 */
package com.smart.longquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Process;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.Register;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.NewsInforActivity;
import com.smart.longquan.activity.SeachActivity;
import com.smart.longquan.activity.SplashActivity;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.fragment.BianMingFragment;
import com.smart.longquan.fragment.CircleColsFragmnet;
import com.smart.longquan.fragment.FragmentHome;
import com.smart.longquan.fragment.LivingFragment;
import com.smart.longquan.fragment.MyFragment;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** Splash banner, main shell, auto-login, update, push and search. */
public class ShellTest extends AppTest {

    @Test
    public void splashBannerSkipOpensMainOnce() throws Exception {
        // It starts from the launcher, not launchToMain, so the splash is seen.
        StartApp.Host host = StartApp.Host.launch();
        // The skip control is awaited until it is enabled, for up to 15 s.
        assertTrue(host.waitUntil(() -> host.top() instanceof SplashActivity && host.find("splash_countProgress").isEnabled(), 15000));
        // The pager is the first child of the splash_img container.
        ViewGroup pager = (ViewGroup) ((ViewGroup) host.find("splash_img")).getChildAt(0);
        // The server offers a single start image, so the pager has exactly one page.
        assertEquals(1, pager.getChildCount()); // the stand-in's one start image
        host.tap("splash_countProgress");
        host.waitMs(3000); // past the last page's 2 s jump
        // Exactly one MainActivity in the stack shows that the skip tap and the timed jump did not
        // both open it.
        assertEquals(1, host.stack.stream().filter(c -> c.get() instanceof MainActivity).count());
    }

    @Test
    public void tabsSwitchSearchOpensAndBackTwiceExits() throws Exception {
        StartApp.Host host = launchToMain();
        MainActivity main = (MainActivity) host.top();
        RadioGroup bar = main.findViewById(R.id.main_bottom);
        Class<?>[] tabs = {FragmentHome.class, LivingFragment.class, CircleColsFragmnet.class, BianMingFragment.class, MyFragment.class};
        List<Class<?>> tabList = java.util.Arrays.asList(tabs);
        // The order 1, 2, 3, 4, 0 leaves each tab from a different one and ends back on home.
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            bar.getChildAt(i).performClick();
            host.waitMs(500);
            List<Class<?>> shown = new ArrayList<>();
            // Only visible fragments of the five tab classes count, so any other fragment is
            // ignored. Exactly one, the tapped tab's, must be visible.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible() && tabList.contains(f.getClass())) shown.add(f.getClass());
            assertEquals(Collections.singletonList(tabs[i]), shown);
        }
        host.tap("main_title_mid");
        assertTrue(host.top() instanceof SeachActivity);
        host.back();
        assertEquals(main, host.top());
        // The first back on the main screen only shows a toast and keeps the activity.
        host.back();
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        host.back();
        assertTrue(main.isFinishing());
        // The second back finishes the activity and kills the process, as recorded by
        // Robolectric's process shadow.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aRebuiltMainScreenShowsItsTabOnce() throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("我的");
        // recreate rebuilds the top controller's activity as a configuration change would. Its
        // fragments are restored from saved state.
        host.stack.get(host.stack.size() - 1).recreate(); // the system rebuilds it (a language or dark-mode change)
        host.waitMs(1000);
        List<Class<?>> tabs = java.util.Arrays.asList(FragmentHome.class, LivingFragment.class, CircleColsFragmnet.class, BianMingFragment.class, MyFragment.class);
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : ((MainActivity) host.top()).getSupportFragmentManager().getFragments()) if (f.isVisible() && tabs.contains(f.getClass())) shown.add(f.getClass());
        // After the rebuild, only MyFragment may be visible. A second visible tab fragment would
        // mean restored and newly added tabs overlap.
        assertEquals(Collections.singletonList(MyFragment.class), shown);
    }

    @Test
    public void autoLoginWithSavedPassword() throws Exception {
        // sign needs the API token set on the application first.
        token();
        // Registration sends the md5 of the password. The uid and sid from the reply are saved
        // with the plain password, so the app can log in by itself on the next launch.
        Register r = RetrofitHelper.RegistAPI().Regist("lq_auto", StringUtil.md5("pw123456"), sign("register"), DateUtil.getTempDate()).blockingFirst();
        PreferencesHelper.getInstance().saveUser("lq_auto", "pw123456", r.getData().getUid(), "", r.getData().getSid());
        assertEquals("lq_auto", myTabName());
    }

    @Test
    public void autoLoginWithSavedThirdPartySid() throws Exception {
        token();
        Map<String, String> p = new HashMap<>();
        p.put("openid", "QQOPENID42");
        p.put("login_type", "qq");
        p.put("truename", "小龙");
        p.put("icon", "");
        p.put("apitoken", sign("qq_wx_login"));
        p.put("time", DateUtil.getTempDate());
        Register r = RetrofitHelper.OtherLoginAPI().Login(p).blockingFirst();
        PreferencesHelper.getInstance().saveUser("小龙", "", r.getData().getUid(), "", r.getData().getSid());
        // For a third-party login the shown name is login_type, "_", then openid, not the truename
        // sent.
        assertEquals("qq_QQOPENID42", myTabName());
    }

    @Test
    public void updateDownloadsChecksThePackageAndInstalls() throws Exception {
        // The server reports version 2, so the main screen offers an update.
        cms.setAppVersion(2);
        File apk = new File(SmartContent.SRC_PATH, "longquan2.apk");
        // A leftover apk from an earlier run is deleted so the download starts afresh.
        apk.delete();
        StartApp.Host host = launchToMain();
        assertTrue(host.texts().toString(), host.texts().contains("修复问题，提升稳定性。"));
        host.tap("dialog_ok");
        // The downloaded file is not a package signed like this app, so it is refused with "下载失败".
        assertTrue(host.waitUntil(() -> "下载失败".equals(toast()), 5000));
        // the stand-in's file is no package signed like this app: refused and deleted, no installer
        assertFalse(apk.exists());
        assertTrue(host.outside.isEmpty());

        // a package this device reads as this app with the installed signature: from the my tab, to the installer
        Application app = RuntimeEnvironment.getApplication();
        Signature sig = new Signature(new byte[] {1, 2, 3, 4});
        // The installed app and the archive at the apk path both report the same signature, so the
        // package check passes this time.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {sig};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {sig};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        ((RadioGroup) host.find("main_bottom")).getChildAt(4).performClick();
        host.waitMs(500);
        host.tap("my_update");
        host.waitMs(1000);
        host.tap("dialog_ok");
        // The installer intent is started outside the app, so it shows up in host.outside.
        assertTrue(host.waitUntil(() -> !host.outside.isEmpty(), 5000));
        assertEquals("下载完成", ((TextView) host.find("dialog_alert")).getText().toString()); // progress at 100 %
        Intent install = host.outside.get(0).intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is shared through the app's FileProvider authority, and the intent grants read
        // permission on its URI.
        assertEquals(app.getPackageName() + ".file.provider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the content URI shows the provider resolves it to the downloaded file, with the
        // same name and size.
        try (Cursor c = app.getContentResolver().query(install.getData(), null, null, null, null)) { // the provider finds the file
            assertTrue(c.moveToFirst());
            assertEquals(apk.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        apk.delete();
    }

    @Test
    public void updateDownloadFailingOnTheNetworkEndsAsFailed() throws Exception {
        cms.setAppVersion(2);
        StartApp.Host host = launchToMain();
        // Stopping the server after launch lets the version check succeed but makes the download
        // fail.
        cms.stop();
        cms = null;
        host.tap("dialog_ok");
        assertTrue(host.waitUntil(() -> "下载失败".equals(toast()), 5000));
        // No window still holds numberbar, so the progress dialog was closed on failure.
        assertTrue(host.windows().stream().allMatch(v -> v.findViewById(R.id.numberbar) == null)); // progress dialog closed
    }

    @Test
    public void updateCheckFailingOnTheNetworkEndsAsFailed() throws Exception {
        // Stopped before launch, the version check itself fails and also ends in the "下载失败" toast,
        // within 10 s.
        cms.stop();
        cms = null;
        StartApp.Host host = StartApp.Host.launch();
        assertTrue(host.waitUntil(() -> "下载失败".equals(toast()), 10000));
    }

    @Test
    public void updateWithNoNewerVersionSaysSoOnTheMyTab() throws Exception {
        StartApp.Host host = launchToMain();
        // No toast at all means the main screen's check shows nothing when no newer version
        // exists.
        assertEquals(null, toast()); // the main screen's check stays silent
        ((RadioGroup) host.find("main_bottom")).getChildAt(4).performClick();
        host.waitMs(500);
        host.tap("my_update");
        assertTrue(host.waitUntil(() -> toast() != null, 3000));
        // The tab's check does show a toast, but not the failure one, and offers no update dialog.
        assertNotEquals("下载失败", toast());
        assertFalse(host.texts().contains("发现新版本，是否更新？"));
    }

    @Test
    public void pushClickOpensTheNewsOrTheSplash() throws Exception {
        // The log cache is cleared so the bind message found below comes from this launch.
        StringUtil.logStringCache = "";
        StartApp.Host host = launchToMain();
        // errorCode 0 in the bind log means the push service registered.
        assertTrue(StringUtil.logStringCache, StringUtil.logStringCache.contains("onBind errorCode=0"));
        host.push("{\"id\":101}");
        assertTrue(host.waitUntil(() -> host.top() instanceof NewsInforActivity, 3000));
        WebView page = find(host.top().getWindow().getDecorView(), WebView.class);
        assertTrue(page.getUrl(), page.getUrl().endsWith("/Bencandy/showplay?id=101"));
        // A push with id 0 opens the splash instead of an article.
        host.push("{\"id\":0}");
        assertTrue(host.waitUntil(() -> host.top() instanceof SplashActivity, 3000));
    }

    @Test
    public void searchListsMoreAndFindsAKeyword() throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("main_title_mid");
        RecyclerView list = host.top().findViewById(R.id.recycle);
        // The rows exclude footers. Opening search loads a first page of 8.
        assertTrue(host.waitUntil(() -> rows(list) == 8, 5000)); // the code searches "" when opened
        // Scrolling far past the end loads a second page, making 16.
        list.scrollBy(0, 100000);
        assertTrue(host.waitUntil(() -> rows(list) == 16, 5000)); // content/searchinfomore
        host.tap("btnSearch");
        // An empty keyword only shows a toast and leaves the 16 rows in place.
        assertEquals("请输入关键字", toast());
        assertEquals(16, rows(list));
        host.type("etSearch", "新");
        host.tap("btnSearch");
        // Searching "新" replaces the list with 7 matching rows.
        assertTrue(host.waitUntil(() -> rows(list) == 7, 5000));
        host.waitMs(300);
        assertTrue(host.texts().contains("东镇新闻"));
        assertFalse(host.texts().contains("本周节目预告"));
    }

    @Test
    public void searchFailingOnTheNetworkStopsLoading() throws Exception {
        StartApp.Host host = launchToMain();
        cms.stop();
        cms = null;
        host.tap("main_title_mid");
        host.waitMs(2000);
        // After the failed search the progress indicator is gone.
        assertEquals(View.GONE, host.top().findViewById(R.id.circle_progress).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    private String myTabName() throws Exception {
        // The app logs in from the saved preferences during launch. The name is read from the my
        // tab, child 4 of the bottom bar, once a current user exists.
        StartApp.Host host = launchToMain();
        assertTrue(host.waitUntil(() -> MyApplication.getInstance().getCurrentUser() != null, 5000));
        ((RadioGroup) host.find("main_bottom")).getChildAt(4).performClick();
        host.waitMs(500);
        return ((TextView) host.find("my_user_name")).getText().toString();
    }

    /** The API token, as the splash gets it. */
    private static void token() {
        // The token is fetched synchronously with blockingFirst and stored on the application for
        // sign.
        MyApplication.getInstance().setApitoken(RetrofitHelper.GetTokenAPI().getapitoken().blockingFirst().getApi_token());
    }

    private static String sign(String action) {
        // The signature is the md5 of the current date string, the API token and the action name
        // joined, e.g. md5(date + token + "register").
        return StringUtil.md5(DateUtil.getTempDate() + MyApplication.getInstance().getApitoken() + action);
    }

    private static int rows(RecyclerView list) {
        HeaderFooterViewAdapter a = (HeaderFooterViewAdapter) list.getAdapter();
        // The adapter's item count includes footer views, such as a load-more row, so they are
        // subtracted to count data rows.
        return a.getItemCount() - a.getFooterViews().size();
    }

    /**
     * Depth-first search that returns the first view of the type in child order, checking the view
     * itself first, or null when there is none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
