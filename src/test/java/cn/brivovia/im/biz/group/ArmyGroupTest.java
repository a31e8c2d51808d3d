/*
 * Exercises an army group of a guild from the president's side: its chat and info page, the owner
 * changing members' roles from their cards, an admin taking back an acting admin, and the order of
 * the member list. GuildStart.president runs first in each test. openInfo then seeds army group
 * 6001 and its guild record, opens the chat by message, and follows the chat's header to the info
 * page. The member list is reached from that page. Each change opens a member's card, presses a
 * word in its More menu, and waits for a new toast. The helpers open, menu, press and label share
 * that path and find members by name, not by position.
 */
package cn.brivovia.im.biz.group;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.GuildStart;
import cn.brivovia.im.biz.friend.FriendDetailTest;
import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiStubServer;
import stub.server.ImStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M15: a guild member opens his army group's chat; its header opens the army group's info page with the guild's data. */
@RunWith(RobolectricTestRunner.class)
public class ArmyGroupTest {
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

    @Test
    public void armyGroupInfoFromItsChat() throws Exception {
        GuildStart.president();
        BrivoviaBizActivity info = openInfo();
        // The bottom button's text is compared with the quit-army string resource rather than with
        // literal text.
        assertEquals(info.getString(R.string.group_quit_army), ((Button) info.findViewById(R.id.btn_bottom)).getText().toString());
    }

    /** The chat of army group 6001 of guild 9 (the president 1001 its owner), then its info page from the chat's header. */
    private static BrivoviaBizActivity openInfo() throws Exception {
        ApiSeed.post("group.basic.save", "{\"id\":6001,\"type\":3,\"name\":\"First Army\",\"ownerUcid\":1001}");
        ApiSeed.post("guild.group.basic.save", "{\"groupId\":6001,\"guildId\":9,\"type\":3,\"name\":\"First Army\",\"ownerUcid\":1001,\"ownerName\":\"Ann\",\"totalMember\":1}");
        // 1001 is seeded as the army's only member, which matches totalMember 1.
        ApiSeed.post("guild.group.member.save", "{\"groupId\":6001,\"guildId\":9,\"ucid\":1001,\"roleType\":1}");

        Bundle args = new Bundle();
        args.putInt("biz_type", 1);
        args.putLong("target_id", 6001);
        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("im_chat_enter_chat", args);
        BrivoviaBizActivity chat = PageHost.follow();
        final TextView title = (TextView) chat.findViewById(R.id.tv_title);
        // The title fills in asynchronously, so this wait comes before the asserts and the header
        // click.
        PageHost.idleUntil(() -> "First Army".equals(title.getText().toString()));
        assertEquals("First Army", title.getText().toString());
        chat.findViewById(R.id.btn_option_icon_right).performClick();
        BrivoviaBizActivity info = JoinGroupTest.next();
        // This checks for exactly that class, so any other info fragment fails here.
        assertEquals(ArmyGroupInfoFragment.class, info.getCurrentFragment().getClass());
        final TextView name = (TextView) info.findViewById(R.id.tv_group_name);
        PageHost.idleUntil(() -> "First Army".equals(name.getText().toString()));
        assertEquals("First Army", name.getText().toString());
        return info;
    }

