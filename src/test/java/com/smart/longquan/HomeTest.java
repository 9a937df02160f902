/*
 * Robolectric tests for the home tab's pager of columns and the pages behind them, each launched
 * to the main screen against the CMS server from AppTest. They reach into MainActivity's
 * mFragmentHome and its pager adapter's fragments to get a page's view. From there they read or
 * scroll its RecyclerView, collect TextView texts with texts, and refresh with pullDown, which
 * CircleTest also uses. Two tests stop the server and relaunch to check that the columns still
 * appear from the disk cache: once on the same day, and once with the saved open time cleared.
 */
package com.smart.longquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.widget.EmergencyView;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.NewsInforActivity;
import com.smart.longquan.activity.ScanPictureActivity;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.fragment.FragmentHome;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The home tab's columns and their pages. */
public class HomeTest extends AppTest {

    /**
     * Casts the top activity, so it only works while MainActivity is in front.
     */
    private static FragmentHome home(StartApp.Host host) {
        return ((MainActivity) host.top()).mFragmentHome;
    }

    /**
     * The index is the page's position in the adapter's fragments list, such as 0 for
     * HomePageFragment and 2 for FragmentColNews in the order asserted below. getView is null
     * until that fragment has created its view.
     */
    static View page(StartApp.Host host, int index) {
        return ((FragmentHome.HomeColPagerAdapter) home(host).mViewPager.getAdapter()).fragments.get(index).getView();
    }

