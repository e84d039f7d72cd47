/*
 * Tests for how the launch screen loads its ads list and how it moves on to the menu. Before each
 * test, a local HttpServer on a free port serves a two-item JSON list at /ads.json, and
 * AppUtils.adsUrl is pointed at it. The tests check that a served list is cached under
 * "data_AdsApp" and loaded into the application's items. They check that a failed fetch, or no
 * active network, falls back to the cached list, and that an empty served list leaves the cache as
 * it was. Each test also requires MenuActivity to start between 4.9 s and 5.1 s of looper time and
 * the splash screen to finish.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.BelreFen.VideoMaker.MakeVideo.base.MyApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PreferenceStore;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * ONE is a single ad object; TWO puts it under "data" together with a second ad, whose package
     * name "p.b" marks the served list in the checks below.
     */
    private static final String ONE = "{\"id\":1,\"name\":\"A\",\"url_image\":\"a.png\",\"icon\":\"a.ico\",\"packagename\":\"p.a\",\"isapp\":1}";
    private static final String TWO = "{\"data\":[" + ONE + ",{\"id\":2,\"name\":\"B\",\"url_image\":\"b.png\",\"icon\":\"b.ico\",\"packagename\":\"p.b\",\"isapp\":0}]}";
    private HttpServer server;
    private String served;
    private MyApplication app;

    @Before
    public void serveAdsList() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length at
        // the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/ads.json", exchange -> {
            byte[] body = TWO.getBytes(StandardCharsets.UTF_8);
            // The body length is known up front, so the response is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The URL is kept so tests can reach other paths on the same server by replacing the file
        // name.
        served = "http://localhost:" + server.getAddress().getPort() + "/ads.json";
        // adsUrl is a static field, so it must be set before the activity starts fetching.
        AppUtils.adsUrl = served;
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Start job: the served list is cached and loaded, and the menu opens 5 s later. */
    @Test
    public void loadsServedAdsThenOpensMenu() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The fetch finishes in the background, so the test polls until both items are loaded.
        waitFor(() -> app.getItems().size() == 2);
        assertEquals("p.b", app.getItems().get(1).getPackageName());
        // The cache holds the raw JSON; finding "p.b" in it shows that the served list, not only
        // ONE, was stored.
        assertTrue(new PreferenceStore(app).getString("data_AdsApp", "").contains("p.b"));
        assertMenuAfterFiveSeconds(splash);
    }

    /** A failed fetch, or no network at all, loads the cached list and still reaches the menu. */
    @Test
    public void fallsBackToCachedAds() throws Exception {
        new PreferenceStore(app).putString("data_AdsApp", "{\"data\":[" + ONE + "]}");
        // No handler exists for missing.json, so the server answers 404 and the fetch fails.
        AppUtils.adsUrl = served.replace("ads.json", "missing.json");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> app.getItems().size() == 1);
        assertMenuAfterFiveSeconds(splash);

        // The items are cleared so that the single item after the second launch can only have come
        // from the cache.
        app.getItems().clear();
        AppUtils.adsUrl = served;
        // A null active network means no network; the cached list is then expected to be loaded by
        // the time setup returns, since the next line checks it without polling.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("p.a", app.getItems().get(0).getPackageName());
        assertMenuAfterFiveSeconds(splash);
        // After the full five seconds there is still one item, so the served list was not fetched
        // later.
        assertEquals(1, app.getItems().size());
    }

    /** A served list with no ads keeps the cached list, for this launch and the next. */
    @Test
    public void anEmptyServedListKeepsTheCachedAds() throws Exception {
        // A context added to the already running server is live at once.
        server.createContext("/empty.json", exchange -> {
            byte[] body = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        new PreferenceStore(app).putString("data_AdsApp", "{\"data\":[" + ONE + "]}");
        AppUtils.adsUrl = served.replace("ads.json", "empty.json");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> app.getItems().size() == 1);
        assertEquals("p.a", app.getItems().get(0).getPackageName());
        // The cache still holds "p.a", so the empty served list did not overwrite it.
        assertTrue(new PreferenceStore(app).getString("data_AdsApp", "").contains("p.a"));
        assertMenuAfterFiveSeconds(splash);
    }

    /**
     * Nothing may start within 4.9 s; the extra 200 ms passes the 5 s mark, and MenuActivity must
     * start by then.
     */
    private static void assertMenuAfterFiveSeconds(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * This polls for up to 500 rounds of 20 ms of real time, running the looper each round, then
     * fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
