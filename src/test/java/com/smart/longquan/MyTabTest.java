/*
 * Exercises the "my" tab through the shared host: favourites saved from the news detail screen and
 * then listed, opened, ticked and deleted; cache size and clearing; the version and about texts;
 * the shake page, which needs a login; and the scanner launch. Favourites are checked both on
 * screen and as files named type_news plus the news id under SmartContent.COLLEC_NEWS_PATH. Two
 * helpers find the list row holding a text and read a TextView's text by id.
 */
package com.smart.longquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.tools.FileUtil;
import com.smart.core.zxing.android.CaptureActivity;
import com.smart.core.zxing.bean.ZxingConfig;
import com.smart.longquan.activity.CollectionActivity;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.NewsInforActivity;
import com.smart.longquan.activity.ShowWapActivity;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.fragment.MyFragment;
import java.io.File;
import java.lang.reflect.Method;
import org.junit.Test;

/** Favourites, clear cache, version, about, the shake page and the QR scanner, from the "my" tab. */
public class MyTabTest extends AppTest {

    /**
     * Saves two pinned news items from their detail screens, finds them in the collection under
     * their list titles, and deletes them in two rounds, checking both the rows and the saved
     * files.
     */
    @Test
    public void favouritesSavedByTheNewsDetailAreListedOpenedAndDeleted() throws Exception {
        StartApp.Host host = launchToMain();
        for (String row : new String[] {"服务热线开通。", "请关注防汛信息。"}) { // pinned news 121 and 120 of the home tab
            host.tap(row);
            assertTrue(host.waitUntil(() -> host.top() instanceof NewsInforActivity, 5000));
            host.tap("newsplayer_collection");
            host.back();
        }
        host.tap("我的");
        host.tap("my_collect");
        assertTrue(host.top() instanceof CollectionActivity);
        assertTrue(host.waitUntil(() -> host.texts().contains("置顶：防汛通知"), 5000));
        assertTrue(host.texts().contains("置顶：便民服务上线"));

        host.tap("置顶：防汛通知");
        // The row opens the detail screen with the stored NewsInfo as its send_object extra, so
        // the id must be the one the favourite was saved from.
        assertEquals(120, ((NewsInfoList.NewsInfo) host.top().getIntent().getSerializableExtra("send_object")).getId());
        host.back();

        // select all, untick one, delete the other
        host.hold("置顶：防汛通知");
        host.tap("choose_all");
        host.tap("置顶：便民服务上线");
        host.tap("remove_ok");
        host.tap("是");
        host.waitMs(1000);
        // Only the ticked favourite's file goes; the other, 121, is checked after the second
        // round.
        assertFalse(new File(SmartContent.COLLEC_NEWS_PATH, "type_news120").exists());
        assertFalse(host.texts().contains("置顶：防汛通知"));
        // the row left is not ticked, as nothing is chosen
        assertFalse(((CheckBox) row(host, "置顶：便民服务上线").findViewById(R.id.collection_item_check)).isChecked());
        // The counter drops to zero once the ticked row is deleted.
        assertEquals("已选择0项", text(host, "remove_count"));

        host.tap("choose_all");
        host.tap("remove_ok");
        host.tap("是");
        host.waitMs(1000);
        assertFalse(new File(SmartContent.COLLEC_NEWS_PATH, "type_news121").exists());
        // With every favourite gone, the empty-list text is shown.
        assertEquals(View.VISIBLE, host.find("vod_colle_no_new_textview").getVisibility());
    }