    /** The texts of the TextViews under v, of those with the id when it is not 0. */
    static List<String> texts(View v, int id, List<String> out) {
        // An id of 0 collects every TextView, and any other id collects only TextViews with that
        // id. Texts are appended to out in tree order.
        if (v instanceof TextView && (id == 0 || v.getId() == id)) out.add(((TextView) v).getText().toString());
        // The loop condition rechecks instanceof ViewGroup, so the recursion ends at leaves.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    /** Scrolls the list to its end, which asks for the next page. */
    static void scrollToEnd(StartApp.Host host, RecyclerView list) throws Exception {
        // Four scrolls of 4000 pixels, half a second apart: 16000 pixels of travel, with time for
        // the next page to arrive.
        for (int i = 0; i < 4; i++) {
            list.scrollBy(0, 4000);
            host.waitMs(500);
        }
    }

    /** A finger pulling the list down from its top, as for a refresh. */
    static void pullDown(StartApp.Host host, View v) throws Exception {
        Rect list = new Rect();
        v.getGlobalVisibleRect(list); // the main screen's window fills the screen
        // Drags at the view's horizontal centre from 20 to 900 pixels below its top, an 880-pixel
        // pull.
        host.drag(list.centerX(), list.top + 20, list.centerX(), list.top + 900);
    }

    @Test
    public void columnsComeFromTheServerAreCachedAndTheMorePopupJumps() throws Exception {
        StartApp.Host host = launchToMain();
        List<String> pages = new ArrayList<>();
        for (Fragment f : ((FragmentHome.HomeColPagerAdapter) home(host).mViewPager.getAdapter()).fragments) pages.add(f.getClass().getSimpleName());
        // Eight pages in this order; both web columns are ShowWapFragment, at positions 1 and 7.
        assertEquals(Arrays.asList("HomePageFragment", "ShowWapFragment", "FragmentColNews", "VodFragment", "RadioLiveFragment",
                "CountryFragment", "MapFragment", "ShowWapFragment"), pages);
        host.tap("button_more_columns");
        // Choosing 地图 in the more-columns popup must move the pager to position 6, the
        // MapFragment.
        host.tap("地图");
        assertEquals(6, home(host).mViewPager.getCurrentItem());
        // The fetched columns must be written to COLLEC_COL_PATH as type_cols99999.
        assertTrue(new File(SmartContent.COLLEC_COL_PATH, "type_cols99999").isFile());

        // the same day, the columns come from the disk cache: even with the server down
        host.top().finish();
        host.waitMs(100);
        cms.stop();
        StartApp.Host again = StartApp.Host.launch();
        // With the server down, 地图 can only appear if the columns were read from disk.
        assertTrue(again.waitUntil(() -> again.top() instanceof MainActivity && again.texts().contains("地图"), 10000));
    }

    @Test
    public void theDaysFirstOpenWithoutNetworkShowsTheCachedColumns() throws Exception {
        StartApp.Host host = launchToMain();
        host.top().finish();
        host.waitMs(100);
        // the next day (no open recorded for it), with the server down
        cms.stop();
        // Clearing the saved open time makes the relaunch take the day's first-open path while the
        // server is stopped.
        PreferencesHelper.getInstance().saveOpenTimeCol("");
        StartApp.Host again = StartApp.Host.launch();
        assertTrue(again.waitUntil(() -> again.top() instanceof MainActivity && again.texts().contains("地图"), 10000));
    }

    @Test
    public void homePageShowsBannerTickerPinnedAndHotNewsRefreshesLoadsMoreAndOpensByType() throws Exception {
        StartApp.Host host = launchToMain();
        RecyclerView list = page(host, 0).findViewById(R.id.recycle);
        List<String> shown = texts(list, 0, new ArrayList<>());
        // The joined texts are the failure message, so a missing banner, ticker or pinned item
        // shows what was on screen.
        assertTrue(shown.toString(), shown.contains("便民服务") && shown.contains("明日有雨，注意出行") && shown.contains("icon置顶：防汛通知"));
        int first = list.getAdapter().getItemCount();
        scrollToEnd(host, list);
        assertEquals(first + 2 - 1, list.getAdapter().getItemCount()); // two more, and the footer goes
        // the type "2" row (a large image) shows its title
        assertTrue(texts(list, R.id.tv_title, new ArrayList<>()).contains("新图书馆开放"));
        host.tap("山城春色图集"); // a gallery
        assertTrue(host.top() instanceof ScanPictureActivity);
        // 1/3: the gallery opens on the first of its three pictures.
        assertTrue(host.texts().toString(), host.texts().contains("1/3"));
        host.back();
        // The list must be back at its start before pullDown, which drags from the swipe layout's
        // top edge.
        list.scrollToPosition(0);
        host.waitMs(300);
        pullDown(host, page(host, 0).findViewById(R.id.swipe_refresh_layout));
        // A refresh replaces the loaded pages, so the count falls back to the first page's.
        assertTrue(host.waitUntil(() -> list.getAdapter().getItemCount() == first, 5000)); // the first page again
    }

    @Test
    public void tickerRestsWhileScrolledOutOfSightAndMovesAgainBackInSight() throws Exception {
        StartApp.Host host = launchToMain();
        RecyclerView list = page(host, 0).findViewById(R.id.recycle);
        View ticker = null;
        // The ticker is the EmergencyView among the list's laid-out children; its first child is
        // the moving text.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i) instanceof EmergencyView) ticker = list.getChildAt(i);
        TextView text = (TextView) ((ViewGroup) ticker).getChildAt(0);
        // Two upward drags of 900 pixels each move the list far enough to detach the ticker.
        host.drag(360, 1150, 360, 250);
        host.drag(360, 1150, 360, 250);
        assertFalse(ticker.isAttachedToWindow());
        int x = text.getScrollX();
        host.waitMs(1000);
        // While the ticker is detached, its scroll offset must not change over a second.
        assertEquals(x, text.getScrollX());
        host.drag(360, 300, 360, 1200);
        host.drag(360, 300, 360, 1200);
        assertTrue(ticker.isAttachedToWindow());
        host.waitMs(1000);
        // Once it is back in the window, the text moves again, so the offset differs after a
        // second.
        assertNotEquals(x, text.getScrollX());
    }

    @Test
    public void columnNewsShowsBannerAndListLoadsMoreAndOpensAnArticle() throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("要闻");
        RecyclerView list = page(host, 2).findViewById(R.id.recycle);
        assertTrue(host.waitUntil(() -> texts(list, 0, new ArrayList<>()).contains("公交线路调整"), 5000));
        assertTrue(texts(list, 0, new ArrayList<>()).contains("夜间新闻视频")); // the banner
        int first = list.getAdapter().getItemCount();
        scrollToEnd(host, list);
        // Three more items this time, and the footer leaves: first + 2.
        assertEquals(first + 3 - 1, list.getAdapter().getItemCount());
        assertTrue(texts(list, R.id.tv_title, new ArrayList<>()).contains("新图书馆开放"));
        // Back to the top, so the banner is on screen before it is tapped.
        list.scrollToPosition(0);
        host.waitMs(300);
        host.tap("夜间新闻视频"); // the banner
        assertTrue(host.top() instanceof NewsInforActivity);
        host.back();
        host.tap("公交线路调整");
        assertTrue(host.top() instanceof NewsInforActivity);
    }

