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

/** Jobs 33-34: favourites, clear cache, version, about, the shake page and the QR scanner, from the "my" tab. */
public class MyTabTest extends AppTest {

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
        assertEquals(120, ((NewsInfoList.NewsInfo) host.top().getIntent().getSerializableExtra("send_object")).getId());
        host.back();

        // select all, untick one, delete the other
        host.hold("置顶：防汛通知");
        host.tap("choose_all");
        host.tap("置顶：便民服务上线");
        host.tap("remove_ok");
        host.tap("是");
        host.waitMs(1000);
        assertFalse(new File(SmartContent.COLLEC_NEWS_PATH, "type_news120").exists());
        assertFalse(host.texts().contains("置顶：防汛通知"));
        // the row left is not ticked, as nothing is chosen
        assertFalse(((CheckBox) row(host, "置顶：便民服务上线").findViewById(R.id.collection_item_check)).isChecked());
        assertEquals("已选择0项", text(host, "remove_count"));

        host.tap("choose_all");
        host.tap("remove_ok");
        host.tap("是");
        host.waitMs(1000);
        assertFalse(new File(SmartContent.COLLEC_NEWS_PATH, "type_news121").exists());
        assertEquals(View.VISIBLE, host.find("vod_colle_no_new_textview").getVisibility());
    }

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
        String cleaned = toast();
        host.tap("my_clean_cache"); // nothing left to clean: another message
        assertNotEquals(cleaned, toast());

        host.tap("my_share");
        assertTrue(host.top() instanceof TypeinforActivity);
        assertTrue(host.texts().contains("当前版本:V" + version));
    }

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
        WebView page = (WebView) ((ViewGroup) host.find("newsplayer_webview")).getChildAt(0);
        String sid = MyApplication.getInstance().getCurrentUser().getSid();
        assertTrue(page.getUrl(), page.getUrl().startsWith("http://wap.news.example/mobile/Shake/showplay?sid=" + sid));
        host.back();

        MyFragment my = null;
        for (Object f : ((MainActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) my = (MyFragment) f;
        }
        Method scan = MyFragment.class.getDeclaredMethod("startToSaomiao");
        scan.setAccessible(true);
        scan.invoke(my);
        Intent started = shadowOf(host.top()).peekNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getSerializableExtra("zxingConfig") instanceof ZxingConfig);
        host.waitMs(300);
        assertTrue(host.top() instanceof MainActivity);
    }

    /** The list row (the ListView's child) that shows the text. */
    private static View row(StartApp.Host host, String text) {
        View v = host.find(text);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    private static String text(StartApp.Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }
}
