/*
 * Robolectric tests for the 圈子 and 便民 tabs: posting, replying, liking, paging and deleting, all
 * driven through the UI against the CMS server that AppTest runs. A test first seeds the device's
 * media store with images or a video when it needs them. loggedIn then registers and signs in a
 * fresh user and stores the host in the shared field that the helpers below act on. Actions
 * answered by a toast go through submit, which resets the recorded toasts before tapping, so only
 * the new toast counts. Lists are refreshed with pull and paged with scrollToEnd.
 */
package com.smart.longquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.smart.longquan.activity.BaoliaoReplyActivity;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.MyUploadActivity;
import com.smart.longquan.activity.ReplyActivity;
import com.smart.longquan.activity.ScanPictureActivity;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.photo.boxing_impl.ui.BoxingActivity;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Circle, post detail, writing a post or tip, services, tips, my uploads. */
public class CircleTest extends AppTest {
    /**
     * Set by loggedIn, or by launchToMain directly, at the start of each test. pick, pull, submit
     * and scrollToEnd all act on it, so they cannot run before it is set.
     */
    private StartApp.Host host;

    @Test
    public void circleListsPostsByColumnWithRefreshMoreLikeAndBackToTop() throws Exception {
        loggedIn("liker");
        host.tap("圈子");
        assertTrue(host.texts().containsAll(Arrays.asList("生活", "美食", "全部", "求助", "分享")));
        host.tap("baoliao_upload");
        // Nine posts are made, so after the refresh the newest, 帖子9, shows first and 帖子1 is only
        // reached once scrollToEnd loads more.
        for (int i = 1; i <= 9; i++) {
            host.type("input_baoliao", "帖子" + i);
            submit("upload_baoliao", "上传成功");
        }
        // Leaves the editor, then refreshes so the list is fetched again with the new posts.
        host.back();
        pull("swipe_refresh_layout");
        assertTrue(host.texts().contains("帖子9"));
        scrollToEnd();
        assertTrue(host.texts().contains("帖子1"));
        // to_top scrolls back up, which brings 帖子9 and its like button into view again.
        host.tap("to_top");
        assertTrue(host.texts().contains("帖子9"));
        submit("bottom_good_image", "点赞成功");
        // After the like, the liker's name is expected in user_digg and the count 1 in
        // talkabout_digg.
        assertEquals("liker", ((TextView) host.shown("user_digg")).getText().toString());
        assertEquals("1", ((TextView) host.shown("talkabout_digg")).getText().toString());
    }

    @Test
    public void postDetailShowsMediaTakesALikeAndRepliesWithAVideo() throws Exception {
        // Seeds one image and one video. pick(1) below selects the image and pick(0) the video.
        image("photo", Color.GREEN);
        video("clip");
        loggedIn("replier");
        host.tap("圈子");
        host.tap("baoliao_upload");
        host.type("input_baoliao", "带图的帖子");
        host.tap("item_grida_image_baoliao");
        pick(1);
        // The done button's text carries the picked count out of 6, so tapping it by that text
        // also checks that one file was picked.
        host.tap("完成(1/6)");
        submit("upload_baoliao", "上传成功");
        host.back();
        pull("swipe_refresh_layout");
        host.tap("带图的帖子");
        assertTrue(host.top() instanceof ReplyActivity);
        // Tapping the content opens the post's media in ScanPictureActivity; back returns to the
        // post.
        host.tap("rl_content");
        assertTrue(host.top() instanceof ScanPictureActivity);
        host.back();
        submit("reply_zan", "点赞成功");
        host.tap("reply_comment");
        // Eight replies plus the video reply make nine, so after the refresh 回复1 is only reached
        // with scrollToEnd.
        for (int i = 1; i <= 8; i++) {
            host.type("input_baoliao", "回复" + i);
            submit("upload_baoliao", "上传成功");
        }
        host.type("input_baoliao", "视频回复");
        host.tap("choose_video");
        host.tap("本地视频");
        pick(0);
        // The chosen video shows as the single child of baoliao_content before the reply is sent.
        assertEquals(1, ((ViewGroup) host.shown("baoliao_content")).getChildCount());
        submit("upload_baoliao", "上传成功");
        host.back();
        pull("swipe_refresh_layout");
        assertTrue(host.texts().contains("视频回复"));
        scrollToEnd();
        assertTrue(host.texts().contains("回复1"));
        host.back();
        // the like comes back to the circle list as result 120
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("replier", ((TextView) host.shown("user_digg")).getText().toString());
    }

