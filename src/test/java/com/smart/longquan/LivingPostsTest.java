/*
 * Drives the live tab's video and photo sub-pages end to end: each test seeds input files or
 * media-store entries, taps through the upload screens, logs in when the app asks, posts, then
 * refreshes the list and opens what it posted. Posts by another user are made straight against the
 * server on StartApp.cmsPort() over HTTP, each request signed with a token that server hands out,
 * so the video list runs past one page. Shared helpers find the pager's current page, tap a view's
 * centre, find the first AdapterView in a window and fire the pull-to-refresh listener. Each test
 * launches its own host.
 */
package com.smart.longquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import com.qiniu.pili.droid.shortvideo.demo.Config;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.ScanPictureActivity;
import com.smart.longquan.activity.Smallvideo;
import com.smart.longquan.activity.UserLoginActivity;
import com.smart.longquan.fragment.LivingFragment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The live tab's short videos (视频) and photo posts (图片). */
public class LivingPostsTest extends AppTest {

    /**
     * Records a clip, which must give exactly one attachment, then picks the media-store video
     * whose reported bitrate makes the app write a transcoded copy before posting. After posting,
     * the list is refreshed and scrolled to prove a second page loads, and the user's own post is
     * opened, liked, commented on and closed.
     */
    @Test
    public void shortVideoIsRecordedOrPickedPostedPlayedLikedAndCommented() throws Exception {
        // input: a clip in the recorder's folder, and a 2 Mbit/s video in the media store (so it is transcoded)
        write(new File(Config.VIDEO_STORAGE_DIR, "rec.mp4"), new byte[1000]);
        // The metadata is registered under the file path this resolves to, so the retriever, when
        // given that path, reports the 2048000 bit/s rate.
        String picked = StringUtil.getPath(RuntimeEnvironment.getApplication(),
                StartApp.Host.mediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "walk.mp4", "video/mp4", new byte[300000]));
        ShadowMediaMetadataRetriever.addMetadata(picked, MediaMetadataRetriever.METADATA_KEY_BITRATE, "2048000");
        // the device's media player plays what it gets: 1 s clips
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Eight posts under column id 3; with the user's own that makes nine.
        othersPost(3, 8); // with the user's own, one more than a page

        StartApp.Host host = launchToMain();
        host.tap("直播");
        host.tap("视频");
        View page = page(host);
        tap(host, page.findViewById(R.id.baoliao_upload));
        host.tap("choose_video");
        host.tap("拍摄视频");
        // Recording leaves one child in the attachment area; picking a video is checked separately
        // below.
        assertEquals(1, ((ViewGroup) host.find("baoliao_content")).getChildCount());
        host.tap("choose_video");
        host.tap("本地视频");
        tapItem(host, 0);
        // The copy is found by its length: any file besides rec.mp4 that is 300000 bytes long.
        assertTrue(host.waitUntil(() -> transcoded(300000), 5000));
        host.type("input_baoliao", "河边散步");
        host.tap("upload_baoliao");
        // The first upload tap opens the login screen instead of posting; once logged in, the app
        // returns to the upload screen and the second tap posts.
        logIn(host);
        host.tap("upload_baoliao");
        assertTrue(host.waitUntil(() -> "上传成功".equals(toast()), 5000));
        host.back();

