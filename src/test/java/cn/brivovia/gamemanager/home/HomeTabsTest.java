package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.library.uilib.generic.PtrListView;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S1: from the launcher, the home screen shows the home sections kept by the API stand-in, and each tab shows what
 * the stand-in holds for it: the rank list, the discovery entries and, for a signed-in user, the Me tab's name.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private static ApiStubServer server;

    /** The stand-in holds them before the app's process starts: its start fetches the home page and discovery ahead. */
    @BeforeClass
    public static void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        ApiSeed.post("home.section.save", "{\"key\":\"dailyRecommendIcons\",\"data\":{\"list\":[{\"base\":{\"gameId\":11,\"name\":\"Star Trail\"}}]}}");
        ApiSeed.post("game.categoryRank.save", "{\"cateTag\":\"qb\",\"rankTag\":\"yb\",\"base\":{\"gameId\":21,\"name\":\"Moon Fort\"}}");
        ApiSeed.post("layout.discovery.save", "{\"code\":\"gift\",\"name\":\"Gifts\",\"url\":\"http://127.0.0.1/gift\"}");
        ApiSeed.post("user.basic.save", "{\"ucid\":5,\"basic\":{\"userName\":\"Ann\"}}");
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
    }

    @Test
    public void eachTabShowsWhatTheServerHolds() throws Exception {
        Activity home = LaunchApp.startToHome();
        View screen = home.getWindow().getDecorView();
        PageHost.idleUntil(() -> shows(screen, "Star Trail"));
        assertTrue("home section", shows(screen, "Star Trail"));

        home.findViewById(R.id.rbBottomCategories).performClick();
        PageHost.idleUntil(() -> shows(screen, "Moon Fort"));
        assertTrue("rank list", shows(screen, "Moon Fort"));

        home.findViewById(R.id.rbBottomDiscovery).performClick();
        PageHost.idleUntil(() -> shows(screen, "Gifts"));
        assertTrue("discovery entries", shows(screen, "Gifts"));

        // A session as a sign-in leaves it.
        PageHost.signIn(5, "sid5");
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        PageHost.idleUntil(() -> shows(screen, "Ann"));
        assertTrue("Me tab", shows(screen, "Ann"));
    }

    /** On a hot-value rank scrolled to its end, a game without a hot value shows none of the game before it. */
    @Test
    public void aRankedGameWithoutHotValueShowsNone() throws Exception {
        for (int i = 1; i <= 9; i++) {
            ApiSeed.post("game.categoryRank.save", "{\"cateTag\":\"qb\",\"rankTag\":\"xyrb\",\"base\":{\"gameId\":" + (50 + i)
                    + ",\"name\":\"Game " + i + "\"},\"rank\":{\"hotValue\":" + (800 + i) + ",\"trend\":1}}");
        }
        ApiSeed.post("game.categoryRank.save", "{\"cateTag\":\"qb\",\"rankTag\":\"xyrb\",\"base\":{\"gameId\":60,\"name\":\"Owl Night\"}}");
        Bundle args = new Bundle();
        args.putString("rankTag", "xyrb");
        BrivoviaBizActivity page = PageHost.open(CategoryRankFragment.class.getName(), args);
        PtrListView ranks = page.findViewById(R.id.listView);
        PageHost.idleUntil(() -> shows(ranks, "Game 1"));
        assertTrue(shows(ranks, page.getString(R.string.title_hot_value) + ":801"));

        // The user scrolls down to the end of the rank.
        for (int i = 0; i < 30 && !shows(ranks, "Owl Night"); i++) {
            ranks.listView.scrollListBy(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View owl = null;
        for (int i = 0; i < ranks.listView.getChildCount(); i++) {
            if (shows(ranks.listView.getChildAt(i), "Owl Night")) {
                owl = ranks.listView.getChildAt(i);
            }
        }
        assertEquals("", ((TextView) owl.findViewById(R.id.tvGameOtherInfo)).getText().toString());
    }

    /** The system destroys the home screen (as on a rotation): the thread that checks which sections were seen ends with it. */
    @Test
    public void destroyedHomeEndsItsExposureThread() throws Exception {
        Set<Thread> before = exposureThreads();
        Activity home = LaunchApp.startToHome();
        Set<Thread> started = exposureThreads();
        started.removeAll(before);
        assertFalse("home checks its sections on a thread", started.isEmpty());

        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(home);
        system.callActivityOnStop(home);
        system.callActivityOnDestroy(home);
        for (Thread thread : started) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    private static Set<Thread> exposureThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("TaskQueueThread".equals(thread.getName())) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** A text shown on screen, in a visible view. */
    public static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
