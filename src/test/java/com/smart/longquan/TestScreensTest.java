package com.smart.longquan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import com.smart.longquan.activity.ColInforActivity;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.test.Test;
import com.smart.longquan.test.TestBanner;
import com.smart.longquan.test.TestPlayer;
import com.smart.longquan.test.testAudio;
import com.smart.photo.boxing.Boxing;
import com.smart.photo.boxing.model.entity.BaseMedia;
import com.smart.photo.boxing.model.entity.impl.ImageMedia;
import com.smart.photo.boxing_impl.ui.BoxingActivity;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.robolectric.shadows.ShadowToast;

/** The developer test screens open from the test launcher and show their content; its upload reaches the stand-in. */
public class TestScreensTest extends AppTest {

    @org.junit.Test
    public void testScreensOpenAndTheUploadArrives() throws Exception {
        StartApp.Host host = launchToMain(); // the start fetches the token and the upload host
        host.top().startActivity(new Intent(host.top(), Test.class));
        host.waitMs(300);
        assertTrue(host.top() instanceof Test);
        assertTrue(host.texts().containsAll(Arrays.asList("测试Banner", "播放器", "音频测试", "测试数据", "测试爆料")));

        open(host, "测试Banner", TestBanner.class, "热烈庆祝中国共产党第十九次代表大会胜利召开");
        open(host, "播放器", TestPlayer.class, "播放器测试");
        open(host, "音频测试", testAudio.class, "广岛之恋");
        open(host, "测试数据", ColInforActivity.class, "栏目");

        host.tap("测试爆料");
        assertTrue(host.top() instanceof BoxingActivity);
        File picked = new File(host.top().getCacheDir(), "pick.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picked.toPath(), bytes);
        ArrayList<BaseMedia> medias = new ArrayList<>();
        medias.add(new ImageMedia(picked.getPath(), "image/png"));
        int toasts = ShadowToast.shownToastCount();
        host.top().setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, medias));
        host.top().finish();
        assertTrue(host.waitUntil(() -> ShadowToast.shownToastCount() > toasts, 5000));
        try (InputStream in = new URL("http://127.0.0.1:" + StartApp.cmsPort() + "/uploads/1.png").openStream()) {
            assertArrayEquals(bytes, okio.Okio.buffer(okio.Okio.source(in)).readByteArray());
        }
    }

    @org.junit.Test
    public void aSecondAudioScreenPlaysItsListAndHearsTheService() throws Exception {
        StartApp.Host host = launchToMain();
        host.start(".test.testAudio");
        host.tap("radio_play_pause");
        assertTrue(host.waitUntil(() -> MyApplication.getAudioService() != null && MyApplication.getAudioService().isPlaying(), 5000));
        host.back(); // the service plays on
        host.start(".test.testAudio");
        host.tap("radio_play_pause");
        assertTrue(host.waitUntil(() -> MyApplication.getAudioService().isPlaying(), 5000));
        host.tap("radio_play_pause");
        assertFalse(MyApplication.getAudioService().isPlaying());
        assertFalse(((CheckBox) host.find("radio_play_pause")).isChecked());
    }

    private static void open(StartApp.Host host, String button, Class<?> screen, String shown) throws Exception {
        host.tap(button);
        host.waitMs(300);
        assertTrue(String.valueOf(host.top()), screen.isInstance(host.top()));
        assertTrue(host.texts().toString(), host.texts().contains(shown));
        host.back();
        assertTrue(host.top() instanceof Test);
    }
}
