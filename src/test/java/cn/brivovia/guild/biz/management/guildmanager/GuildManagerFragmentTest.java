/*
 * Checks the management menu under Robolectric against a local ApiStubServer. The president is
 * given three privileges, and another member is given a fourth. The menu opened from the guild
 * home must list the president's privilege codes in order, and tapping an item must open its page.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.widget.GridView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.guild.GuildStart;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The guild home's link opens the management menu with every privilege the user holds; each item opens its page. */
@RunWith(RobolectricTestRunner.class)
public class GuildManagerFragmentTest {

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
    public void menuShowsEveryPrivilegeAndOpensItsPage() throws Exception {
        // These three privilege codes are granted to the president.
        GuildStart.president("member", "announcement", "setting");
        // another member's privilege is not the user's
        ApiSeed.post("guild.privilege.save", "{\"guildId\":9,\"ucid\":1002,\"privilegeId\":7,\"code\":\"trumpet\"}");

        BrivoviaBizActivity menu = GuildStart.openMenu();

        GridView grid = GuildStart.grid(menu);
        // Joins the code of each grid item in grid order, with a space after every code, which is
        // why the expected string ends in a space.
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            codes.append(((PrivilegeInfo) grid.getItemAtPosition(i)).code).append(' ');
        }
        // in the menu's order; member management brings the to-do entry
        assertEquals("member announcement todo setting ", codes.toString());

        // Tapping the member item must open member management.
        BrivoviaBizActivity members = GuildStart.tap(menu, "member");
        assertTrue(members.getCurrentFragment() instanceof MemberManagementFragment);
    }
}