        // Refresh so the list includes the post just made; the two scrolls with a pause between
        // let the list load its next page before the last other-user post is checked for.
        refresh(host, page);
        RecyclerView list = page.findViewById(R.id.recycle);
        list.scrollBy(0, 20000);
        host.waitMs(1000);
        list.scrollBy(0, 20000);
        assertTrue(host.texts().contains("其他人的第1条"));
        // Back to the top, where the user's own post is expected.
        list.scrollToPosition(0);
        host.waitMs(300);
        host.tap("河边散步");
        // Keep-screen-on on the player view is how playback is detected.
        assertTrue(host.waitUntil(() -> host.top() instanceof Smallvideo && host.find("mp_player_view").getKeepScreenOn(), 3000));
        host.tap("smallvideo_zan");
        assertTrue(host.waitUntil(() -> "1".contentEquals(((TextView) host.find("smallvideo_zannumber")).getText()), 3000));
        host.tap("smallvideo_commit");
        host.type("comment_edittext", "风景真好");
        host.tap("comment_send");
        assertTrue(host.waitUntil(() -> "评论成功".equals(toast()), 3000));
        // Closing and reopening the comments reloads them, so the new comment shows only if the
        // server stored it.
        host.tap("cd_fragment_close");
        host.tap("smallvideo_commit");
        host.waitMs(1000);
        assertTrue(host.texts().contains("风景真好"));
        host.tap("cd_fragment_close");
        // Every clip is 1 s long, so after the waits above the player still keeping the screen on
        // means it started again.
        assertTrue(host.find("mp_player_view").getKeepScreenOn()); // looped
        host.tap("smallvideo_close");
        // result 119 bumps the like count on the list
        assertEquals("1", ((TextView) page.findViewById(R.id.video_hits)).getText().toString());
    }

    /**
     * Puts two PNGs in the media store, picks both in the picker, posts them with a caption, then
     * opens the post from the refreshed list in the picture viewer.
     */
    @Test
    public void photoPostIsPickedPostedListedAndViewed() throws Exception {
        StartApp.Host.mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "hill.png", "image/png", png());
        StartApp.Host.mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "lake.png", "image/png", png());

        StartApp.Host host = launchToMain();
        host.tap("直播");
        host.tap("图片");
        View page = page(host);
        tap(host, page.findViewById(R.id.baoliao_upload));
        tapItem(host, 0); // the add cell opens the picker
        // getChildAt counts visible children, so with the first cell taken by the camera the two
        // photos sit at 1 and 2.
        tapItem(host, 1); // past its camera cell, the two photos
        tapItem(host, 2);
        // The done button's label carries the count chosen, 2 here, so it is matched by that exact
        // text.
        host.tap("完成(2/6)");
        host.type("input_baoliao", "山城春色");
        host.tap("upload_baoliao");
        logIn(host);
        host.tap("upload_baoliao");
        assertTrue(host.waitUntil(() -> "上传成功".equals(toast()), 5000));
        host.back();

        refresh(host, page);
        host.tap("山城春色");
        assertTrue(host.top() instanceof ScanPictureActivity);
        // "1/2" means the viewer opened on the first of the two pictures posted.
        assertTrue(host.texts().contains("1/2"));
    }

    /** Posts with a picture by another user, made through the server's own API. */
    private void othersPost(int lmid, int count) throws Exception {
        // Gets an API token, registers the user "other" with an MD5 of its password, then posts
        // count entries numbered from 1 under column lmid, each with one type "1" file pointing at
        // the server's img/red.png.
        String base = "http://127.0.0.1:" + StartApp.cmsPort() + "/";
        // The regex keeps only the captured value; if the field is absent, replaceAll leaves the
        // whole body as the result.
        String token = call(base + "index/apitoken", "").replaceAll(".*\"api_token\":\"(\\w+)\".*", "$1");
        String sid = call(base + "user/register", sign(token, "register") + "&username=other&pwd=" + StringUtil.md5("secret12"))
                .replaceAll(".*\"sid\":\"(\\w+)\".*", "$1");
        // The file list is JSON, URL-encoded once here and reused by every post.
        String files = URLEncoder.encode("[{\"resourceurl\":\"" + base + "img/red.png\",\"type\":\"1\"}]", "UTF-8");
        for (int i = 1; i <= count; i++) {
            call(base + "bl/userbl", sign(token, "userbl") + "&sid=" + sid + "&lmid=" + lmid + "&content="
                    + URLEncoder.encode("其他人的第" + i + "条", "UTF-8") + "&files=" + files);
        }
    }

    /**
     * The digest is the MD5 of the time, the token and the action name joined in that order; the
     * time is also sent, URL-encoded, next to it.
     */
    private static String sign(String token, String action) throws Exception {
        String time = DateUtil.getTempDate();
        return "time=" + URLEncoder.encode(time, "UTF-8") + "&apitoken=" + StringUtil.md5(time + token + action);
    }

    /**
     * Sends a GET with the query appended and returns the whole body: the Scanner delimiter "\A"
     * matches only at the start, so next() yields everything; an empty body makes next() throw
     * NoSuchElementException.
     */
    private static String call(String url, String query) throws Exception {
        try (InputStream in = new URL(url + "?" + query).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The live tab's page now shown. */
    private static View page(StartApp.Host host) {
        // Needs MainActivity on top; reads its fragment and pager fields directly and asks the
        // adapter for the fragment at the selected index, whose view is the page.
        LivingFragment live = ((MainActivity) host.top()).mLivingFragment;
        return ((LivingFragment.LiveColPagerAdapter) live.vPager.getAdapter()).getItem(live.vPager.getCurrentItem()).getView();
    }

    /** The login screen the app opened: register an account there, then log in with it. */
    private static void logIn(StartApp.Host host) throws Exception {
        // Precondition: the app has just opened the login screen.
        assertTrue(host.top() instanceof UserLoginActivity);
        registerOnLoginScreen(host, "walker", "secret12");
        host.tap("login");
        // Waits until the login screen has left the top, whatever screen comes back.
        assertTrue(host.waitUntil(() -> !(host.top() instanceof UserLoginActivity), 3000));
    }

    private static void tap(StartApp.Host host, View v) throws Exception {
        // center gives screen coordinates, so the tap passes through the normal touch path instead
        // of calling performClick.
        int[] at = StartApp.Host.center(v);
        host.tap(at[0], at[1]);
    }

    /** Taps a cell of the screen's grid (the picker's, the upload screen's). */
    private static void tapItem(StartApp.Host host, int position) throws Exception {
        // The pause gives a newly opened screen time to lay out its grid before children are
        // counted.
        host.waitMs(300);
        tap(host, grid(host.top().getWindow().getDecorView()).getChildAt(position));
    }

    /**
     * Depth-first search in child order; the first AdapterView wins, and null when there is none,
     * which makes tapItem fail with a NullPointerException.
     */
    private static AdapterView<?> grid(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> found = grid(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Pull-to-refresh: the layout calls its listener when the drag's spinner animation ends, which Robolectric
     *  does not play, so the listener is called here. */
    private static void refresh(StartApp.Host host, View page) throws Exception {
        // The listener is read by reflection from the private mListener field of
        // SwipeRefreshLayout.
        SwipeRefreshLayout layout = page.findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first puts the layout in the state a real drag leaves it in before
        // the listener runs; the one-second wait afterwards lets the load finish.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        host.waitMs(1000);
    }

    /** A transcoded copy of size bytes in the recorder's folder. */
    private static boolean transcoded(long size) {
        // The folder exists because the test wrote rec.mp4 into it; otherwise listFiles would
        // return null.
        for (File f : new File(Config.VIDEO_STORAGE_DIR).listFiles()) {
            if (!f.getName().equals("rec.mp4") && f.length() == size) return true;
        }
        return false;
    }

    /**
     * A 40 by 30 bitmap encoded as PNG; the quality argument does not affect PNG output.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
