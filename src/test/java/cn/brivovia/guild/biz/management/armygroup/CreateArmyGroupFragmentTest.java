/*
 * Checks army group creation under Robolectric against a local ApiStubServer. A member, two
 * settled games and two groups are seeded. The test opens the group page from the management menu
 * and then the create page from it. The game comes from a pick page and the chief from a member
 * picker built by hand. The confirm button is checked after each step: it is enabled only once the
 * name, game and chief are all set. The created group must then appear both on the server, through
 * ApiSeed, and in the list.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Army groups from the menu: the guild's groups show; a blank name can't be confirmed; a group named with a chosen game and chief is created and listed. */
@RunWith(RobolectricTestRunner.class)
public class CreateArmyGroupFragmentTest {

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
    public void groupsShowAndOneIsCreated() throws Exception {
        // The president is given the "group" privilege, so the menu has an item to tap.
        GuildStart.president("group");
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1002,\"userName\":\"Bob\",\"roleTypes\":[1],\"isActivated\":1}");
        ApiSeed.post("guild.game.settled.save", "{\"guildId\":9,\"gameId\":71,\"name\":\"Sky Race\"}");
        ApiSeed.post("guild.game.settled.save", "{\"guildId\":9,\"gameId\":72,\"name\":\"Deep Mine\"}");
        // Two existing groups are seeded, so the list starts with 2 rows.
        ApiSeed.post("guild.group.basic.create", "{\"guildId\":9,\"name\":\"Falcons\",\"gameId\":71,\"ownerUcid\":1001}");
        ApiSeed.post("guild.group.basic.create", "{\"guildId\":9,\"name\":\"Moles\",\"gameId\":72,\"ownerUcid\":1001}");
        BrivoviaBizActivity groups = GuildStart.tap(GuildStart.openMenu(), "group");
        ListView list = (ListView) groups.findViewById(R.id.lv_group);
        PageHost.idleUntil(() -> list.getAdapter() != null && groups(list) == 2);
        assertEquals(2, groups(list));

        groups.findViewById(R.id.btn_submit).performClick();
        BrivoviaBizActivity create = PageHost.follow();
        ((TextView) create.findViewById(R.id.et_group_name)).setText("   ");
        assertFalse(create.findViewById(R.id.btn_confirm).isEnabled());

        create.findViewById(R.id.ll_belong_game).performClick();
        BrivoviaBizActivity games = PageHost.follow();
        ListView gameList = (ListView) games.findViewById(R.id.lv_guild_settle_game_pick_games);
        // Waits for at least three rows so that index 2 exists; that row shows Deep Mine, gameId
        // 72.
        PageHost.idleUntil(() -> gameList.getChildCount() >= 3);
        gameList.getChildAt(2).performClick();
        games.findViewById(R.id.btn_guild_confirm).performClick();
        // The chosen game is shown on the create page after the pick page confirms.
        PageHost.idleUntil(() -> "Deep Mine".equals(((TextView) create.findViewById(R.id.tv_belong_game)).getText().toString()));
        assertEquals("Deep Mine", ((TextView) create.findViewById(R.id.tv_belong_game)).getText().toString());

        create.findViewById(R.id.ll_change_group_master).performClick();
        // the picker hands its choice back when its page is destroyed: the host drives that after it finishes
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The chief picker is started through the application, so its intent is read there. It is
        // built by hand so that the test controls when it is destroyed.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(create.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<? extends android.app.Activity> picker = org.robolectric.Robolectric
                .buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup();
        android.app.Activity chiefs = picker.get();
        ListView memberList = (ListView) chiefs.findViewById(R.id.listview);
        PageHost.idleUntil(() -> row(memberList, "Bob") != null);
        row(memberList, "Bob").findViewById(R.id.member_common_member_pick_item_cb).performClick();
        chiefs.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes the picker, but the chosen chief only reaches the create page after
        // the picker is destroyed.
        assertTrue(chiefs.isFinishing());
        picker.pause().stop().destroy();
        PageHost.idleUntil(() -> "Bob".equals(((TextView) create.findViewById(R.id.tv_group_master)).getText().toString()));
        // The game and chief are set, but the name is still blank, so confirm stays disabled.
        assertFalse(create.findViewById(R.id.btn_confirm).isEnabled());

        ((TextView) create.findViewById(R.id.et_group_name)).setText("Raiders");
        assertTrue(create.findViewById(R.id.btn_confirm).isEnabled());
        create.findViewById(R.id.btn_confirm).performClick();
        PageHost.idleUntil(() -> groups(list) == 3);
        // The new group is third on the server, after Falcons and Moles. It must hold the game and
        // chief that were picked: 72 and 1002.
        JSONObject created = ApiSeed.post("guild.group.basic.guildGroupList", "{\"guildId\":9,\"type\":3}").getJSONObject("data").getJSONArray("list").getJSONObject(2);
        assertEquals("Raiders", created.getString("name"));
        assertEquals(72, created.getInt("gameId"));
        assertEquals(1002, created.getInt("ownerUcid"));
        assertEquals(3, groups(list));
    }

    /** Rows of groups, without the load-more footer. */
    private static int groups(ListView list) {
        // Footers are not groups: 2 groups plus a load-more footer give an adapter count of 3, and
        // 3 − 1 = 2.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The shown member row with this name, or null. */
    private static android.view.View row(ListView list, String userName) {
        // Only rows that are laid out are searched. If none shows the name, the result is null,
        // and the wait keeps polling on that.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.member_common_tv_user_name);
            if (name != null && userName.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