    @Test
    public void writesAPostWithImagesIntoTheChosenZone() throws Exception {
        image("a", Color.RED);
        image("b", Color.BLUE);
        loggedIn("poster");
        host.tap("圈子");
        // Choosing the 求助 zone before opening the editor files the post under it. The 分享 zone must
        // then not show the post, and 求助 must.
        host.tap("求助");
        host.tap("baoliao_upload");
        host.type("input_baoliao", "路口积水求助");
        host.type("et_name", "张三");
        host.type("et_phone", "13800000000");
        host.tap("item_grida_image_baoliao");
        // Tapping the add-image cell opens the BoxingActivity picker.
        assertTrue(host.top() instanceof BoxingActivity);
        pick(1);
        pick(2);
        host.tap("完成(2/6)");
        submit("upload_baoliao", "上传成功");
        host.back();
        host.tap("分享");
        assertFalse(host.texts().contains("路口积水求助"));
        host.tap("求助");
        assertTrue(host.texts().contains("路口积水求助"));
        // Both picked images reach the post, so its image grid has two entries.
        assertEquals(2, ((GridView) host.shown("talk_gridviwe")).getAdapter().getCount());
    }

    @Test
    public void aReplyWithAVideoTakesAtMostFiveImages() throws Exception {
        // Six images in shades of red from 40 to 240 (40 × i for i = 1..6), plus one video.
        for (int i = 1; i <= 6; i++) image("p" + i, Color.rgb(40 * i, 0, 0));
        video("clip");
        loggedIn("sixer");
        host.tap("圈子");
        host.tap("baoliao_upload");
        host.type("input_baoliao", "六图帖子");
        submit("upload_baoliao", "上传成功");
        host.back();
        pull("swipe_refresh_layout");
        host.tap("六图帖子");
        host.tap("reply_comment");
        host.tap("choose_video");
        host.tap("本地视频");
        // The video is picked first, so only five of the six file slots remain for images.
        pick(0);
        host.tap("item_grida_image_baoliao");
        // All six images are picked, although only five fit beside the video.
        for (int i = 1; i <= 6; i++) pick(i);
        submit("完成(6/6)", "最多选择6个文件"); // six images and the video would make seven files
        assertEquals(1, ((GridView) host.shown("noScrollgridview")).getAdapter().getCount()); // the add cell alone
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        loggedIn("quiet");
        host.tap("圈子");
        host.tap("baoliao_upload");
        // Spaces alone are expected to count as empty content and bring the 请输入爆料内容 toast.
        host.type("input_baoliao", "   ");
        submit("upload_baoliao", "请输入爆料内容");
        host.back();
        pull("swipe_refresh_layout");
        // After a refresh this user's name appears nowhere, so no post by this user was created.
        assertFalse(host.texts().contains("quiet"));
    }

    @Test
    public void servicesShowBannerBoardAndGroupsAndOpenAnItem() throws Exception {
        // No login here: the 便民 tab is checked as a guest.
        host = launchToMain();
        host.tap("便民");
        // the banner: the fixed "你问我答" slide and the column's banner news; the board: the column's news
        assertEquals(2, first(host.shown("news_head_banner"), ViewPager.class).getAdapter().getCount());
        // The horizontal board is expected to hold three items.
        assertEquals(3, ((RecyclerView) host.shown("recyclerview_horizontal")).getAdapter().getItemCount());
        assertTrue(host.texts().containsAll(Arrays.asList("便民电话", "供电热线", "办事指南", "户籍办理")));
        ((RecyclerView) host.shown("recyclerview_horizontal")).getChildAt(0).performClick(); // 医生团队: a column (ctype 4)
        host.waitMs(1000);
        assertTrue(host.top() instanceof TypeinforActivity);
        assertTrue(host.texts().contains("医生团队"));
    }

    @Test
    public void tipsListRefreshMoreAndACommentOnATip() throws Exception {
        loggedIn("tipster");
        host.tap("便民");
        ((RecyclerView) host.shown("recyclerview_horizontal")).getChildAt(1).performClick(); // 我要爆料 on the board
        host.waitMs(300);
        assertTrue(host.top() instanceof TypeinforActivity);
        host.tap("baoliao_upload");
        // Nine tips, so 爆料1 is only reached after scrollToEnd loads another page.
        for (int i = 1; i <= 9; i++) {
            host.type("input_baoliao", "爆料" + i);
            submit("upload_baoliao", "上传成功");
        }
        host.back();
        pull("swipe_refresh_layout");
        assertTrue(host.texts().contains("爆料9"));
        scrollToEnd();
        host.tap("爆料1");
        assertTrue(host.top() instanceof BaoliaoReplyActivity);
        host.type("comment_edittext", "说得对");
        submit("comment_send", "评论成功");
        // The new comment only shows after the detail screen is refreshed.
        pull("swipe_refresh_layout");
        assertTrue(host.texts().contains("说得对"));
    }

