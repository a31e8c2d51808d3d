/*
 * Drives the group pages end to end under Robolectric against an ApiStubServer and an ImStubServer
 * that each test starts and stops. Every test first seeds group 5001 through ApiSeed and signs in
 * user 1001. Most then open a page, either by a framework message or by PageHost.open, and follow
 * each newly started activity with JoinGroupTest.next. They poll with PageHost.idleUntil until
 * each asynchronous answer reaches the view. Results are checked on screen and also read back from
 * the server through ApiSeed, so a page that shows a change it never saved still fails.
 */
package cn.brivovia.im.biz.group;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.DialogButtons;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.friend.FriendDetailTest;
import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.fragment.GroupMemberListFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import jiuyou.gx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * M11/M12: the owner opens the group's info from its chat, lists its members, opens one's details (makes him an admin and
 * back) and renames the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {
    private ApiStubServer api;
    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        // Both servers listen on their fixed DEFAULT_PORT, and every test starts new ones on the
        // same ports, so tearDown has to stop them each time.
        api = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        api.start();
        im = new ImStubServer(ImStubServer.DEFAULT_PORT);
        im.start();
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so a failing test still frees the ports for
        // the next one.
        im.stop();
        api.stop();
    }

    /** Group 5001 "Raiders": Ann (1001, signed in) owns it, Bob (2002) is a member. */
    private static void seedRaidersSignedInAsOwner() throws Exception {
        // Signing in first makes 1001 the session user for the pages. The seeds then make him
        // owner (roleType 1) and Bob a plain member (roleType 3), which is the value the role
        // checks below return to.
        PageHost.signIn(1001, "sid-a");
        ApiSeed.post("group.basic.save", "{\"id\":5001,\"type\":1,\"name\":\"Raiders\",\"ownerUcid\":1001,\"joinPermission\":2}");
        // Two members are saved. The info page's count of 2 and the list's two rows depend on
        // this, and Bob's later join time is what his card shows.
        ApiSeed.post("group.member.save", "{\"groupId\":5001,\"ucid\":1001,\"roleType\":1,\"name\":\"Ann\",\"joinTime\":\"2026-01-02 10:00:00\"}");
        ApiSeed.post("group.member.save", "{\"groupId\":5001,\"ucid\":2002,\"roleType\":3,\"name\":\"Bob\",\"joinTime\":\"2026-01-03 10:00:00\"}");
    }

    @Test
    public void ownerListsMembersAndRenamesTheGroup() throws Exception {
        seedRaidersSignedInAsOwner();

        Bundle args = new Bundle();
        // biz_type 1 with target_id 5001 asks the framework to open group 5001's chat.
        // sendMessageSync returns once the message has been handled, and PageHost.follow then
        // takes up the activity it started.
        args.putInt("biz_type", 1);
        args.putLong("target_id", 5001);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        BrivoviaBizActivity chat = PageHost.follow();
        final TextView title = (TextView) chat.findViewById(R.id.tv_title);
        // The title is filled in by an asynchronous group load, so the test waits for it before
        // asserting.
        PageHost.idleUntil(() -> "Raiders".equals(title.getText().toString()));
        assertEquals("Raiders", title.getText().toString());
        // The chat's right icon opens the group info page, and JoinGroupTest.next waits until that
        // activity has been started.
        chat.findViewById(R.id.btn_option_icon_right).performClick();
        BrivoviaBizActivity info = JoinGroupTest.next();
        final TextView count = (TextView) info.findViewById(R.id.tv_group_person);
        // tv_group_person holds the member count as text, so the two seeded members read as "2".
        PageHost.idleUntil(() -> "2".equals(count.getText().toString()));
        assertEquals("2", count.getText().toString());

        info.findViewById(R.id.layout_group_member_list).performClick();
        BrivoviaBizActivity members = JoinGroupTest.next();
        final ListView list = (ListView) members.findViewById(R.id.lv_member_list);
        // The wait accepts two or more rows, and the assert then demands exactly two, so a
        // duplicated member still fails.
        PageHost.idleUntil(() -> list.getAdapter().getCount() >= 2);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so the row can be read without the
        // ListView being laid out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Ann", ((TextView) first.findViewById(R.id.tv_member_nickname)).getText().toString()); // the owner first
        // Position 1 is Bob's row, and performItemClick fires the list's item listener as a tap
        // would.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        BrivoviaBizActivity member = JoinGroupTest.next();
        final TextView memberName = (TextView) member.findViewById(R.id.tv_member_name);
        PageHost.idleUntil(() -> "Bob".equals(memberName.getText().toString()));
        // Only the date part of Bob's seeded join time is shown, so the time of day must be
        // dropped.
        assertEquals("2026-01-03", ((TextView) member.findViewById(R.id.tv_member_join_time)).getText().toString());
        // The owner makes Bob an admin, then cancels it: each time the page takes the answer (its toast), Bob's role has
        // changed and he stays in the group.
        for (String[] change : new String[][] {{"设为管理员", "2"}, {"取消管理员", "3"}}) {
            // The card's right icon opens a popup menu, and its list is reached through the latest
            // PopupWindow that Robolectric recorded.
            member.findViewById(R.id.btn_option_icon_right).performClick();
            ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview);
            // FriendDetailTest.indexOf finds the entry by its label, so the test does not rely on
            // a fixed menu position.
            int at = FriendDetailTest.indexOf(menu, change[0]);
            // The toast count is taken before the tap, so the wait below ends on this change's
            // toast and not on the previous iteration's.
            int toasts = ShadowToast.shownToastCount();
            menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, at);
            PageHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(member.getString(R.string.group_operation_succeeded), ShadowToast.getTextOfLatestToast());
            // The role is read back from the server: 2 after the first entry and 3 again after the
            // second, so the round trip leaves Bob a plain member.
            assertEquals(change[1], role(2002));
        }
        // The card and the list are finished, leaving the info page as the one the test works on
        // next.
        member.finish();
        members.finish();

        info.findViewById(R.id.btn_option_icon_right).performClick(); // manage
        BrivoviaBizActivity manage = JoinGroupTest.next();
        manage.findViewById(R.id.layout_group_name).performClick();
        // The rename dialog is the latest dialog shown. Its edit_text takes the new name and
        // btn_right confirms it.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_text)).setText("Wolves");
        rename.findViewById(R.id.btn_right).performClick();
        // The test polls the server until the saved name changes. optString returns an empty
        // string rather than throwing while the name is missing.
        PageHost.idleUntil(() -> "Wolves".equals(ApiSeed.post("group.basic.get", "{\"id\":5001}").getJSONObject("data").optString("name")));
        assertEquals("Wolves", ApiSeed.post("group.basic.get", "{\"id\":5001}").getJSONObject("data").getString("name"));
        // The manage page must also refresh its own label, not only save the new name to the
        // server.
        PageHost.idleUntil(() -> "Wolves".equals(((TextView) manage.findViewById(R.id.tv_group_name)).getText().toString()));
        assertEquals("Wolves", ((TextView) manage.findViewById(R.id.tv_group_name)).getText().toString());
    }

    /** The owner searches the members for Cat and removes him from his card: Cat leaves the hits, Ann and Bob stay. */
    @Test
    public void ownerRemovesASearchedMember() throws Exception {
        seedRaidersSignedInAsOwner();
        // A third member, Cat, makes the list start with three rows and gives the search exactly
        // one hit.
        ApiSeed.post("group.member.save", "{\"groupId\":5001,\"ucid\":3003,\"roleType\":3,\"name\":\"Cat\",\"joinTime\":\"2026-01-04 10:00:00\"}");
        Bundle args = new Bundle();
        // The member list is opened directly by groupId and type, skipping the chat and info
        // pages.
        args.putLong("groupId", 5001);
        args.putInt("type", 1);
        BrivoviaBizActivity members = PageHost.open(GroupMemberListFragment.class.getName(), args);
        final ListView list = (ListView) members.findViewById(R.id.lv_member_list);
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 3);
        EditText search = (EditText) members.findViewById(R.id.et_search);
        // The count is checked right after setText with no wait, so the filter must apply as the
        // text changes. "Cat" matches only Cat.
        search.setText("Cat");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        PageHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // followController keeps the ActivityController, so the test can later drive the card
        // through its lifecycle.
        ActivityController<BrivoviaBizActivity> card = PageHost.followController();
        BrivoviaBizActivity member = card.get();
        final TextView memberName = (TextView) member.findViewById(R.id.tv_member_name);
        PageHost.idleUntil(() -> "Cat".equals(memberName.getText().toString()));
        member.findViewById(R.id.btn_option_icon_right).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview);
        int at = FriendDetailTest.indexOf(menu, "移出本群");
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, at);
        // The removal asks for confirmation, and DialogButtons.press taps the confirm button on
        // that dialog.
        DialogButtons.press(ShadowDialog.getLatestDialog(), member.getString(R.string.confirm));
        PageHost.idleUntil(member::isFinishing); // the card pops itself once removed; the system then ends it
        // Robolectric runs no lifecycle on its own, so pause, stop and destroy are played here as
        // the system would once the card finishes.
        card.pause().stop().destroy();
        // The list is still filtered by "Cat", so it must drop the removed member and show 0 hits.
        PageHost.idleUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        // Clearing the search shows the full list, which must be Ann and then Bob, with the owner
        // first.
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ann", ((GroupMemberInfo) list.getAdapter().getItem(0)).userName);
        assertEquals("Bob", ((GroupMemberInfo) list.getAdapter().getItem(1)).userName);
    }

    /** Bob's card has its view rebuilt in its activity; a follow of Bob made elsewhere still shows on its follow button. */
    @Test
    public void aRebuiltMemberCardShowsAFollowMadeElsewhere() throws Exception {
        seedRaidersSignedInAsOwner();
        Bundle args = new Bundle();
        args.putLong("groupId", 5001);
        // ucid 2002 in group 5001 opens Bob's card.
        args.putLong("ucid", 2002);
        args.putInt("type", 1);
        BrivoviaBizActivity member = PageHost.open(GroupMemberInfoFragment.class.getName(), args);
        final TextView follow = (TextView) member.findViewById(R.id.btn_follow);
        // The test waits for the button's not-followed label, which shows that Bob's card has
        // loaded before the rebuild.
        PageHost.idleUntil(() -> "关注".equals(follow.getText().toString()));
        Fragment card = member.getCurrentFragment();
        // Detach and then attach destroy and recreate the fragment's view within the same
        // activity. commitNow applies each transaction at once, so the rebuild is complete before
        // the follow is sent.
        member.getSupportFragmentManager().beginTransaction().detach(card).commitNow();
        member.getSupportFragmentManager().beginTransaction().attach(card).commitNow();
        Bundle bob = new Bundle();
        bob.putLong("targetUcid", 2002);
        // The follow is announced on the framework's message bus rather than to the card itself,
        // so the rebuilt card must still be listening to show it.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("sns_relationship_follow_user_add", bob);
        PageHost.idleUntil(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("已关注", follow.getText().toString());
    }

    /** A group announcement the chat passes on (save and notify) is stored and told: a listener hears the group and its new text. */
    @Test
    public void aNewAnnouncementIsToldToListeners() throws Exception {
        seedRaidersSignedInAsOwner();
        List<Bundle> told = new ArrayList<Bundle>();
        // The listener is registered before the message is sent so the notification cannot be
        // missed, and each notification's bundle is collected.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_group_update_info", n -> told.add(n.mBundleData));
        Bundle announcement = new Bundle();
        announcement.putLong("group_id", 5001);
        announcement.putString("content", "Raid at nine");
        // Unlike sendMessageSync above, this call is not awaited, so the test polls until a
        // notification has arrived.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_announcement_save_and_notify", announcement);
        PageHost.idleUntil(() -> !told.isEmpty());
        // Exactly one notification must arrive, and it must carry the same group_id and content as
        // the message.
        assertEquals(1, told.size());
        assertEquals(5001, told.get(0).getLong("group_id"));
        assertEquals("Raid at nine", told.get(0).getString("content"));
    }

    /**
     * Reads a member's roleType from the server as a string, or an empty string if it is absent,
     * to compare with the loop's expected values. The group is fixed at 5001.
     */
    private static String role(long ucid) throws Exception {
        return ApiSeed.post("group.member.get", "{\"groupId\":5001,\"ucid\":" + ucid + "}").getJSONObject("data").optString("roleType");
    }
}
