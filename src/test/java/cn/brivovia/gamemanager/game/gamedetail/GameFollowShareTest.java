/*
 * Checks the game detail page's follow button from both sides. In the first test the follow exists
 * only on the server, and the home screen's background sync brings it into InterestedGameManager
 * before the page opens. In the second test the user follows, cancels an unfollow, confirms an
 * unfollow and then opens the share popup. After each step, follows() counts the follows the
 * ApiStubServer holds for user 5, so the server's state is checked alongside the button text. Each
 * test gets its own server, started before it and stopped after it.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.DialogButtons;
import cn.brivovia.gamemanager.PageHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.AppUtils;
import unnamed.InterestedGameManager;
import unnamed.SettingsManager;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D6: a signed-in user follows a game from its detail page, unfollows it by the confirm's 确定 (its 关闭 keeps the follow), and opens its share menu. */
@RunWith(RobolectricTestRunner.class)
public class GameFollowShareTest {

    /**
     * Server on the default port that the app's requests reach; a new one is made for every test.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        // Stopping the server in @After frees the port even when a test fails, so the next test's
        // setUp can bind it again.
        server.stop();
    }

    /**
     * Counts the follows the server holds for user 5, the same ucid that both tests sign in with.
     */
    private static int follows() throws Exception {
        // The stand-in's own read of the caller's follows (user.follow.list*, generic rule).
        JSONObject answer = ApiSeed.post("user.follow.list", "{\"ucid\":5}");
        // Only the length of data.list is read; the entries themselves are not checked.
        return answer.getJSONObject("data").getJSONArray("list").length();
    }

    @Test
    public void followsMadeElsewhereShowOnceAWeekOldSyncIsRenewed() throws Exception {
        // Seeds game 7's base, detail, evaluation and time blocks, so the detail page has a name
        // and text to show for it.
        ApiSeed.post("game.basic.save", "{\"gameId\":7,\"list\":[{\"base\":{\"gameId\":7,\"name\":\"Star Trail\"},"
                + "\"detail\":{\"description\":\"a long road\"},\"evaluation\":{\"instruction\":\"fine\"},\"time\":{\"modifyTime\":\"2026-12-01\"}}]}");
        // Followed on another device; this one last synced its follows eight days ago.
        ApiSeed.post("user.follow.save", "{\"ucid\":5,\"gameId\":7}");
        // Signs in before the sync time is written, because the preference key below starts with
        // this ucid.
        PageHost.signIn(5, "sid5");
        // Marks the last follow sync as 8 days old: 8 × 86,400,000 ms is 691,200,000 ms before
        // now. The home screen's renewal should then start.
        SettingsManager.getInstance().getPreferences().putLong("5last_sync_follow_time", System.currentTimeMillis() - 8 * 86400000L);
        // The app's task is the one in front.
        Application app = RuntimeEnvironment.getApplication();
        // A running task whose base activity is HomeActivity is given to the shadow
        // ActivityManager, so the app is found in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, HomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        LaunchApp.startToHome();
        // The home screen renews the sync in the background.
        PageHost.idleUntil(() -> InterestedGameManager.getInstance().isGameFollowed(7));
        AppUtils.switchToPage("game_detail", new JSONObject().put("gameId", 7), null);
        BrivoviaBizActivity page = PageHost.follow();
        Button follow = page.findViewById(R.id.game_detail_button_follow);
        // The button's label can change after the page appears, so the test waits for it before
        // asserting.
        PageHost.idleUntil(() -> "取消订阅".contentEquals(follow.getText()));
        assertEquals("取消订阅", follow.getText().toString());
    }

    @Test
    public void followUnfollowAndShare() throws Exception {
        ApiSeed.post("game.basic.save", "{\"gameId\":7,\"list\":[{\"base\":{\"gameId\":7,\"name\":\"Star Trail\"},"
                + "\"detail\":{\"description\":\"a long road\"},\"evaluation\":{\"instruction\":\"fine\"},\"time\":{\"modifyTime\":\"2026-12-01\"}}]}");
        // Here the home screen starts before sign-in, and no follow is seeded, so game 7 starts
        // unfollowed.
        LaunchApp.startToHome();
        PageHost.signIn(5, "sid5");
        AppUtils.switchToPage("game_detail", new JSONObject().put("gameId", 7), null);
        BrivoviaBizActivity page = PageHost.follow();
        Button follow = page.findViewById(R.id.game_detail_button_follow);
        // The button reads "订阅" from its layout on: the tap waits for the game's detail.
        PageHost.idleUntil(() -> "Star Trail".contentEquals(((TextView) page.findViewById(R.id.game_detail_text_game_name)).getText()));
        // Before any tap the button reads "订阅" (follow).
        assertEquals("订阅", follow.getText().toString());

        // The first tap follows directly, with no dialog; the label turns to "取消订阅" and the server
        // then holds exactly one follow.
        follow.performClick();
        PageHost.idleUntil(() -> "取消订阅".contentEquals(follow.getText()));
        assertEquals("取消订阅", follow.getText().toString());
        assertEquals(1, follows());

        // A tap on a followed game opens a confirm dialog rather than unfollowing, so the latest
        // shown dialog is the one just opened.
        follow.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The box's "关闭" (close) only closes it: the game stays followed.
        DialogButtons.press(confirm, "关闭");
        // Idling the main looper runs the queued dismissal before the test checks that the dialog
        // is closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertEquals("取消订阅", follow.getText().toString());
        // The server count stays at 1, so pressing "关闭" sent no unfollow.
        assertEquals(1, follows());
        // Its "确定" (confirm) unfollows.
        follow.performClick();
        DialogButtons.press(ShadowDialog.getLatestDialog(), "确定");
        // The wait also needs the button to be enabled again, so later taps on it are not lost.
        PageHost.idleUntil(() -> "订阅".contentEquals(follow.getText()) && follow.isEnabled());
        assertEquals("订阅", follow.getText().toString());
        // After "确定" the server list for user 5 is empty.
        assertEquals(0, follows());

        // The more button shows a PopupWindow; the test fetches it through the application's
        // shadow, as the latest popup shown.
        page.findViewById(R.id.btn_more).performClick();
        PopupWindow share = shadowOf(page.getApplication()).getLatestPopupWindow();
        assertTrue(share != null && share.isShowing());
    }
}