    @Test
    public void webColumnShowsItsPageAndGoesBackInThePage() throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("专栏");
        // The WebView is the first child of the newsplayer_webview container on page 1.
        WebView web = (WebView) ((ViewGroup) page(host, 1).findViewById(R.id.newsplayer_webview)).getChildAt(0);
        String list = shadowOf(web).getLastLoadedUrl();
        assertTrue(list, list.startsWith("http://127.0.0.1:") && list.endsWith("/wap/Bencandy/list?lmid=5"));
        // a link tapped in the page opens in place; the engine keeps the history
        shadowOf(web).pushEntryToHistory(list);
        String article = list.replace("list?lmid=5", "showplay?id=101");
        // Calls the page's WebViewClient as a tapped link would; the next assertion expects the
        // article loaded in the same view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article);
        shadowOf(web).pushEntryToHistory(article);
        assertEquals(article, shadowOf(web).getLastLoadedUrl());
        // Back is expected to step back in the WebView instead of closing the screen: the original
        // URL is the list again, and the activity is not finishing.
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(list, web.getOriginalUrl());
        assertTrue(!host.top().isFinishing());
    }

    @Test
    public void townsAndMapOpenTheirColumns() throws Exception {
        StartApp.Host host = launchToMain();
        host.tap("乡镇");
        assertTrue(host.waitUntil(() -> host.texts().contains("东镇"), 5000));
        host.tap("东镇");
        assertTrue(host.top() instanceof TypeinforActivity);
        assertTrue(host.waitUntil(() -> host.texts().contains("东镇举办农民运动会"), 5000));
        host.back();
        host.tap("地图");
        View map = host.find("map_img");
        int[] at = new int[2];
        map.getLocationOnScreen(at);
        // The map image is read as a 20-cell-wide grid, and the tap lands at column 15, row 5 from
        // its top-left corner. For example, a 600-pixel-wide image gives cells of 30, so the tap
        // lands 450 pixels right and 150 down.
        float cell = map.getWidth() / 20f;
        host.tap((int) (at[0] + 15 * cell), (int) (at[1] + 5 * cell));
        assertTrue(host.top() instanceof TypeinforActivity);
        // That spot is expected to open the 洛带镇 column, which also lists the 东镇举办农民运动会 item.
        assertTrue(host.waitUntil(() -> host.texts().contains("洛带镇") && host.texts().contains("东镇举办农民运动会"), 5000));
    }

    @Test
    public void topicAndDoctorsPagesOpenFromTheirItems() throws Exception {
        StartApp.Host host = launchToMain();
        RecyclerView list = page(host, 0).findViewById(R.id.recycle);
        // Scrolls to position 8 so the 春季专题 item is laid out and can be tapped.
        list.scrollToPosition(8);
        host.waitMs(300);
        host.tap("春季专题");
        assertTrue(host.top() instanceof TypeinforActivity);
        assertTrue(host.waitUntil(() -> host.texts().contains("春耕进行时"), 5000));
        host.back();
        host.tap("便民");
        RecyclerView services = (RecyclerView) host.find("recyclerview_horizontal");
        assertTrue(host.waitUntil(() -> services.getChildCount() > 0, 5000));
        services.getChildAt(0).performClick(); // 医生团队, the first picture
        host.waitMs(300);
        assertTrue(host.top() instanceof TypeinforActivity);
        RecyclerView doctors = (RecyclerView) host.find("recycle");
        // The doctors list is expected to hold five adapter items, counted as 1 + 3 + 1.
        assertTrue(host.waitUntil(() -> host.texts().contains("内科 张医生") && doctors.getAdapter().getItemCount() == 1 + 3 + 1, 5000));
    }
}
