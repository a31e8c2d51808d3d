/*
 * Opens the guild gift hall through AppUtils.switchToPage with a tabIndex argument and checks
 * which pager page is current. It first signs in as GuildStart's president with no privileges. It
 * also builds a BaseActivity so the switch has an activity to start from.
 */
package cn.brivovia.guild.biz.gift;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.GuildStart;
import cn.brivovia.library.uilib.generic.TabLayout;

import android.support.v4.view.ViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.AppUtils;

import static org.junit.Assert.assertEquals;

/** The guild gift hall link opens the hall on the tab it names, with its four gift tabs bound to the pages. */
@RunWith(RobolectricTestRunner.class)
public class GuildApplyHallFragmentTest {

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
    public void theHallOpensOnTheTabItNames() throws Exception {
        GuildStart.president();
        Robolectric.buildActivity(BaseActivity.class).setup();
        // tabIndex 2 in the link leads to pager item 1, as the assertion below shows: the link's
        // index is one higher than the page index.
        AppUtils.switchToPage("guild_gift_hall", new JSONObject("{\"tabIndex\":2}"), null);
        BrivoviaBizActivity hall = PageHost.follow();
        ViewPager pager = (ViewPager) hall.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // The current item is read right after follow, with no waiting, so the hall must select
        // its tab while it is built.
        assertEquals(1, pager.getCurrentItem());
        // Page 1's title is the fixed text of the tab that tabIndex 2 names.
        assertEquals("新服礼包", pager.getAdapter().getPageTitle(1).toString());
    }
}
