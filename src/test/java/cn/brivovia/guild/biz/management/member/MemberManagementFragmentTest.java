/*
 * Drives the guild member pages through a host activity against a stub API server seeded with
 * members, and reads the results back from the pages' list adapters. Lists fill asynchronously, so
 * each test waits with PageHost.idleUntil before it asserts. A server is started before every test
 * and stopped after it. The two search tests share searchEve to reach the first result page and
 * assertNextPageIsTheLastEve to check which keyword the following page was fetched with.
 */
package cn.brivovia.guild.biz.management.member;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server on the fixed default port each time; stopping it in tearDown frees the port
        // for the next test's start.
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
        // Bob is saved without contribution or joinTime, and with a different role type from Cid
        // and Dee.
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1002,\"userName\":\"Bob\",\"roleTypes\":[9],\"isActivated\":1}");
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1003,\"userName\":\"Cid\",\"roleTypes\":[1],\"isActivated\":1,\"contribution\":60,\"joinTime\":3}");
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1004,\"userName\":\"Dee\",\"roleTypes\":[1],\"isActivated\":1,\"contribution\":70,\"joinTime\":4}");
        // Opens the menu and taps its "member" entry; tap returns the activity now hosting the
        // member page.
        BrivoviaBizActivity host = GuildStart.tap(GuildStart.openMenu(), "member");
        MemberManagementFragment page = (MemberManagementFragment) host.getCurrentFragment();
        // The list view wraps its adapter in a HeaderViewListAdapter, so the member adapter is
        // reached through getWrappedAdapter; casting the list's adapter directly would fail.
        MemberStrickAdapter members = (MemberStrickAdapter) ((android.widget.HeaderViewListAdapter)
                MemberManagementFragment.getMemberListView(page).getAdapter()).getWrappedAdapter();
        // Asserting before both rows are in would race with the load.
        PageHost.idleUntil(() -> members.getCount() == 2);

        assertEquals("Member management", ((android.widget.TextView) host.findViewById(R.id.tv_title)).getText().toString());
        MemberListAdapter managers = (MemberListAdapter) MemberManagementFragment.getManagerListView(page).getAdapter();
        // The manager strip has its own adapter with two entries, and Bob is not among the two
        // member rows.
        assertEquals(2, managers.getCount());
        // By default Dee, with joinTime 4, comes before Cid, with joinTime 3.
        assertEquals("[Dee, Cid]", names(members));

        // The title bar's top-right button opens the sort menu.
        host.findViewById(R.id.tv_top_right).performClick();
        // the menu opens a moment after the tap
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(MemberManagementFragment.getSortMenu(page).popupWindow.isShowing());
        // After contribution order is picked, Cid, with 60, comes before Dee, with 70.
        MemberManagementFragment.getSortMenu(page).orderByContributionView.performClick();
        // The wait is on the order, not on a count, because the count stays 2 while the rows are
        // re-sorted.
        PageHost.idleUntil(() -> "[Cid, Dee]".equals(names(members)));
        assertEquals("[Cid, Dee]", names(members));
        // The chosen entry stays marked as selected in the menu.
        assertTrue(MemberManagementFragment.getSortMenu(page).orderByContributionView.isSelected());
    }

    /** Eleven members named Eve0..Eve10 and Bob beside the president; the member search for "Eve" once its first page of ten shows. */
    private static BrivoviaBizActivity searchEve() throws Exception {
        GuildStart.president("member");
        // Ucids 1100 to 1110 give Eve0 to Eve10: eleven matches, one more than the first page
        // holds, so the second page holds only Eve10.
        for (int i = 0; i < 11; i++) {
            ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":" + (1100 + i) + ",\"userName\":\"Eve" + i + "\",\"roleTypes\":[1],\"isActivated\":1}");
        }
        // Bob does not match "Eve", so an eleven-row result after the next page leaves him out.
        ApiSeed.post("guild.member.save", "{\"guildId\":9,\"ucid\":1002,\"userName\":\"Bob\",\"roleTypes\":[1],\"isActivated\":1}");
        BrivoviaBizActivity host = GuildStart.tap(GuildStart.openMenu(), "member");
        EditText bar = MemberManagementFragment.getSearchEdit((MemberManagementFragment) host.getCurrentFragment());
        // The keyword is set before the search button is pressed.
        bar.setText("Eve");
        ((android.view.View) bar.getParent()).findViewById(R.id.ib_search).performClick();
        // The search opens in a newly started activity, which follow() returns.
        BrivoviaBizActivity search = PageHost.follow();
        MemberSearchFragment page = (MemberSearchFragment) search.getCurrentFragment();
        // getMembers stays null until the first page arrives.
        PageHost.idleUntil(() -> MemberSearchFragment.getMembers(page) != null);
        assertEquals(10, MemberSearchFragment.getMembers(page).size());
        return search;
    }

    /** "Load more" at the list's end brings the last Eve, and no one else. */
    private static void assertNextPageIsTheLastEve(BrivoviaBizActivity search) throws Exception {
        MemberSearchFragment page = (MemberSearchFragment) search.getCurrentFragment();
        // The list's footer button asks for the next page.
        search.findViewById(R.id.drop_down_list_footer_button).performClick();
        // Any change from 10 ends the wait, so a page of the wrong size also ends it and fails the
        // counts below.
        PageHost.idleUntil(() -> MemberSearchFragment.getMembers(page).size() != 10);
        MemberStrickAdapter members = (MemberStrickAdapter) ((android.widget.HeaderViewListAdapter)
                MemberSearchFragment.getListView(page).getAdapter()).getWrappedAdapter();
        assertEquals(11, members.getCount());
        // Position 10 is the eleventh row, the only item on page two.
        assertEquals("Eve10", members.getMember(10).userName);
    }

    @Test
    public void aBlankSearchFromTheKeyboardLeavesTheNextPageToTheLastKeyword() throws Exception {
        BrivoviaBizActivity search = searchEve();
        EditText box = search.findViewById(R.id.et_search);
        // Clearing the box and sending the keyboard's search action submits a blank search; the
        // next page must still be fetched for "Eve".
        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNextPageIsTheLastEve(search);
    }

    @Test
    public void aBlankSearchFromTheButtonLeavesTheNextPageToTheLastKeyword() throws Exception {
        BrivoviaBizActivity search = searchEve();
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // The same blank search, this time submitted with the search button.
        search.findViewById(R.id.ib_search).performClick();
        assertNextPageIsTheLastEve(search);
    }

    /**
     * Lists the adapter's user names in row order as a string such as "[Dee, Cid]", or "[]" when
     * the adapter is empty, for compact comparisons.
     */
    private static String names(MemberStrickAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getMember(i).userName);
        }
        return names.toString();
    }
}
