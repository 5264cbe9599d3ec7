/*
 * Robolectric tests of the discovery tab on the start screen. Starting the screen fetches the
 * tab's data from the server and writes the reply as JSON to cacheDir/Cache/discovery_cache. The
 * tests poll that file for the newsUrl to know that a fetch has finished. They check that the
 * entries start their screens, that the title can come from the saved module config, and that
 * pull-down refreshes and then hides its header. A dead proxy makes the server unreachable, which
 * shows that news falls back to the cached address, and that with no cache it only shows a toast.
 */
package com.coder.kzxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.TestSupport;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** The start screen's discovery tab: its entries, the news address from the server, pull-down and the cached reply. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {
    /** The seed's newsUrl (stubs/server/seed.json). */
    private static final String NEWS = "http://127.0.0.1:18090/news.html";

    @Before
    public void setUp() {
        // Gives each test the server's initial data.
        TestSupport.SERVER.reset();
    }

    @Test
    public void tabOpensEveryEntryAndTheServersNews() {
        Activity activity = start();
        File cache = cacheFile(activity);
        TestSupport.waitFor(() -> NEWS.equals(cachedNews(cache)));
        assertEquals("发现", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // The two arrays pair up by index: each click must start the screen at the same position.
        int[] ids = {R.id.goodCourse, R.id.pulicCourse, R.id.liveCourse, R.id.service, R.id.poster};
        Class<?>[] screens = {GoodCourseAct.class, CommonLesson_Activity.class, LiveLesson_SeeMore_Activity.class,
                ServiceListActivity.class, PostersMainAct.class};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent, so each pass of the loop sees only its
            // own start.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // The reply is read on a background thread: tap again until the address has arrived.
        TestSupport.waitFor(() -> {
            activity.findViewById(R.id.news).performClick();
            // peek leaves the intent queued, so getNextStartedActivity can read it below.
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextView_Link_Activity.class.getName(), news.getComponent().getClassName());
        assertEquals(NEWS, news.getStringExtra("web_url"));
        assertEquals("校园新闻", news.getStringExtra("title"));
    }

    @Test
    public void titleComesFromTheModuleConfig() {
        // Saved before the screen starts, so it is read while the tab is built. commit writes at
        // once, while apply would return before writing. The title comes from
        // data.discoveryPageConfig.tabbar.nameCn.
        RuntimeEnvironment.getApplication().getSharedPreferences("module_config", Context.MODE_PRIVATE).edit()
                .putString("moduleConfig", "{\"data\":{\"discoveryPageConfig\":{\"tabbar\":{\"nameCn\":\"校园发现\"}}}}")
                .commit();
        Activity activity = start();
        File cache = cacheFile(activity);
        TestSupport.waitFor(() -> NEWS.equals(cachedNews(cache)));
        assertEquals("校园发现", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void pullDownLoadsAgainAndCompletes() {
        Activity activity = start();
        File cache = cacheFile(activity);
        TestSupport.waitFor(() -> NEWS.equals(cachedNews(cache)));
        // With the cache gone, a newsUrl that shows up again can only come from the refresh.
        assertTrue(cache.delete());

        TextView header = pullDown(activity);
        // The header shows while the refresh runs and is hidden when it ends.
        assertEquals(View.VISIBLE, header.getVisibility());
        TestSupport.waitFor(() -> header.getVisibility() == View.GONE);
        assertEquals(NEWS, cachedNews(cache));
    }

    @Test
    public void cachedReplyServesTheNewsWhenTheServerCannotBeReached() throws IOException {
        File cache = cacheFile(start());
        TestSupport.waitFor(() -> NEWS.equals(cachedNews(cache)));

        ProxySelector direct = ProxySelector.getDefault();
        // The default ProxySelector is shared by the whole JVM, which is why the finally block
        // restores it. It affects connections that consult it, such as HttpURLConnection.
        ProxySelector.setDefault(unreachable());
        try {
            // Next start: the fetch fails, the refresh still ends, and news opens the cached address.
            Activity second = start();
            TextView header = pullDown(second);
            TestSupport.waitFor(() -> header.getVisibility() == View.GONE);
            second.findViewById(R.id.news).performClick();
            assertEquals(NEWS, shadowOf(second).getNextStartedActivity().getStringExtra("web_url"));
            // A failed fetch leaves the earlier cache untouched.
            assertEquals(NEWS, cachedNews(cache));

            // No cache and no server: news only says there is none.
            assertTrue(cache.delete());
            Activity third = start();
            TextView header3 = pullDown(third);
            TestSupport.waitFor(() -> header3.getVisibility() == View.GONE);
            third.findViewById(R.id.news).performClick();
            assertEquals("暂无校园新闻", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(third).getNextStartedActivity());
            // A failed fetch writes no cache file.
            assertFalse(cache.exists());
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    private static Activity start() {
        return Robolectric.buildActivity(MainBottomTabPagerActivity.class).setup().get();
    }

    private static File cacheFile(Activity activity) {
        return new File(activity.getCacheDir(), "Cache/discovery_cache");
    }

    /** The newsUrl kept in the cache file, or null while there is none. */
    private static String cachedNews(File cache) {
        // Reads the whole file as UTF-8 JSON. A missing file throws IOException; a partly written
        // file or one without the key throws JSONException. Both give null, so waitFor keeps
        // polling.
        try {
            return new JSONObject(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8)).getString("newsUrl");
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Drags the list down by 300 px with real touch events; returns the pull header. */
    private static TextView pullDown(Activity activity) {
        ViewGroup pull = activity.findViewById(R.id.pullRefresh);
        long t = SystemClock.uptimeMillis();
        // Down at y=20, moves to 120 and 320, up at 320: a 300 px drag at x=50, with events 20 ms
        // apart.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {20, 120, 320, 320};
        for (int i = 0; i < actions.length; i++) {
            // obtain takes the down time, the event time, the action, x, y and meta state; all
            // events share the down time t.
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], 50, ys[i], 0);
            pull.dispatchTouchEvent(e);
            // Returns the event to the pool once it has been dispatched.
            e.recycle();
        }
        // The pull header is the first child of the pull layout.
        return (TextView) pull.getChildAt(0);
    }

    /** Sends every connection through a proxy port that nothing listens on, so the server can't be reached. */
    private static ProxySelector unreachable() throws IOException {
        int port;
        // Binding port 0 picks a free loopback port. Closing the socket leaves nothing listening
        // there, so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Proxy dead = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI goes through the dead proxy, so no request reaches the server.
                return Collections.singletonList(dead);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        };
    }
}
