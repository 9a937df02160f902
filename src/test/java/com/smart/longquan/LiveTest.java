package com.smart.longquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.longquan.activity.BroadcastList;
import com.smart.longquan.activity.LiveActivity;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.NewsInforActivity;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.longquan.activity.UserLoginActivity;
import com.smart.longquan.app.MyApplication;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Issue 6, parts 1-3: the TV page, radio, the live tab and room, the channel screen, interaction news. */
public class LiveTest extends AppTest {
    private StartApp.Host host;

    /** Job 16: the TV page plays its channel, goes full screen and back, opens a VOD column, a promo and the channel screen. */
    @Test
    public void tvPage() throws Exception {
        host = launchToMain();
        host.tap("视听");
        View player = host.find("vod_player");
        touch(player, 0.5f, 0.5f); // the play button
        assertTrue(host.waitUntil(player::getKeepScreenOn, 3000));
        touch(player, 0.25f, 0.5f); // shows the controls
        fullScreen(player);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.top().getRequestedOrientation());
        assertEquals(View.GONE, host.find("main_bottom").getVisibility());
        fullScreen(player);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.top().getRequestedOrientation());
        assertEquals(View.VISIBLE, host.find("main_bottom").getVisibility());
        host.tap("新闻回看");
        assertTrue(host.top() instanceof TypeinforActivity);
        assertTrue(host.waitUntil(() -> host.texts().contains("新闻回看：周一"), 3000));
        host.back();
        host.tap("城市形象片");
        assertTrue(host.top() instanceof NewsInforActivity);
        host.back();
        host.tap("vod_nextLive");
        assertTrue(host.top() instanceof LiveActivity);
    }

    /** Job 17: the radio plays and pauses, seeks, lists 7 days of programmes and replays the one picked. */
    @Test
    public void radio() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        host = launchToMain();
        host.tap("电台");
        host.waitMs(500);
        CheckBox playPause = (CheckBox) host.find("radio_play_pause");
        host.tap("radio_play_pause");
        assertTrue(host.waitUntil(() -> MyApplication.getAudioService() != null && MyApplication.getAudioService().isPlaying(), 3000));
        assertTrue(playPause.isChecked());
        host.tap("radio_play_pause");
        assertFalse(MyApplication.getAudioService().isPlaying());
        assertFalse(playPause.isChecked());
        View slider = host.find("mp_bar_progress");
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() * 0.1f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth() / 2f, y, 0));
        host.waitMs(100);
        assertTrue(MyApplication.getAudioService().getCurrentPos() >= 29000); // half of the one-minute clip

        host.tap("live_replay");
        assertTrue(host.top() instanceof BroadcastList);
        assertTrue(host.texts().containsAll(Arrays.asList("今天", "昨天", "前天")));
        host.tap("昨天");
        host.waitMs(1000);
        host.tap("回播");
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity, 2000));
        host.waitMs(500);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        String record = sent.get(sent.size() - 1).getStringExtra("send_int_string");
        assertTrue(record, record.contains("&seq="));
        assertEquals(DataSource.toDataSource(record), players.get(players.size() - 1).getDataSource());
        assertTrue(MyApplication.getAudioService().isPlaying());
    }

    /** Job 18: the live tab shows the sub-tabs the server names (ids 1-4), each over its own page. */
    @Test
    public void liveTab() throws Exception {
        host = launchToMain(); // the stand-in's live_nav also names a column 9 that has no page
        host.tap("直播");
        host.waitMs(500);
        assertTrue(host.texts().containsAll(Arrays.asList("直播", "视频", "活动", "图片")));
        assertFalse(host.texts().contains("专题"));
        assertTrue(onPage("直播间"));
        host.tap("活动");
        assertTrue(host.waitUntil(() -> onPage("读书月活动"), 3000));
        assertFalse(onPage("直播间"));
    }

    /** Job 19: the live room plays, replays a programme, takes a comment and goes full screen. */
    @Test
    public void liveRoom() throws Exception {
        host = launchToMain();
        host.tap("直播");
        View player = host.find("live_player");
        touch(player, 0.5f, 0.5f);
        assertTrue(host.waitUntil(player::getKeepScreenOn, 3000));
        assertEquals(View.INVISIBLE, seekBar(player).getVisibility()); // live
        host.tap("liveing_replay");
        host.waitMs(500);
        host.tap("昨天");
        host.waitMs(500);
        host.tap("回播");
        assertEquals(View.VISIBLE, seekBar(player).getVisibility()); // a recording
        assertTrue(host.waitUntil(player::getKeepScreenOn, 3000));

        host.tap("comment_btn");
        host.tap("live_send_comment_btn");
        host.type("input_newsplayer", "直播好看");
        host.tap("upload_newsplayer");
        register("roomfan");
        host.tap("upload_newsplayer");
        assertTrue(host.waitUntil(() -> "评论成功".equals(toast()), 3000));

        host.tap("parent_newsplayer"); // closes the comment box
        touch(player, 0.25f, 0.5f);
        fullScreen(player);
        assertEquals(View.GONE, host.find("main_bottom").getVisibility());
        assertEquals(View.GONE, host.find("mhsv").getVisibility());
        fullScreen(player);
        assertEquals(View.VISIBLE, host.find("main_bottom").getVisibility());
    }

    /** Job 20: the channel screen switches channel, replays a programme and posts a comment with a photo. */
    @Test
    public void channelScreen() throws Exception {
        host = launchToMain();
        host.tap("直播"); // the live room is up under the channel screen
        host.tap("首页");
        host.tap("视听");
        host.tap("vod_nextLive");
        host.waitMs(1000);
        View player = host.find("test_player");
        assertTrue(player.getKeepScreenOn());
        host.tap("backtolist");
        host.tap("新闻频道");
        assertTrue(host.waitUntil(player::getKeepScreenOn, 3000));
        ((View) host.find("新闻频道").getParent().getParent()).findViewById(R.id.live_gv_back).performClick();
        host.waitMs(500);
        host.tap("live_change_to_program_btn");
        host.tap("昨天");
        host.waitMs(500);
        host.tap("回播");
        assertEquals(View.VISIBLE, seekBar(player).getVisibility());
        assertTrue(host.waitUntil(player::getKeepScreenOn, 3000));
        // the live room's player under it stays still
        assertFalse(host.find("live_player").getKeepScreenOn());

        host.tap("comment_btn");
        host.tap("live_comment_edittext");
        host.type("input_live", "好节目");
        host.tap("baoliao_live_img");
        host.tap("本地图片");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host.top()).receiveResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.tap("upload_live");
        register("tvfan");
        host.tap("upload_live");
        assertTrue(host.waitUntil(() -> "上传成功".equals(toast()), 3000));
        // the comment list of the channel, reloaded by picking the channel again
        host.tap("backtolist");
        host.tap("新闻频道");
        ((View) host.find("新闻频道").getParent().getParent()).findViewById(R.id.live_gv_back).performClick();
        assertTrue(host.waitUntil(() -> host.texts().contains("好节目"), 3000));
        View row = (View) host.find("好节目").getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment_img).getVisibility());
    }

    /** Job 23: interaction news in the live tab opens its article. */
    @Test
    public void interaction() throws Exception {
        host = launchToMain();
        host.tap("直播");
        host.tap("活动");
        assertTrue(host.waitUntil(() -> onPage("摄影比赛报名"), 3000));
        host.tap("读书月活动");
        assertTrue(host.top() instanceof NewsInforActivity);
        assertEquals("读书月活动", ((NewsInfoList.NewsInfo) host.top().getIntent().getSerializableExtra("send_object")).getTitle());
    }

    /** Registers and logs in on the login screen the app has just opened, and comes back. */
    private void register(String name) throws InterruptedException {
        assertTrue(host.top() instanceof UserLoginActivity);
        Activity before = host.stack.get(host.stack.size() - 2).get();
        host.tap("registe");
        host.type("registe_username", name);
        host.type("registe_password", "abc12345");
        host.type("registe_password_again", "abc12345");
        host.type("registe_email", name + "@example.com");
        host.tap("registe_now");
        host.waitMs(1000);
        host.type("login_username", name);
        host.type("login_password", "abc12345");
        host.tap("login");
        assertTrue(host.waitUntil(() -> host.top() == before, 3000));
    }

    /** The text is on the page the live tab's pager has selected. */
    private boolean onPage(String text) {
        ViewPager pager = (ViewPager) host.find("vPager");
        try {
            View v = host.find(text);
            while (v.getParent() != pager) v = (View) v.getParent();
            return v.getLeft() == pager.getCurrentItem() * pager.getWidth();
        } catch (IllegalArgumentException | ClassCastException e) {
            return false;
        }
    }

    /** The player's seek bar: hidden for live streams, shown for recordings. */
    private static View seekBar(View v) {
        if (v instanceof SeekBar) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = seekBar(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the full-screen button (bottom right) of the player's controls, shown by a tap beside its centre. */
    private void fullScreen(View player) throws InterruptedException {
        float dp = player.getResources().getDisplayMetrics().density;
        touch(player, 1 - 20 * dp / player.getWidth(), 1 - 20 * dp / player.getHeight());
    }

    /** A finger down and up at that fraction of the view's width and height. */
    private void touch(View v, float fx, float fy) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.waitMs(300);
    }
}
