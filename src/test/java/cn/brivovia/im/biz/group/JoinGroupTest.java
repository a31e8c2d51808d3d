/*
 * Walks a signed-in user from the IM home's plus menu through the group search and results to a
 * group's info page, joins the group, and checks the membership on the server. A second test sends
 * an army group's join request from a verification link. next() is the shared step that waits for
 * a newly started activity and follows it, and GroupMembersTest uses it too. Each test runs
 * against an ApiStubServer and an ImStubServer started and stopped around it.
 */
package cn.brivovia.im.biz.group;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import unnamed.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** M10: a user finds a group by a word of its name (plus menu, search, the results), sees its info page and joins it; the chat opens. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {
    private ApiStubServer api;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        api = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        api.start();
        im = new ImStubServer(ImStubServer.DEFAULT_PORT);
        im.start();
    }

    @After
    public void tearDown() {
        im.stop();
        api.stop();
    }

    /**
     * Polls until an activity start is queued and only then lets PageHost.follow take it up, so a
     * page that starts the next one after asynchronous work is still caught.
     */
    public static BrivoviaBizActivity next() throws Exception {
        PageHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return PageHost.follow();
    }

    @Test
    public void findAGroupByIdAndJoinIt() throws Exception {
        PageHost.signIn(1001, "sid-a");
        // 2002 owns the group and is its only member, so 1001 starts as an outsider and the info
        // page shows a count of 1.
        ApiSeed.post("group.basic.save", "{\"id\":5001,\"type\":1,\"name\":\"Raiders\",\"ownerUcid\":2002,\"joinPermission\":2}");
        ApiSeed.post("group.member.save", "{\"groupId\":5001,\"ucid\":2002,\"roleType\":1}");

        BrivoviaBizActivity home = PageHost.open(IMHomeFragment.class.getName(), new Bundle());
        home.findViewById(R.id.btnMore).performClick();
        // The plus menu is held in IMHomeFragment's private plusMenu field, which is read by
        // reflection to reach the menu's list.
        java.lang.reflect.Field shown = IMHomeFragment.class.getDeclaredField("plusMenu");
        shown.setAccessible(true);
        ListView items = (ListView) ((PopupWindow) shown.get(home.getCurrentFragment())).getContentView().findViewById(R.id.menu_listview);
        // Only position 1 and id 1 are passed, with no row view.
        items.performItemClick(null, 1, 1); // "Find a group"
        BrivoviaBizActivity search = next();
        ((EditText) search.findViewById(R.id.etSearch)).setText("Raid");
        search.findViewById(R.id.btnSearch).performClick();
        BrivoviaBizActivity results = next();
        ListView found = (ListView) results.findViewById(R.id.lv_search_recommend);
        // Header rows come first in the adapter, so the first result sits at index
        // getHeaderViewsCount(). Waiting for the count to exceed that means at least one result
        // has arrived.
        PageHost.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > found.getHeaderViewsCount());
        View row = found.getAdapter().getView(found.getHeaderViewsCount(), null, found);
        assertEquals("Raiders", ((TextView) row.findViewById(R.id.title)).getText().toString());
        found.performItemClick(row, found.getHeaderViewsCount(), found.getAdapter().getItemId(found.getHeaderViewsCount()));
        BrivoviaBizActivity info = next();
        final TextView name = (TextView) info.findViewById(R.id.tv_group_name);
        PageHost.idleUntil(() -> "Raiders".equals(name.getText().toString()));
        assertEquals("Raiders", name.getText().toString());
        // Only the owner is a member before the join, so the count reads 1.
        assertEquals("1", ((TextView) info.findViewById(R.id.tv_group_person)).getText().toString());

        info.findViewById(R.id.btn_main).performClick(); // "Join"
        BrivoviaBizActivity chat = next();
        // Joining must open the group's ChatFragment.
        assertEquals(ChatFragment.class, chat.getCurrentFragment().getClass());
        JSONObject member = ApiSeed.post("group.member.get", "{\"groupId\":5001,\"ucid\":1001}").getJSONObject("data");
        // After the join, 1001 is stored with roleType 3, a plain member.
        assertEquals(3, member.getInt("roleType"));
    }

    /** A user in no guild sends an army group's join request from its verification link: no guild, no request, and the wait dialog closes. */
    @Test
    public void armyGroupRequestWithoutAGuildClosesTheWaitDialog() throws Exception {
        PageHost.signIn(1001, "sid-a");
        // group_type 3 in the link marks an army group. No guild is seeded for 1001, so no request
        // can be sent.
        AppUtils.switchToPage("group_verify_page", null, "http://127.0.0.1:8080/group/verify.html?groupId=6001&group_type=3");
        BrivoviaBizActivity verify = PageHost.follow();
        ((EditText) verify.findViewById(R.id.et_verification_msg)).setText("Let me in");
        verify.findViewById(R.id.btn_option_text_right).performClick(); // "Send"
        // The test waits until a dialog has been shown and dismissed, because the wait dialog must
        // close even though no request goes out.
        PageHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
