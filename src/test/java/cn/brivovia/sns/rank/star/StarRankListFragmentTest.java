/*
 * Seeds two stars, a board for one of them, a wallet of one flower and no coins for user 5, and a
 * follow from user 5 to star 21, then opens the star rank through a framework message. The rank is
 * expected to order stars by flower count, so star 22 with 30 precedes star 21 with 10. The
 * followed star's button offers flowers and the other star's offers to follow. Sending one flower
 * is checked on the server: the wallet drops from 1 to 0 and the star's count rises from 10 to 11.
 * A second tap with no flower opens the flower store, whose baskets cannot be bought with 0 coins,
 * and the count stays at 11. Finally the first row opens the star's home page at rank 1, whose
 * boards tab must list at least four entries.
 */
package cn.brivovia.sns.rank.star;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import jiuyou.gx.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;

/**
 * N10: the star rank lists the stored stars by flowers received; sending a followed star a flower spends one from
 * the stored wallet and raises the star's count; with
 * none left and no coins, the flower store offers no basket to buy. A
 * star's row opens the star's home page, whose boards tab lists the star's boards.
 */
@RunWith(RobolectricTestRunner.class)
public class StarRankListFragmentTest {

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
    public void rankListsStarsAndAFlowerSpendsTheWallet() throws Exception {
        ApiSeed.post("star.info.save", "{\"ucid\":21,\"userName\":\"Star A\",\"flowerCount\":10}");
        ApiSeed.post("star.info.save", "{\"ucid\":22,\"userName\":\"Star B\",\"flowerCount\":30,\"forumId\":9}");
        ApiSeed.post("forum.board.save", "{\"fid\":9,\"name\":\"Star B's board\"}");
        // One flower and 0 gold coins: enough for exactly one send, and too few coins for any
        // basket at the seeded price.
        ApiSeed.post("star.wallet.save", "{\"ucid\":5,\"flowerCount\":1,\"goldCoin\":0,\"flowerPrice\":10,"
                + "\"autoGetFlowerTime\":3600000,\"autoFlowerInternal\":3600000}");
        // Only star 21 is followed; each row's button text depends on this.
        ApiSeed.post("relation.follow.save", "{\"ucid\":5,\"targetUcid\":21}");
        PageHost.signIn(5, "sid5");

        FrameworkFacade.getInstance().getEnvironment().sendMessage("to_star_rank_fragment");
        BrivoviaBizActivity host = PageHost.follow();
        StarRankListFragment page = (StarRankListFragment) host.getCurrentFragment();
        ListView list = page.getListView();
        // Waits for both stars before building rows; rows are built with a null convertView so the
        // checks read freshly bound views.
        PageHost.idleUntil(() -> page.listPresenter.adapter.getCount() >= 2);
        View first = page.listPresenter.adapter.getView(0, null, list);
        View second = page.listPresenter.adapter.getView(1, null, list);
        assertEquals("Star B", ((TextView) first.findViewById(R.id.tv_star_name)).getText().toString());
        // Star 22 is not followed, so its row offers Follow, while followed star 21 offers Send
        // flowers below.
        assertEquals("Follow", ((TextView) first.findViewById(R.id.btn_rank_button_follow)).getText().toString());
        assertEquals("Star A", ((TextView) second.findViewById(R.id.tv_star_name)).getText().toString());
        assertEquals("10", ((TextView) second.findViewById(R.id.tv_rose_count)).getText().toString());

        TextView sendFlowers = second.findViewById(R.id.btn_rank_button_follow);
        assertEquals("Send flowers", sendFlowers.getText().toString());
        sendFlowers.performClick();
        // Polls the server's wallet rather than the page, sending a star.wallet.get on each pass.
        PageHost.idleUntil(() -> wallet().getInt("flowerCount") == 0);
        assertEquals(0, wallet().getInt("flowerCount"));
        // 11 is the 10 seeded plus the one flower sent.
        assertEquals(11, ApiSeed.post("star.info.get", "{\"ucid\":21}").getJSONObject("data").getInt("flowerCount"));

        // With no flower left the store opens; without coins no basket can be bought.
        PageHost.idleUntil(() -> StarRankListFragment.getHeaderPresenter(page).flowerInfo.getFlowerCount() == 0);
        // Rebinds position 1 into the same row view so the button reflects the updated state
        // before it is clicked.
        page.listPresenter.adapter.getView(1, second, list).findViewById(R.id.btn_rank_button_follow).performClick();
        // The store fragment may exist before its view does, so both are awaited.
        PageHost.idleUntil(() -> store(host) != null && store(host).getView() != null);
        ListView baskets = store(host).getView().findViewById(R.id.lv_flower);
        View basket = baskets.getAdapter().getView(0, null, baskets);
        assertEquals("Not enough coins", ((TextView) basket.findViewById(R.id.tv_buy_flower_tips)).getText().toString());
        // GONE, not merely disabled, is what shows that no basket can be bought.
        assertEquals(View.GONE, basket.findViewById(R.id.tv_buy_flower).getVisibility());
        // Still 11: opening the store sent nothing.
        assertEquals(11, ApiSeed.post("star.info.get", "{\"ucid\":21}").getJSONObject("data").getInt("flowerCount"));

        // A star's row opens the star's home page.
        first.performClick();
        // The home page is a separate activity, taken from the next started intent.
        BrivoviaBizActivity starHome = PageHost.follow();
        PageHost.idleUntil(() -> "Star B".contentEquals(((TextView) starHome.findViewById(R.id.tv_star_home_name)).getText()));
        assertEquals("Star B", ((TextView) starHome.findViewById(R.id.tv_star_home_name)).getText().toString());
        // rank_text formatted with 1, since star 22 heads the rank.
        assertEquals(starHome.getString(R.string.rank_text, 1), ((TextView) starHome.findViewById(R.id.tv_star_rank)).getText().toString());
        assertEquals("Follow", ((TextView) starHome.findViewById(R.id.star_home_button_follow)).getText().toString());

        // Its boards tab lists the star's four boards.
        android.support.v7.widget.RecyclerView boards = starHome.findViewById(R.id.recyclerview);
        PageHost.idleUntil(() -> boards.getAdapter() != null && boards.getAdapter().getItemCount() >= 4);
        // Items and laid-out children are awaited separately, because getChildAt only sees rows
        // that have been laid out, not just counted.
        PageHost.idleUntil(() -> boards.getChildCount() >= 4);
        assertEquals(starHome.getString(R.string.personal_contribution_board),
                ((TextView) boards.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Returns the first FlowerStoreFragment among the host's support fragments, or null while none
     * is attached.
     */
    private static FlowerStoreFragment store(BrivoviaBizActivity host) {
        for (android.support.v4.app.Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof FlowerStoreFragment) {
                return (FlowerStoreFragment) f;
            }
        }
        return null;
    }

    /**
     * Reads user 5's wallet from the server; throws if the reply has no data object.
     */
    private static JSONObject wallet() throws Exception {
        return ApiSeed.post("star.wallet.get", "{\"ucid\":5}").getJSONObject("data");
    }
}
