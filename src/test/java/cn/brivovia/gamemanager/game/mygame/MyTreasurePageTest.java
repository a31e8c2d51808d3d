/*
 * A signed-in user goes from the Me tab's treasure entry to the treasure page, then taps its
 * collect entry. The award URL seeded on the ApiStubServer should reach the prize page as the
 * "url" argument of a ForumWebPageFragment. PageHost.follow is used twice, each time after the
 * previous page has started the next one.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.app.Activity;
import android.app.Application;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.gamemanager.PageHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D10 treasure: a signed-in user opens the treasure box from the Me tab; My prizes opens the prize page the server names. */
@RunWith(RobolectricTestRunner.class)
public class MyTreasurePageTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myPrizesOpensThePrizePage() throws Exception {
        // The test checks this seeded URL, unchanged, in the prize page's arguments.
        ApiSeed.post("user.award.save", "{\"url\":\"http://127.0.0.1:8080/files/prizes.html\"}");
        Activity home = LaunchApp.startToHome();
        // Sign-in comes after the home screen starts and before the Me tab is opened.
        PageHost.signIn(5, "sid5");
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        // The treasure view exists only once the Me tab is built, so the test waits for it before
        // clicking.
        PageHost.idleUntil(() -> home.findViewById(R.id.user_info_treasure) != null);
        home.findViewById(R.id.user_info_treasure).performClick();
        Activity treasure = PageHost.follow();

        treasure.findViewById(R.id.user_info_collect).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The prize page starts only after the server answers, so the test waits until a started
        // activity is queued before following it.
        PageHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        BrivoviaBizActivity prize = PageHost.follow();
        // The page must host a ForumWebPageFragment; the cast on the next line depends on this
        // check.
        assertTrue(prize.getCurrentFragment() instanceof ForumWebPageFragment);
        assertEquals("http://127.0.0.1:8080/files/prizes.html", ((ForumWebPageFragment) prize.getCurrentFragment()).getBundleArguments().getString("url"));
    }
}
