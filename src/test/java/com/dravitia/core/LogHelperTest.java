/*
 * Drives LogHelper against a local HttpServer that records each request as "path body" and always
 * answers 500. The first test covers the online-time loop: its interval comes from the
 * GLEE_ONLINE_LOOP_TIME meta-data, the gap doubles up to 480, and the count is kept through a
 * pause. The second covers the activation retry every 5 s until any HTTP answer arrives. The third
 * covers how init treats null, empty and trailing-slash URLs. LogHelper's state is static, so
 * setUp resets the loop fields, and tearDown stops the loop, clears mLogTest and stops the server,
 * so that nothing carries into the next test.
 */
package com.dravitia.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dravitia.gleesdk.GleeActivity;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.*;

/** The online-time loop, the activation retry, and LogHelper's rules. */
@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {
    /**
     * The list is synchronized because the server's handler threads add to it while the test
     * thread reads it.
     */
    private final List<String> hits = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(AppActivity.class).setup(); // the permission is pending
        LogHelper.stopOnlineLoop(); // as in a new process: no loop yet
        // -1 in both fields means no loop is scheduled. The first test relies on mNextSend staying
        // -1 when the loop time is "0".
        LogHelper.mMaxSendTime = LogHelper.mNextSend = -1;
        LogHelper.mLoopTime = 0;
    }

    @After
    public void tearDown() {
        LogHelper.stopOnlineLoop();
        LogHelper.mLogTest = false;
        if (server != null) server.stop(0);
    }

    /** A log server (port 0: any free one) that answers 500 and keeps "path body". */
    private String serve(int port) throws Exception {
        // With port 0 the system picks a free port. The activation test passes the port it
        // reserved earlier, so the server appears only after the first attempt has failed.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes()));
            // A length of -1 sends a 500 with no body. The activation test relies on even an error
            // status ending the retries.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void awaitHits(int count) throws InterruptedException {
        // Polls up to 100 × 50 ms = 5 s for the count, then waits 300 ms more so that any extra
        // hits show up in the equality check.
        for (int i = 0; i < 100 && hits.size() < count; i++) Thread.sleep(50);
        Thread.sleep(300);
        assertEquals(hits.toString(), count, hits.size());
    }

    private static void setLoopTime(String minutes) {
        // Writes the meta-data into the package info that Robolectric keeps for com.dravitia.sdk,
        // which LogHelper sees when the check-update callback runs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                "com.dravitia.sdk").applicationInfo.metaData.putString("GLEE_ONLINE_LOOP_TIME", minutes);
    }

    @Test
    public void onlineTimeBacksOffAndPauseKeepsTheCount() throws Exception {
        LogHelper.init(serve(0), "app-9", false, null);
        setLoopTime("0");
        GleeActivity.onCheckUpdateCallback();
        assertEquals(-1, LogHelper.mNextSend); // 0 keeps the loop off
        setLoopTime("8.0");
        GleeActivity.onCheckUpdateCallback();
        // With "8.0" the loop starts and the first send is due after a gap of 30.
        assertEquals(30, LogHelper.mNextSend);
        game.pause();
        // 29 is one tick short of the first gap of 30.
        LogHelper.mLoopTime = 29;
        // After 1.2 s paused the counter has not moved, so the loop only counts while the activity
        // is resumed.
        Thread.sleep(1200);
        assertEquals(29, LogHelper.mLoopTime);
        game.resume();
        for (int gap : new int[] {30, 60, 120, 240, 480, 480}) {
            if (gap > 30) LogHelper.mLoopTime = gap - 1; // 29 was kept through the pause
            // Waits up to 2 s for the counter to fall below gap-1. That happens only after the
            // tick that reached gap has sent the online time and restarted the count.
            for (int i = 0; i < 100 && LogHelper.mLoopTime >= gap - 1; i++) Thread.sleep(20);
            // The next gap doubles and is capped at 480: 30→60, 240→480, 480→480.
            assertEquals(Math.min(480, gap * 2), LogHelper.mNextSend);
        }
        awaitHits(8); // guide step 2 twice, then the online times
        StringBuilder sent = new StringBuilder();
        for (String hit : hits) {
            // Only eventId 10 hits carry online time. The regex keeps just their eventLongValue,
            // followed by a space.
            if (hit.contains("\"eventId\":10")) sent.append(hit.replaceAll(".*\"eventLongValue\":(\\d+).*", "$1 "));
        }
        assertEquals("30 60 120 240 480 480 ", sent.toString());
    }

    @Test
    public void activationRetriesEvery5sUntilAnyAnswer() throws Exception {
        int port;
        // Opening and then closing a ServerSocket on port 0 yields a free port number with nothing
        // listening on it, so the first activation attempt is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        LogHelper.init("http://127.0.0.1:" + port, "app-7", true, "http://127.0.0.1:" + port);
        LogHelper.commitActive(); // refused
        // Waits up to 5 s for the failed request to post work onto the main looper. idle() then
        // runs what is due now and leaves the delayed retry queued.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        serve(port);
        // 4900 ms stays short of the 5 s retry, so there is no hit yet. The next 100 ms sends the
        // retry to the server that is now listening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        awaitHits(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        awaitHits(1);
        // The body must end with "logTest":true, the flag passed to init.
        assertTrue(hits.get(0), hits.get(0).matches("/user/activation \\{.*\"appId\":\"app-7\",\"logTest\":true}"));
        // Ten more seconds would allow two more retries if the 500 had not stopped them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        awaitHits(1); // the 500 answer ended the retries
    }

    @Test
    public void initNormalisesUrlsAndCommitCommonFillsTheCallersObject() throws Exception {
        String url = serve(0);
        // mLogUrl is cleared first, so the null and empty inits show that no log URL is kept.
        LogHelper.mLogUrl = null;
        LogHelper.init(null, "app-9", false, url);
        LogHelper.init("", "app-9", false, url);
        JSONObject data = new JSONObject();
        LogHelper.commitCommon(data); // no log URL: nothing is sent
        LogHelper.init(url, "app-9", false, "");
        LogHelper.commitActive(); // no activation URL: nothing is sent
        LogHelper.init(url, "app-9", false, null);
        LogHelper.commitActive();
        // data is still empty, so the commit made while no log URL was set added no fields to it.
        assertTrue(data.isEmpty());

        // The trailing slash must be dropped, since the hit path is /log/commonCommit with no
        // double slash.
        LogHelper.init(url + "/", "app-9", true, null);
        LogHelper.commitCommon(data);
        awaitHits(1); // and no more
        // commitCommon adds exactly these five keys to the caller's object.
        assertEquals(Set.of("appId", "isNewInstall", "installTime", "systemInfo", "logTest"), data.keySet());
        assertEquals("app-9", data.get("appId"));
        assertTrue(hits.get(0), hits.get(0).startsWith("/log/commonCommit {"));
        // substring(18) skips "/log/commonCommit " (17 characters plus the space), leaving the
        // JSON body.
        assertEquals(JSONObject.parseObject(data.toJSONString()), // the caller's object is what was sent
                JSONObject.parseObject(hits.get(0).substring(18)).getJSONObject("data"));
    }
}