    @Test
    public void myUploadsListMyPostsAndCommentsAndDeleteAPost() throws Exception {
        loggedIn("owner");
        host.tap("圈子");
        host.tap("baoliao_upload");
        host.type("input_baoliao", "我的帖子");
        submit("upload_baoliao", "上传成功");
        host.back();
        pull("swipe_refresh_layout");
        host.tap("我的帖子");
        // A reply on the user's own post gives the 评论 tab of my uploads something to list.
        host.tap("reply_comment");
        host.type("input_baoliao", "我的评论");
        submit("upload_baoliao", "上传成功");
        host.back();
        host.back();
        host.tap("我的");
        host.tap("my_upload");
        assertTrue(host.top() instanceof MyUploadActivity);
        assertTrue(host.texts().contains("我的帖子"));
        // The delete asks for confirmation in a dialog; inputdialog_ok confirms it, and the 删除成功
        // toast answers.
        host.tap("iv_circle_del");
        submit("inputdialog_ok", "删除成功");
        assertFalse(host.texts().contains("我的帖子"));
        host.tap("评论");
        assertTrue(host.texts().contains("我的评论"));
    }

    // ------------------------------------------------------------------ the user's hands

    /** Registers and logs in through the my tab, as a new user does. */
    private void loggedIn(String name) throws Exception {
        // Opens the login screen from my_upload on the 我的 tab. Each user made here gets the same
        // password, abc12345.
        host = launchToMain();
        host.tap("我的");
        host.tap("my_upload");
        registerOnLoginScreen(host, name, "abc12345");
        host.tap("login");
        // Waits at most 5000 ms and checks only that MainActivity is on top, not the current user.
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity, 5000));
    }

    /** An image on the device, as the gallery holds it. */
    private static void image(String name, int color) throws Exception {
        // A 32×32 PNG filled with a single color, so each seeded image's content follows its
        // color.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registered under the external images URI with a .png name and the image/png type, where
        // the picker lists it.
        StartApp.Host.mediaStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name + ".png", "image/png", png.toByteArray());
    }

    /** A short video on the device (an mp4 header: no frames to transcode). */
    private static void video(String name) throws Exception {
        byte[] mp4 = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'i', 's', 'o', '2'};
        // Registered under the external video URI with an .mp4 name, for the 本地视频 chooser to list.
        StartApp.Host.mediaStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name + ".mp4", "video/mp4", mp4);
    }

    /** Taps a cell of the picker's grid. */
    private void pick(int cell) throws Exception {
        // Polls up to 2000 ms for the first GridView in the top window to hold more than cell
        // items; for example, pick(6) needs seven.
        host.waitUntil(() -> first(host.top().getWindow().getDecorView(), GridView.class).getCount() > cell, 2000);
        // Clicks by position with no view and an id equal to the position, as an item click
        // listener would receive it.
        first(host.top().getWindow().getDecorView(), GridView.class).performItemClick(null, cell, cell);
        // A short pause lets the selection update before the next pick or tap.
        host.waitMs(100);
    }

    /**
     * Depth-first, pre-order search: returns v if it matches, otherwise the first match among its
     * children in index order, or null when there is none.
     */
    private static <T extends View> T first(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void pull(String id) throws Exception {
        // Uses HomeTest's 880-pixel drag from just under the view's top, then allows one second
        // for the reload.
        HomeTest.pullDown(host, host.shown(id));
        host.waitMs(1000);
    }

    /** Taps and waits for the toast that answers it. */
    private void submit(String id, String expected) throws Exception {
        // Resetting first stops a toast from an earlier step from satisfying the wait.
        ShadowToast.reset();
        host.tap(id);
        // The failure message pairs the expected text with the latest toast, or null if none came.
        assertTrue(expected + " / " + toast(), host.waitUntil(() -> expected.equals(toast()), 5000));
    }

    /** Scrolls the list on screen to its end (loading more), then to the new end. */
    private void scrollToEnd() throws Exception {
        ((RecyclerView) host.shown("recycle")).scrollBy(0, 100000);
        // The long wait lets the next page load after the first scroll hits the end; the second
        // scroll then reaches the end of the longer list.
        host.waitMs(1500);
        ((RecyclerView) host.shown("recycle")).scrollBy(0, 100000);
        // A short wait for the last scroll to settle before the caller reads the texts.
        host.waitMs(300);
    }
}
