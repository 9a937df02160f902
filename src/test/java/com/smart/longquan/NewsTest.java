/*
 * Drives the news detail, in-app web page, comment and share screens through StartApp.Host, the
 * way a user's finger and the device would. Each test then checks what a step left behind: the URL
 * the web view loaded, the activity on top, files in the favourites folders, or intents handed to
 * other apps. Every test starts from launchToMain and reaches its row through openFromHome, which
 * scrolls the home list until the title shows. Small helpers fetch the detail screen's web view,
 * build two-finger touch events and read the image matrix's scale, so a pinch can be measured.
 */
package com.smart.longquan;

import static com.smart.longquan.HomeTest.page;
import static com.smart.longquan.HomeTest.scrollToEnd;
import static com.smart.longquan.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.smart.core.widget.MatrixImageView;
import com.smart.longquan.activity.NewsInforActivity;
import com.smart.longquan.activity.ScanPictureActivity;
import com.smart.longquan.activity.ShowWapActivity;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** The news detail, web pages and share. */
public class NewsTest extends AppTest {

    /** Taps the home page's row with that title, scrolling the list to it. */
    private static void openFromHome(StartApp.Host host, String title) throws Exception {
        // page(host, 0) is the home tab's root view. Resetting the list to its top first makes the
        // search below always start from row zero, whatever an earlier visit left scrolled.
        RecyclerView list = page(host, 0).findViewById(R.id.recycle);
        list.scrollToPosition(0);
        host.waitMs(100);
        // Each drag moves the finger 300 px up, scrolling the list further down, for at most 20
        // tries. If the title still does not show, host.tap throws IllegalArgumentException.
        for (int i = 0; i < 20 && !host.shows(title); i++) host.drag(360, 1000, 360, 700);
        host.tap(title);
    }

    private static WebView web(StartApp.Host host) {
        // The web view is read as child 0 of the newsplayer_webview container, not by an id of its
        // own.
        return (WebView) ((ViewGroup) host.find("newsplayer_webview")).getChildAt(0);
    }

