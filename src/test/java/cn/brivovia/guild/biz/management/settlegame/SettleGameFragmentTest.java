/*
 * Checks the settle-game page against a local API stub. The guild is seeded at level 2 with a
 * limit of 3 and a count of 1, along with one settled game and two candidate games. The grid shows
 * the settled game plus an add tile. Tapping that tile opens the picker page. A game is picked,
 * confirmed and accepted in a dialog. The grid must then gain a tile, and the remaining count must
 * drop by one.
 */
package cn.brivovia.guild.biz.management.settlegame;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.guild.GuildStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;

/** Settle games from the menu: the settled game and the slots left show; a game picked from those offered is settled and joins the grid. */
@RunWith(RobolectricTestRunner.class)
public class SettleGameFragmentTest {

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
    public void aPickedGameIsSettled() throws Exception {
        GuildStart.president("settle");
        // Limit 3 minus count 1 gives the remaining slot count of 2 asserted below.
        ApiSeed.post("guild.basic.save", "{\"guildId\":9,\"level\":2,\"settleGameLimit\":3,\"settleGameCount\":1}");
        ApiSeed.post("guild.game.settled.save", "{\"guildId\":9,\"gameId\":71,\"name\":\"Sky Race\"}");
        ApiSeed.post("guild.game.candidate.save", "{\"gameId\":72,\"name\":\"Deep Mine\"}");
        ApiSeed.post("guild.game.candidate.save", "{\"gameId\":73,\"name\":\"Star Farm\"}");
        BrivoviaBizActivity settle = GuildStart.tap(GuildStart.openMenu(), "settle");
        GridView grid = (GridView) settle.findViewById(R.id.gv_guild_settle_game_settled_games);
        // the settled game and the add tile
        PageHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("Lv2", ((TextView) settle.findViewById(R.id.tv_guild_settle_game_level)).getText().toString());
        assertEquals("2", ((TextView) settle.findViewById(R.id.tv_guild_settle_game_rest_settle_count)).getText().toString());

        // Position 1 is the add tile, which follows the single settled game at position 0.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        BrivoviaBizActivity games = PageHost.follow();
        ListView gameList = (ListView) games.findViewById(R.id.lv_guild_settle_game_pick_games);
        // The test waits for at least three rows and taps the third. The server check below
        // expects "Star Farm" to be the game that gets settled.
        PageHost.idleUntil(() -> gameList.getChildCount() >= 3);
        gameList.getChildAt(2).performClick();
        games.findViewById(R.id.btn_guild_confirm).performClick();
        // btn_messagebox2 accepts the confirmation dialog that the confirm button raised.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
        // Three tiles means the two settled games plus the add tile.
        PageHost.idleUntil(() -> grid.getAdapter().getCount() == 3);
        assertEquals(3, grid.getAdapter().getCount());
        // The new game follows "Sky Race", so it sits at index 1 of the server's settled list.
        assertEquals("Star Farm", ApiSeed.post("guild.game.mng.settleGameList", "{\"guildId\":9}").getJSONObject("data").getJSONArray("list").getJSONObject(1).getString("name"));
        // The remaining slot count drops from 2 to 1 after one more settle.
        assertEquals("1", ((TextView) settle.findViewById(R.id.tv_guild_settle_game_rest_settle_count)).getText().toString());
    }
}