    /**
     * The owner, from the army members' cards: Bob admin and back, Cat gagged and ungagged, then temporary admin, Bob admin
     * again, then removed. Each reopened card offers the way back; the open list reloads at once with the kept roles.
     */
    @Test
    public void ownerChangesArmyMembersFromTheirCards() throws Exception {
        GuildStart.president();
        // Each entry is "ucid,name" split on the comma. Both users become guild members and then
        // army members under the same name, so open can find them by userName.
        for (String member : new String[] {"2002,Bob", "3003,Cat"}) {
            String[] m = member.split(",");
            ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":" + m[0] + ",\"userName\":\"" + m[1] + "\",\"roleTypes\":[1]}");
            ApiSeed.post("guild.group.member.save", "{\"groupId\":6001,\"guildId\":9,\"ucid\":" + m[0] + ",\"roleType\":3,\"name\":\"" + m[1] + "\"}");
        }
        openInfo().findViewById(R.id.layout_group_member_list).performClick();
        ListView list = (ListView) JoinGroupTest.next().findViewById(R.id.lv_member_list);
        // Three rows are expected: the owner plus Bob and Cat.
        PageHost.idleUntil(() -> list.getCount() == 3);
        // Each step is made of three strings: the member, the word to press, and the word the
        // reopened card must offer afterwards. Cat's first changes are undone before Cat becomes
        // an acting admin, and Bob's before he becomes admin again.
        for (String[] step : new String[][] {{"Bob", "设为管理员", "取消管理员"}, {"Bob", "取消管理员", "设为管理员"}, {"Cat", "禁言", "解除禁言"},
                {"Cat", "解除禁言", "禁言"}, {"Cat", "设为临时管理员", "取消临时管理员"}, {"Bob", "设为管理员", "取消管理员"}}) {
            press(list, step[0], step[1]);
            // Reopening the card after press checks the saved state, because the card's menu must
            // now hold the reverse action.
            BrivoviaBizActivity card = open(list, step[0]);
            assertTrue(step[1] + " kept", FriendDetailTest.indexOf(menu(card), step[2]) >= 0);
            card.finish();
        }
        // The open list reloads by itself after the changes, so the labels are waited for rather
        // than read at once.
        PageHost.idleUntil(() -> "Admin".equals(label(list, "Bob")));
        assertEquals("Admin", label(list, "Bob"));
        assertEquals("Acting admin", label(list, "Cat"));
        JSONObject cat = ApiSeed.post("guild.group.member.get", "{\"groupId\":6001,\"ucid\":3003}").getJSONObject("data");
        // Joining roleType and gagedState with a space checks both fields in one comparison; for
        // example, roleType 4 and gagedState 0 read as "4 0".
        assertEquals("4 0", cat.get("roleType") + " " + cat.get("gagedState")); // Cat as the stand-in keeps him
        // The removal comes last because it drops Bob's row, leaving the owner and Cat.
        press(list, "Bob", "移出军团");
        PageHost.idleUntil(() -> list.getCount() == 2);
        assertEquals(2, list.getCount());
    }

    /** An admin of the army opens an acting admin's card: its menu takes the acting role back, as the owner's does. */
    @Test
    public void adminCanTakeBackAnActingAdmin() throws Exception {
        GuildStart.president();
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":3003,\"userName\":\"Cat\",\"roleTypes\":[1]}");
        // Cat starts with roleType 4, the same role Cat ends with in the owner test.
        ApiSeed.post("guild.group.member.save", "{\"groupId\":6001,\"guildId\":9,\"ucid\":3003,\"roleType\":4,\"name\":\"Cat\"}");
        BrivoviaBizActivity info = openInfo();
        // openInfo seeds 1001 at roleType 1, and this line reseeds that role afterwards. The
        // member list and Cat's card are opened only after it.
        ApiSeed.post("guild.group.member.save", "{\"groupId\":6001,\"guildId\":9,\"ucid\":1001,\"roleType\":2}");
        info.findViewById(R.id.layout_group_member_list).performClick();
        ListView list = (ListView) JoinGroupTest.next().findViewById(R.id.lv_member_list);
        PageHost.idleUntil(() -> list.getCount() == 2);
        ListView menu = menu(open(list, "Cat"));
        // The take-back word must be offered and the grant word must be missing, because Cat
        // already holds the acting role.
        assertTrue(FriendDetailTest.indexOf(menu, "取消临时管理员") >= 0);
        assertEquals(-1, FriendDetailTest.indexOf(menu, "设为临时管理员"));
    }

    /** The army's member list puts its acting admins below the owner, the higher guild level first. */
    @Test
    public void actingAdminsListedByLevel() throws Exception {
        GuildStart.president();
        // Each entry is "ucid,name,level". Cat is seeded before Dan but with the lower
        // guildMemberLevel, so the order checked below cannot come from the order of seeding.
        for (String member : new String[] {"3003,Cat,1", "4004,Dan,5"}) {
            String[] m = member.split(",");
            ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":" + m[0] + ",\"userName\":\"" + m[1] + "\",\"roleTypes\":[1]}");
            ApiSeed.post("guild.group.member.save", "{\"groupId\":6001,\"guildId\":9,\"ucid\":" + m[0] + ",\"roleType\":4,\"name\":\"" + m[1]
                    + "\",\"guildMemberLevel\":" + m[2] + "}");
        }
        openInfo().findViewById(R.id.layout_group_member_list).performClick();
        ListView list = (ListView) JoinGroupTest.next().findViewById(R.id.lv_member_list);
        PageHost.idleUntil(() -> list.getCount() == 3);
        // Position 0 is the owner, and Dan with level 5 must come before Cat with level 1.
        assertEquals("Dan", ((GroupMemberInfo) list.getItemAtPosition(1)).userName);
        assertEquals("Cat", ((GroupMemberInfo) list.getItemAtPosition(2)).userName);
    }

    /** Opens the member's card from the list, presses the word in its More menu (the first duration for a gag) and waits for the answer. */
    private static void press(ListView list, String name, String word) throws Exception {
        BrivoviaBizActivity card = open(list, name);
        ListView menu = menu(card);
        int at = FriendDetailTest.indexOf(menu, word);
        // The toast count is read before the click, so the wait below ends on the toast this
        // action raises and not on an earlier one.
        int toasts = ShadowToast.shownToastCount();
        menu.performItemClick(menu.getAdapter().getView(at, null, menu), at, at);
        // This one word opens a dialog of durations, and its first row is clicked so the action
        // can go on.
        if ("禁言".equals(word)) {
            ListView durations = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
            durations.performItemClick(durations.getAdapter().getView(0, null, durations), 0, 0);
        }
        PageHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // The card is closed here, and open builds a fresh one the next time.
        card.finish();
    }

    private static BrivoviaBizActivity open(ListView list, String name) throws Exception {
        // Clicks every row whose userName equals the name, then takes the page that the click
        // started through JoinGroupTest.next.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((GroupMemberInfo) list.getItemAtPosition(i)).userName)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        BrivoviaBizActivity card = JoinGroupTest.next();
        TextView shown = (TextView) card.findViewById(R.id.business_card_tv_user_name);
        // The wait lasts until the card shows the name and its More button is visible, so menu can
        // be called right after open returns.
        PageHost.idleUntil(() -> name.contentEquals(shown.getText()) && card.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE);
        return card;
    }

    /**
     * Uses the same popup lookup as FriendDetailTest's openMenu: it clicks More, then reads the
     * list from the latest popup window.
     */
    private static ListView menu(BrivoviaBizActivity card) {
        card.findViewById(R.id.btn_more).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview);
    }

    /**
     * Inflates each row fresh and returns the identity text of the first row whose nickname equals
     * the name, or null when none does. Unlike open, it matches the shown nickname, not the item's
     * userName.
     */
    private static String label(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_member_nickname)).getText())) {
                return ((TextView) row.findViewById(R.id.tv_member_identity)).getText().toString();
            }
        }
        return null;
    }
}
