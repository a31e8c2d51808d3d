/*
 * Drives the whole app against a local ApiStubServer: data is seeded with ApiSeed, the app is
 * launched and signed in as ucid 5, screens are reached by clicks and picked up with
 * PageHost.follow, and PageHost.idleUntil waits for asynchronous loads. One test goes from the Me
 * tab's visitor count to the visitor list and into ucid 7's page, checking the profile fields and
 * a follow followed by a confirmed unfollow, each read back from the server's follow list. The
 * other test opens ucid 7's page through a framework message and checks how a date-only
 * registration time is shown.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** N6: from my visitors, a visitor's home page shows the visitor; Follow follows (kept by the stand-in), a second tap, confirmed, unfollows; the voice intro is offered. */
@RunWith(RobolectricTestRunner.class)
public class OtherHomePageFragmentTest {

    private ApiStubServer server;

    /**
     * A server is started before each test so that the seed posts and the app's requests have
     * something to answer on ApiStubServer.DEFAULT_PORT.
     */
    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so the port is free for the next test's
        // server.
        server.stop();
    }

    @Test
    public void visitorsPageFollowsAndUnfollows() throws Exception {
        // Seeds the signed-in user 5 and user 7 with a sign and a voice file, then records 7 as a
        // visitor of 5, which makes the Me tab's guest count read 1.
        ApiSeed.post("user.basic.save", "{\"ucid\":5,\"basic\":{\"userName\":\"Ann\"}}");
        ApiSeed.post("user.basic.save", "{\"ucid\":7,\"basic\":{\"userName\":\"Bob\",\"sign\":\"Bob's sign\"}}");
        ApiSeed.post("user.voice.save", "{\"ucid\":7,\"url\":\"http://127.0.0.1:8080/files/bob.amr\"}");
        ApiSeed.post("user.visitor.save", "{\"targetUcid\":5,\"ucid\":7,\"userName\":\"Bob\",\"visitTime\":\"2024-01-02 10:00:00\"}");

        Activity home = LaunchApp.startToHome();
        PageHost.signIn(5, "sid5");
        home.findViewById(R.id.rbBottomUserCenter).performClick();
        // The count arrives asynchronously; waiting for "1" shows that the visitor record has
        // reached the app before the list is opened.
        PageHost.idleUntil(() -> home.findViewById(R.id.tv_user_guest_count) != null
                && "1".contentEquals(((TextView) home.findViewById(R.id.tv_user_guest_count)).getText()));
        home.findViewById(R.id.user_guest_info).performClick();
        Activity visitors = PageHost.follow();
        ListView list = visitors.findViewById(R.id.lv_guest_list);
        PageHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        // getView builds row 0 so that performItemClick has a view to pass; that row is the
        // visitor with ucid 7.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        Activity page = PageHost.follow();
        TextView follow = page.findViewById(R.id.btn_follow);
        // Waiting on the sign shows that the profile answer has been applied before the name and
        // the voice button are read.
        PageHost.idleUntil(() -> "Bob's sign".contentEquals(((TextView) page.findViewById(R.id.info_sign)).getText()));
        assertEquals("Bob", ((TextView) page.findViewById(R.id.info_name)).getText().toString());
        assertEquals("Bob's sign", ((TextView) page.findViewById(R.id.info_sign)).getText().toString());
        assertTrue("voice intro", page.findViewById(R.id.btn_voice).isShown());
        // Before any tap the label is Follow, because the server holds no follow of 7 by 5.
        assertEquals("Follow", follow.getText().toString());

        follow.performClick();
        PageHost.idleUntil(() -> "Following".contentEquals(follow.getText()));
        assertEquals("Following", follow.getText().toString());
        // Reading the follow list back from the server proves the request was sent, not only that
        // the label changed.
        assertEquals(1, followsOfAnn());

        // Unfollowing asks first; the user confirms.
        follow.performClick();
        // The second tap opens a confirm dialog instead of unfollowing at once; its second button
        // carries the Unfollow action.
        PageHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Button unfollow = ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2);
        assertEquals("Unfollow", unfollow.getText().toString());
        unfollow.performClick();
        PageHost.idleUntil(() -> "Follow".contentEquals(follow.getText()));
        assertEquals("Follow", follow.getText().toString());
        // After the confirmed unfollow, the server's list for user 5 is empty again.
        assertEquals(0, followsOfAnn());
    }

    @Test
    public void aRegistrationDateWithoutTimeIsShown() throws Exception {
        // ucidRegTime holds only a date with no time part, and the page must still show it.
        ApiSeed.post("user.basic.save", "{\"ucid\":7,\"basic\":{\"userName\":\"Bob\",\"ucidRegTime\":\"2023-05-01\"}}");
        LaunchApp.startToHome();
        PageHost.signIn(5, "sid5");
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("ucid", 7);
        // Opens the page through the framework's view_user_home_page message, with ucid 7 in the
        // bundle, without going through the Me tab.
        cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment().sendMessage("view_user_home_page", args);
        Activity page = PageHost.follow();
        TextView date = page.findViewById(R.id.info_member_date);
        PageHost.idleUntil(() -> "Bob".contentEquals(((TextView) page.findViewById(R.id.info_name)).getText()));
        // The date is shown exactly as stored, followed by the sign-up label.
        assertEquals("2023-05-01 Sign up", date.getText().toString());
    }

    /** The users Ann (5) follows, as the stand-in keeps them. */
    private static int followsOfAnn() throws Exception {
        // Posts relation.follow.followList for target 5 straight to the server and counts
        // data.list; if data or list is missing, getJSONObject or getJSONArray throws
        // JSONException and the test fails.
        JSONObject answer = ApiSeed.post("relation.follow.followList", "{\"targetUcid\":5}");
        return answer.getJSONObject("data").getJSONArray("list").length();
    }
}
