package com.smart.longquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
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

/** The TV page, radio, the live tab and room, the channel screen, interaction news. */
public class LiveTest extends AppTest {
    /**
     * Set by launchToMain, either directly or through play, at the start of each test; every
     * helper below reads it.
     */
    private StartApp.Host host;

    /** The TV page plays its channel, goes full screen and back, opens a VOD column, a promo and the channel screen. */
    @Test
    public void tvPage() throws Exception {
        View player = play("视听", "vod_player");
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
        // Scrolls the page up by 600 px so that 城市形象片 comes into view before it is tapped.
        host.drag(360, 1000, 360, 400);
        host.tap("城市形象片");
        assertTrue(host.top() instanceof NewsInforActivity);
        host.back();
        host.drag(360, 700, 360, 1200); // below the player, which takes drags itself
        host.tap("vod_nextLive");
        assertTrue(host.top() instanceof LiveActivity);
    }

    /** The radio plays and pauses, seeks, lists 7 days of programmes and replays the one picked. */
    @Test
    public void radio() throws Exception {
        // The listener is registered before launch so that every player the app creates is caught;
        // the last one in the list is the one that plays the replay.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        host = launchToMain();
        host.tap("电台");
        host.waitMs(500);
        CheckBox playPause = (CheckBox) host.find("radio_play_pause");
        host.tap("radio_play_pause");
        // The audio service can be null until it is bound, so null is checked before isPlaying.
        assertTrue(host.waitUntil(() -> MyApplication.getAudioService() != null && MyApplication.getAudioService().isPlaying(), 3000));
        assertTrue(playPause.isChecked());
        host.tap("radio_play_pause");
        assertFalse(MyApplication.getAudioService().isPlaying());
        assertFalse(playPause.isChecked());
        View slider = host.find("mp_bar_progress");
        // The drag runs along the slider's vertical middle, from 10% to 50% of its width.
        int[] at = new int[2];
        slider.getLocationOnScreen(at);
        int y = at[1] + slider.getHeight() / 2;
        host.drag(at[0] + slider.getWidth() / 10, y, at[0] + slider.getWidth() / 2, y);
        // 29000 sits 1000 ms below the 30000 ms midpoint of a 60000 ms clip, which leaves slack
        // for where the drag ends.
        assertTrue(MyApplication.getAudioService().getCurrentPos() >= 29000); // half of the one-minute clip

        host.tap("live_replay");
        assertTrue(host.top() instanceof BroadcastList);
        // These are three of the seven days the list shows.
        assertTrue(host.texts().containsAll(Arrays.asList("今天", "昨天", "前天")));
        host.tap("昨天");
        host.waitMs(1000);
        host.tap("回播");
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity, 2000));
        host.waitMs(500);
        // The replay reaches the audio service as a broadcast carrying the URL in
        // "send_int_string", and the newest broadcast is the one just sent.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        String record = sent.get(sent.size() - 1).getStringExtra("send_int_string");
        assertTrue(record, record.contains("&seq="));
        // The newest player must have been given exactly the broadcast URL.
        assertEquals(DataSource.toDataSource(record), players.get(players.size() - 1).getDataSource());
        assertTrue(MyApplication.getAudioService().isPlaying());
    }

    /** With no network, the radio loads no channel, and its replay button leaves the screen as it is. */
    @Test
    public void radioReplayWithoutNetwork() throws Exception {
        host = launchToMain();
        // The server is stopped only after the main screen has loaded, so the failure hits the
        // radio tab's own channel request.
        cms.stop();
        host.tap("电台");
        host.waitMs(1000);
        host.tap("live_replay");
        assertTrue(host.top() instanceof MainActivity);
    }

    /** The live tab shows the sub-tabs the server names (ids 1-4), each over its own page. */
    @Test
    public void liveTab() throws Exception {
        host = launchToMain(); // the stand-in's live_nav also names a column 9 that has no page
        host.tap("直播");
        host.waitMs(500);
        // The four columns that have a page get sub-tabs, and 专题 gets none.
        assertTrue(host.texts().containsAll(Arrays.asList("直播", "视频", "活动", "图片")));
        assertFalse(host.texts().contains("专题"));
        // The first sub-tab's page is selected before any tap.
        assertTrue(onPage("直播间"));
        host.tap("活动");
        assertTrue(host.waitUntil(() -> onPage("读书月活动"), 3000));
        // After the switch, the page holding 直播间 must no longer be the current one.
        assertFalse(onPage("直播间"));
    }

    /** The live room plays, replays a programme, takes a comment and goes full screen. */
    @Test
    public void liveRoom() throws Exception {
        View player = play("直播", "live_player");
        assertEquals(View.INVISIBLE, seekBar(player).getVisibility()); // live
        host.tap("liveing_replay");
        host.waitMs(500);
        host.tap("昨天");
        host.waitMs(500);
        host.tap("回播");
        assertEquals(View.VISIBLE, seekBar(player).getVisibility()); // a recording
        // Keep-screen-on going back on shows that playback restarted on the recording.
        assertTrue(host.waitUntil(player::getKeepScreenOn, 3000));

        host.tap("comment_btn");
        // The first upload tap opens the login screen, because nobody is logged in; register
        // returns here and the upload is tapped again.
        host.tap("live_send_comment_btn");
        host.type("input_newsplayer", "直播好看");
        host.tap("upload_newsplayer");
        register("roomfan");
        host.tap("upload_newsplayer");
        assertTrue(host.waitUntil(() -> "评论成功".equals(toast()), 3000));

        host.tap("parent_newsplayer"); // closes the comment box
        fullScreen(player);
        assertEquals(View.GONE, host.find("main_bottom").getVisibility());
        // Full screen also hides mhsv, not only the bottom bar.
        assertEquals(View.GONE, host.find("mhsv").getVisibility());
        fullScreen(player);
        assertEquals(View.VISIBLE, host.find("main_bottom").getVisibility());
    }

    /** The channel screen switches channel, replays a programme and posts a comment with a photo. */
    @Test
    public void channelScreen() throws Exception {
        host = launchToMain();
        host.tap("直播"); // the live room is up under the channel screen
        host.tap("首页");
        host.tap("视听");
        host.tap("vod_nextLive");
        host.waitMs(1000);
        // This is the channel screen's own player, not the live room's live_player.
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
        assertFalse(host.stack.get(0).get().findViewById(R.id.live_player).getKeepScreenOn());

        host.tap("comment_btn");
        host.tap("live_comment_edittext");
        host.type("input_live", "好节目");
        host.tap("baoliao_live_img");
        host.tap("本地图片");
        // A real 32×32 PNG is written so that the picked gallery entry points at a file that can
        // be uploaded.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Picking a photo leaves the app as ACTION_PICK; host.outside records that intent.
        assertEquals(Intent.ACTION_PICK, host.outside.get(0).intent.getAction());
        host.answer(photo); // the gallery hands back its entry for the picture
        host.tap("upload_live");
        register("tvfan");
        host.tap("upload_live");
        assertTrue(host.waitUntil(() -> "上传成功".equals(toast()), 3000));
        host.back(); // closes the comment box
        // the comment list of the channel, reloaded by picking the channel again
        host.tap("backtolist");
        host.tap("新闻频道");
        ((View) host.find("新闻频道").getParent().getParent()).findViewById(R.id.live_gv_back).performClick();
        assertTrue(host.waitUntil(() -> host.texts().contains("好节目"), 3000));
        View row = (View) host.find("好节目").getParent();
        // The row's comment_img is visible only if the photo travelled with the comment.
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment_img).getVisibility());
    }

    /** Interaction news in the live tab opens its article. */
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
    private void register(String name) throws Exception {
        assertTrue(host.top() instanceof UserLoginActivity);
        // This is the activity under the login screen; once logged in, the app must return to that
        // very activity.
        Activity before = host.stack.get(host.stack.size() - 2).get();
        registerOnLoginScreen(host, name, "abc12345");
        host.tap("login");
        assertTrue(host.waitUntil(() -> host.top() == before, 3000));
    }

    /** The text is on the page the live tab's pager has selected. */
    private boolean onPage(String text) {
        ViewPager pager = (ViewPager) host.find("vPager");
        try {
            View v = host.find(text);
            while (v.getParent() != pager) v = (View) v.getParent();
            // Pages lie side by side, each one pager width wide. With a 720 px pager, item 1
            // starts at left 720.
            return v.getLeft() == pager.getCurrentItem() * pager.getWidth();
        } catch (IllegalArgumentException | ClassCastException e) {
            // Either exception counts as the text not being on the selected page.
            return false;
        }
    }

    /** The player's seek bar: hidden for live streams, shown for recordings. */
    private static View seekBar(View v) {
        // Depth-first; returns the first SeekBar found, or null when the tree holds none.
        if (v instanceof SeekBar) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = seekBar(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the tab from the main screen and plays its player, which keeps the screen on while it plays. */
    private View play(String tab, String playerId) throws Exception {
        host = launchToMain();
        host.tap(tab);
        View player = host.find(playerId);
        host.tap("播放");
        // Keep-screen-on serves as the signal that playback has started.
        assertTrue(host.waitUntil(player::getKeepScreenOn, 3000));
        return player;
    }

    /** Taps the player's full-screen button, showing its controls first if they are hidden (a tap toggles them). */
    private void fullScreen(View player) throws InterruptedException {
        if (!host.shows("全屏")) touch(player, 0.25f, 0.5f);
        host.tap("全屏");
    }

    /** A tap at that fraction of the view's width and height. */
    private void touch(View v, float fx, float fy) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // For a 720 px wide view at x 0 with fx 0.25, the tap lands at x 180.
        host.tap(at[0] + (int) (v.getWidth() * fx), at[1] + (int) (v.getHeight() * fy));
    }
}