    /**
     * Saves ten favourites through search so the list runs past the screen, ticks the first,
     * scrolls it out of view and back, and checks the tick and the count survive the row being
     * redrawn.
     */
    @Test
    public void aTickedFavouriteScrolledAwayAndBackStaysTickedAndUnticks() throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("main_title_mid");
        // Each pair holds a search key and the title that search must show.
        String[][] found = {{"农民运动", "东镇举办农民运动会"}, {"节目预告", "本周节目预告"}, {"读书月", "读书月活动"}, {"踏青", "踏青好去处"},
                {"春耕", "春耕进行时"}, {"户籍", "户籍办理"}, {"供水", "供水热线"}, {"供电", "供电热线"}, {"公交", "公交线路调整"}, {"开学", "学校开学安排"}};
        for (String[] keyAndTitle : found) {
            String title = keyAndTitle[1];
            host.type("etSearch", keyAndTitle[0]);
            host.tap("btnSearch");
            assertTrue(host.waitUntil(() -> host.shows(title), 5000));
            host.tap(title);
            assertTrue(host.waitUntil(() -> host.top() instanceof NewsInforActivity, 5000));
            host.tap("newsplayer_collection");
            host.back();
        }
        // Leaves the search screen for the main screen.
        host.back();
        host.tap("我的");
        host.tap("my_collect");
        ListView list = (ListView) host.find("vod_colle_new_list");
        assertTrue(host.waitUntil(() -> list.getChildCount() > 0, 5000));
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.collection_item_title)).getText().toString();
        // The long press enters select mode; the tap after it ticks the row, giving a count of 1.
        host.hold(first);
        host.tap(first);
        assertEquals("已选择1项", text(host, "remove_count"));
        // Two long upward drags scroll the first row out of view, as the next assertion checks.
        host.drag(360, 1100, 360, 200);
        host.drag(360, 1100, 360, 200);
        assertFalse(host.shows(first));
        host.drag(360, 300, 360, 1200);
        host.drag(360, 300, 360, 1200);
        // row finds whatever list child now shows the title, so this checks the tick is restored
        // on the redrawn row.
        assertTrue(((CheckBox) row(host, first).findViewById(R.id.collection_item_check)).isChecked());
        host.tap(first);
        assertEquals("已选择0项", text(host, "remove_count"));
    }

    /**
     * Reads versionName from the package manager and expects it in the version row, checks the
     * cache size is non-zero before clearing and "0M" after, on screen and from FileUtil, and
     * checks the about screen quotes the same version.
     */
    @Test
    public void cacheIsClearedAndVersionAndAboutShown() throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("我的");
        String version = host.top().getPackageManager().getPackageInfo(host.top().getPackageName(), 0).versionName;
        assertTrue(text(host, "my_version").endsWith("(" + version + ")"));
        // the home tab has cached its columns in the app's folder
        assertFalse(text(host, "my_cache_size").endsWith("(0M)"));
        host.tap("my_clean_cache");
        assertTrue(host.waitUntil(() -> text(host, "my_cache_size").endsWith("(0M)"), 5000));
        assertEquals("0M", FileUtil.getCacheSize());
        // A second clear with nothing left must show a different toast from the first.
        String cleaned = toast();
        host.tap("my_clean_cache"); // nothing left to clean: another message
        assertNotEquals(cleaned, toast());

        host.tap("my_share");
        assertTrue(host.top() instanceof TypeinforActivity);
        assertTrue(host.texts().contains("当前版本:V" + version));
    }

    /**
     * Before login the shake entry leaves the main screen on top; after registering, it opens the
     * web page with the user's sid in its query. The scanner is then started by calling the
     * fragment's private method directly.
     */
    @Test
    public void shakePageNeedsALoginAndScannerReturns() throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("我的");
        host.tap("my_shake");
        assertTrue(host.top() instanceof MainActivity);

        host.tap("my_user_head_image");
        registerOnLoginScreen(host, "shaker", "secret1");
        host.tap("login");
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity, 5000));

        host.tap("my_shake");
        assertTrue(host.top() instanceof ShowWapActivity);
        // The WebView is the first child of the newsplayer_webview container, not that view
        // itself.
        WebView page = (WebView) ((ViewGroup) host.find("newsplayer_webview")).getChildAt(0);
        String sid = MyApplication.getInstance().getCurrentUser().getSid();
        assertTrue(page.getUrl(), page.getUrl().startsWith("http://wap.news.example/mobile/Shake/showplay?sid=" + sid));
        host.back();

        MyFragment my = null;
        // Keeps the last MyFragment found; if none is found, invoking the instance method on null
        // throws a NullPointerException.
        for (Object f : ((MainActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) my = (MyFragment) f;
        }
        Method scan = MyFragment.class.getDeclaredMethod("startToSaomiao");
        scan.setAccessible(true);
        scan.invoke(my);
        // peekNextStartedActivity reads the recorded intent without removing it.
        Intent started = shadowOf(host.top()).peekNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getSerializableExtra("zxingConfig") instanceof ZxingConfig);
        host.waitMs(300);
        assertTrue(host.top() instanceof MainActivity);
    }

    /** The list row (the ListView's child) that shows the text. */
    private static View row(StartApp.Host host, String text) {
        // Climbs from the text's view to the ListView's direct child; a text outside any ListView
        // ends in an exception, as there is no fallback.
        View v = host.find(text);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    private static String text(StartApp.Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }
}
