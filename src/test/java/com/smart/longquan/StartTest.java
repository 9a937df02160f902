package com.smart.longquan;

import static org.junit.Assert.assertTrue;

import com.smart.longquan.activity.MainActivity;
import org.junit.Test;

/** The start, from the launcher to the main screen. */
public class StartTest extends AppTest {

    @Test
    public void reachesMainWithTheHomeColumns() throws Exception {
        StartApp.Host host = launchToMain();
        // the home tab's columns come from index/index_nav of the stand-in's seed
        assertTrue(host.texts().toString(), host.texts().contains("推荐"));
    }

    @Test
    public void reachesMainWithTheServerDown() throws Exception {
        // Stops the server first, so the start must reach the main screen without it.
        cms.stop();
        cms = null;
        StartApp.Host host = StartApp.Host.launch();
        // Waits up to 5000 ms for the main screen to come on top.
        assertTrue(host.waitUntil(() -> host.top() instanceof MainActivity, 5000));
    }
}
