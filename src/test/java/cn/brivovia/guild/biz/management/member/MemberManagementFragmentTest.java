/*
 * Drives the member management page under Robolectric against a local API stub that each test
 * starts and stops. The test seeds a president and three members through ApiSeed, then opens the
 * page from the menu. It reads two adapters: the managers' strip and the member list, which sits
 * inside a header wrapper. It checks the member list's default order, then opens the sort menu and
 * checks that picking contribution reorders the rows.
 */
package cn.brivovia.guild.biz.management.member;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.MemberListAdapter;
import unnamed.MemberStrickAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Member management from the menu: the managers' strip, the other members in join order, then sorted by contribution. */
@RunWith(RobolectricTestRunner.class)
public class MemberManagementFragmentTest {

    /**
     * Each test starts its own instance on the same default port and stops it in tearDown, so no
     * server outlives a test.
     */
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
    public void membersShowAndSortByContribution() throws Exception {
        GuildStart.president("member");
        // Bob gets role type 9, while Cid and Dee get role 1 with contribution and join time. The
        // test expects only Cid and Dee in the member list and two entries on the managers' strip.
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1002,\"userName\":\"Bob\",\"roleTypes\":[9],\"isActivated\":1}");
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1003,\"userName\":\"Cid\",\"roleTypes\":[1],\"isActivated\":1,\"contribution\":60,\"joinTime\":3}");
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1004,\"userName\":\"Dee\",\"roleTypes\":[1],\"isActivated\":1,\"contribution\":70,\"joinTime\":4}");
        BrivoviaBizActivity host = GuildStart.tap(GuildStart.openMenu(), "member");
        MemberManagementFragment page = (MemberManagementFragment) host.getCurrentFragment();
        // The member ListView's adapter is a HeaderViewListAdapter, so the cast has to unwrap it
        // to reach the MemberStrickAdapter that holds the rows.
        MemberStrickAdapter members = (MemberStrickAdapter) ((android.widget.HeaderViewListAdapter)
                MemberManagementFragment.getMemberListView(page).getAdapter()).getWrappedAdapter();
        // The list loads asynchronously, so the test polls until both ordinary members have
        // arrived before asserting anything.
        PageHost.idleUntil(() -> members.getCount() == 2);

        assertEquals("Member management", ((android.widget.TextView) host.findViewById(R.id.tv_title)).getText().toString());
        MemberListAdapter managers = (MemberListAdapter) MemberManagementFragment.getManagerListView(page).getAdapter();
        assertEquals(2, managers.getCount());
        // The default order is latest join first: Dee (joinTime 4) comes before Cid (joinTime 3).
        assertEquals("[Dee, Cid]", names(members));

        host.findViewById(R.id.tv_top_right).performClick();
        // the menu opens a moment after the tap
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(MemberManagementFragment.getSortMenu(page).popupWindow.isShowing());
        // After picking contribution, Cid (60) comes before Dee (70), so this sort puts the lower
        // contribution first. The test then polls until the adapter shows the new order.
        MemberManagementFragment.getSortMenu(page).orderByContributionView.performClick();
        PageHost.idleUntil(() -> "[Cid, Dee]".equals(names(members)));
        assertEquals("[Cid, Dee]", names(members));
        assertTrue(MemberManagementFragment.getSortMenu(page).orderByContributionView.isSelected());
    }

    /**
     * Joins each row's userName in adapter order in List.toString form, for example "[Dee, Cid]",
     * so the whole order can be compared as one string.
     */
    private static String names(MemberStrickAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getMember(i).userName);
        }
        return names.toString();
    }
}