    /**
     * Both pointers sit at y 500, pointer 0 spread px left of x 360 and pointer 1 spread px right,
     * so the gap is 2 × spread. For example, spread 60 puts them at 300 and 420.
     */
    private static MotionEvent fingers(long t, int action, float spread) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            p[i].id = i;
            c[i].x = 360 + (i == 0 ? -spread : spread);
            c[i].y = 500;
        }
        // After the coordinates come meta state and button state 0, x and y precision 1, then
        // device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(t, t, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * The zoom is the horizontal scale entry of the 3×3 image matrix. The test compares it with
     * the value taken right after the image is fitted.
     */
    private static float scale(MatrixImageView image) {
        float[] v = new float[9];
        image.getImageMatrix().getValues(v);
        return v[Matrix.MSCALE_X];
    }

    @Test
    public void newsDetailShowsTheArticleItsImagesAndKeepsFavourites() throws Exception {
        StartApp.Host host = launchToMain();
        openFromHome(host, "学校开学安排");
        assertTrue(host.top() instanceof NewsInforActivity);
        // Robolectric's web view shadow only records the last URL given to loadUrl. The test
        // fetches that same URL itself below.
        String article = shadowOf(web(host)).getLastLoadedUrl();
        assertTrue(article, article.endsWith("/wap/Bencandy/showplay?id=109"));

        // a tapped image: the page's script hands its images to the bridge
        List<String> images = new ArrayList<>();
        // The \A delimiter matches only at the input's start, so next() returns the whole page.
        // Every img src is then collected in document order into the array handed to the bridge.
        Matcher m = Pattern.compile("<img src=\"([^\"]+)\"").matcher(new Scanner(new URL(article).openStream(), "UTF-8").useDelimiter("\\A").next());
        while (m.find()) images.add(m.group(1));
        ((NewsInforActivity.JSInterface) shadowOf(web(host)).getJavascriptInterface("imagelistner")).openImage(images.toArray(new String[0]), 0);
        host.waitMs(300);
        assertTrue(host.top() instanceof ScanPictureActivity);
        // "1/2" is the position indicator: first image of the two found in the page.
        assertTrue(host.texts().contains("1/2"));
        ViewPager pager = (ViewPager) host.find("picture_content");
        MatrixImageView image = (MatrixImageView) pager.getChildAt(0).findViewById(R.id.scan_picture_content_item_image);
        // The picture loads asynchronously, so the test polls up to 5 s before reading the fitted
        // scale.
        assertTrue(host.waitUntil(() -> image.getDrawable() != null, 5000));
        float fitted = scale(image);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 500, 0));
        // The second finger goes down as pointer index 1, shifted into the action bits, with a 120
        // px gap from the first.
        image.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60));
        // Moves every 20 ms widen the spread from 80 to 300, ending with a 600 px gap. That is
        // five times the starting gap, so the scale must exceed 1.5 times the fitted one.
        for (int s = 80; s <= 300; s += 20) image.dispatchTouchEvent(fingers(t + s, MotionEvent.ACTION_MOVE, s));
        assertTrue(scale(image) > fitted * 1.5f); // zoomed
        // Pointer 1 lifts and then the last finger goes up, closing the gesture before the pager
        // is moved.
        image.dispatchTouchEvent(fingers(t + 400, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 60, 500, 0));
        // The page is changed directly on the pager, not by a swipe, so the indicator must follow
        // to "2/2".
        pager.setCurrentItem(1);
        assertTrue(host.texts().contains("2/2"));
        host.tap("picture_back");

        host.tap("newsplayer_collection");
        // The favourite is a file named type_news plus the article id, 109, in COLLEC_NEWS_PATH.
        // It is written asynchronously, so the test polls up to 3 s.
        assertTrue(host.waitUntil(() -> new File(SmartContent.COLLEC_NEWS_PATH, "type_news109").isFile(), 3000));
        host.back();
        openFromHome(host, "学校开学安排");
        // back finished the first detail screen, so the selected state on this new one can only
        // come from the saved file.
        assertTrue(host.find("newsplayer_collection").isSelected()); // read back from the favourites folder
        host.back();
        // a video article is kept with the videos
        openFromHome(host, "夜间新闻视频");
        host.tap("newsplayer_collection");
        // A video article's favourite goes to COLLEC_VIDEO_PATH under the type_video prefix, here
        // with id 104.
        assertTrue(host.waitUntil(() -> new File(SmartContent.COLLEC_VIDEO_PATH, "type_video104").isFile(), 3000));
    }

    @Test
    public void commentsArePostedListedAndLoadedPageByPage() throws Exception {
        StartApp.Host host = launchToMain();
        openFromHome(host, "学校开学安排");
        host.tap("newsplayer_click");
        host.type("input_newsplayer", "写得很好");
        host.tap("upload_newsplayer");
        // With no current user the upload leads to the login screen. Tapping menu_qq there logs
        // in, and the wait requires both the return to the detail screen and a current user.
        host.tap("menu_qq"); // not logged in: the login screen
        assertTrue(host.waitUntil(() -> host.top() instanceof NewsInforActivity && MyApplication.getInstance().getCurrentUser() != null, 5000));
        host.tap("upload_newsplayer");
        // The input is emptied once the post goes through, so an empty field marks success.
        assertTrue(host.waitUntil(() -> ((TextView) host.find("input_newsplayer")).length() == 0, 5000));
        host.tap("parent_newsplayer"); // outside the popup's box: it closes
        host.tap("newsplayer_ding");
        // newsplayer_ding opens the comment list as a TypeinforActivity.
        assertTrue(host.top() instanceof TypeinforActivity);
        assertTrue(host.waitUntil(() -> host.texts().contains("写得很好"), 5000));
        // Eight more comments, numbered 2 to 9, make nine in all. Each waits for the field to
        // clear so the posts stay in order.
        for (int i = 2; i <= 9; i++) {
            host.type("comment_edittext", "第" + i + "条评论");
            host.tap("comment_send");
            assertTrue(host.waitUntil(() -> ((TextView) host.find("comment_edittext")).length() == 0, 5000));
        }
        host.back();
        host.tap("newsplayer_ding");
        RecyclerView list = (RecyclerView) host.find("recycle");
        assertTrue(host.waitUntil(() -> host.texts().contains("第9条评论"), 5000));
        // Reopened, the list shows the newest first, and nine comments exceed one page. The first
        // comment therefore only appears after the next page loads.
        assertFalse(host.texts().contains("写得很好")); // on the second page
        // scrollToEnd pulls the list to its bottom, which makes it load the following page.
        scrollToEnd(host, list);
        assertTrue(host.texts().contains("写得很好"));
    }

    @Test
    public void webPageGetsTheSidWhenItAsksForLogin() throws Exception {
        StartApp.Host host = launchToMain();
        openFromHome(host, "网上办事大厅");
        // This row opens ShowWapActivity, a plain web page, not the news detail.
        assertTrue(host.top() instanceof ShowWapActivity);
        String page = shadowOf(web(host)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/wap/Bencandy/list?lmid=62"));
        host.back();
        host.tap("我的");
        host.tap("my_user_head_image");
        host.tap("menu_qq");
        assertTrue(host.waitUntil(() -> MyApplication.getInstance().getCurrentUser() != null, 5000));
        host.tap("首页");
        openFromHome(host, "网上办事大厅");
        // Once a user is logged in, the same page is loaded with "&sid=" and that user's sid
        // appended.
        assertEquals(page + "&sid=" + MyApplication.getInstance().getCurrentUser().getSid(), shadowOf(web(host)).getLastLoadedUrl());
        host.tap("live_share"); // shared without the sid
        host.find("view_share_sms").performClick();
        // The SMS share goes through a chooser. The text inside its EXTRA_INTENT ends with the
        // page URL as first loaded, without the sid.
        assertTrue(shadowOf(host.top()).peekNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith(page));
    }

    @Test
    public void shareToEveryTargetWithNoneOfTheirAppsInstalled() throws Exception {
        StartApp.Host host = launchToMain();
        openFromHome(host, "学校开学安排");
        // The loop reopens the share panel for each of the six targets in turn. With none of their
        // apps installed, each must leave NewsInforActivity on top.
        for (String target : new String[] {"view_share_qq", "share_qqzone", "view_share_weixin", "view_share_weixinfriend", "view_share_sina", "view_share_sms"}) {
            host.tap("newsplayer_share");
            host.find(target).performClick();
            if (target.equals("view_share_weixin")) { // handed to WeChat by its SDK; a small thumbnail is not recompressed
                // The thumbnail travels as a byte extra on the intent the share SDK started.
                byte[] thumb = shadowOf(host.top()).peekNextStartedActivity().getByteArrayExtra("_wxobject_thumbdata");
                // 0x89 is the first byte of the PNG signature.
                assertEquals((byte) 0x89, thumb[0]); // still a PNG
            }
            if (target.equals("view_share_sms")) {
                Intent chooser = shadowOf(host.top()).peekNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
                // The shared text is the title followed directly by the article URL on the local
                // server, with "&flag=1" appended.
                assertTrue(text, text.startsWith("学校开学安排http://127.0.0.1:") && text.endsWith("showplay?id=109&flag=1"));
            }
            host.waitMs(300);
            assertTrue(host.top() instanceof NewsInforActivity);
        }
    }
}
