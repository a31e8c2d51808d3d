/*
 * Checks star binding under Robolectric against a local ApiStubServer. Two stars are seeded, and
 * the bind_star page is opened from the management menu. The test binds Vega through the row's
 * button and the confirmation dialog. The server's bind list and the page's header must then both
 * show that star.
 */
package cn.brivovia.guild.biz.management.bindstar;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;
import cn.brivovia.guild.biz.management.bindstar.widget.BindStarItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;

/** Bind a star from the menu: the stars offered show; one is bound after the confirmation and heads the page. */
@RunWith(RobolectricTestRunner.class)
public class BindStarFragmentTest {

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
    public void aStarIsBound() throws Exception {
        GuildStart.president("bind_star");
        // Two stars are seeded, so the list shows 2 star rows apart from its header and footers.
        ApiSeed.post("guild.star.save", "{\"ucid\":3001,\"userName\":\"Nova\",\"guildTotal\":4}");
        ApiSeed.post("guild.star.save", "{\"ucid\":3002,\"userName\":\"Vega\",\"guildTotal\":2}");
        BrivoviaBizActivity page = GuildStart.tap(GuildStart.openMenu(), "bind_star");
        ListView list = (ListView) page.findViewById(R.id.list_view);
        PageHost.idleUntil(() -> rows(list) == 2);
        assertEquals(2, rows(list));

        BindStarItemView vega = null;
        // Searches only laid-out rows; the BindStarItemView check skips the header and footer
        // views. If Vega's row isn't laid out, vega stays null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof BindStarItemView && "Vega".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                vega = (BindStarItemView) row;
            }
        }
        vega.findViewById(R.id.cpb_bind).performClick();
        PageHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's right button confirms the bind.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // Waits until the server's bind list holds one entry, which must be Vega's ucid 3002.
        PageHost.idleUntil(() -> ApiSeed.post("guild.star.bind.list", "{}").getJSONObject("data").getJSONArray("list").length() == 1);
        assertEquals(3002, ApiSeed.post("guild.star.bind.list", "{}").getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("starUcid"));
        View header = page.findViewById(R.id.header_bind_star_view);
        // The header is shown only after binding, filled with the bound star's name.
        PageHost.idleUntil(() -> header.getVisibility() == View.VISIBLE && "Vega".equals(((TextView) header.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("Vega", ((TextView) header.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Star rows, without the list's header and footers. */
    private static int rows(ListView list) {
        // A missing adapter counts as 0 rows, so the wait can poll before the list loads.
        // Otherwise header and footer views are subtracted from the adapter count.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
