/*
 * Opens GameDetailNativePage for one game id against a stub server and checks what the page shows.
 * A seeded game fills the name and category views. An unseeded id leaves the state view in ERROR.
 * Seeded articles and a tag appear once the detail tab is scrolled through, while another game's
 * article does not. Two helpers walk the view tree: one finds the first RecyclerView, the other
 * collects every TextView's text depth first.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Opening a game's detail page shows the game the server knows, with its articles (D9). */
@RunWith(RobolectricTestRunner.class)
public class GameDetailPageTest {

    /**
     * Started before and stopped after each test, so only the game data a test seeds is present.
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
    public void detailPageShowsTheGameFromTheServer() throws Exception {
        // The category RPG is the text the first info line is expected to show.
        ApiSeed.post("game.basic.save", "{\"gameId\":7,\"list\":[{\"base\":{\"gameId\":7,\"name\":\"Star Trail\",\"category\":\"RPG\"},"
                + "\"detail\":{\"description\":\"a long road\"},\"evaluation\":{\"instruction\":\"fine\"},\"time\":{\"modifyTime\":\"2026-12-01\"}}]}");
        Bundle args = new Bundle();
        args.putInt("gameId", 7);

        BrivoviaBizActivity host = PageHost.open(GameDetailNativePage.class.getName(), args);
        TextView name = host.findViewById(R.id.game_detail_text_game_name);
        assertNotNull(name);
        // The name arrives after the load, so a non-empty name means the game has been bound to
        // the page.
        PageHost.idleUntil(() -> name.getText().length() > 0);

        assertEquals("Star Trail", name.getText().toString());
        assertEquals("RPG", ((TextView) host.findViewById(R.id.game_detail_text_game_info_1)).getText().toString());
    }

    @Test
    public void aGameTheServerDoesNotKnowShowsTheErrorState() throws Exception {
        Bundle args = new Bundle();
        // No game 8 is seeded, so the load fails.
        args.putInt("gameId", 8);

        BrivoviaBizActivity host = PageHost.open(GameDetailNativePage.class.getName(), args);
        NGStateView state = host.findViewById(R.id.special_container);
        // An unknown game ends in ERROR here, where an unknown thread in PostsDetailPageTest ends
        // in EMPTY.
        PageHost.idleUntil(() -> state.getState() != NGStateView.ViewState.LOADING);

        assertEquals(NGStateView.ViewState.ERROR, state.getState());
    }

    /** The texts of the views under v, depth first. */
    private static void texts(View v, List<String> out) {
        // The view's own text is added before its children's; buttons count too, since they extend
        // TextView.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void theArticleSectionListsTheGamesArticlesAndTags() throws Exception {
        ApiSeed.post("game.basic.save", "{\"gameId\":7,\"list\":[{\"base\":{\"gameId\":7,\"name\":\"Star Trail\"},"
                + "\"detail\":{\"description\":\"a long road\"},\"evaluation\":{\"instruction\":\"fine\"},\"time\":{\"modifyTime\":\"2026-12-01\"}}]}");
        ApiSeed.post("game.article.add", "{\"gameId\":7,\"title\":\"Beginner's route\",\"catename\":\"Guide\",\"cateId\":3}");
        ApiSeed.post("game.article.add", "{\"gameId\":7,\"title\":\"Patch 1.2 notes\",\"catename\":\"News\",\"cateId\":4}");
        // Game 8's article is seeded only to show that the section filters articles by game id.
        ApiSeed.post("game.article.add", "{\"gameId\":8,\"title\":\"Other game\",\"catename\":\"News\",\"cateId\":4}");
        // A tag for category 3 with a total of 1; the section is then expected to show Guide and
        // the fixed label asserted below.
        ApiSeed.post("article.tag.add", "{\"gameId\":7,\"cateId\":3,\"total\":1}");
        Bundle args = new Bundle();
        args.putInt("gameId", 7);

        BrivoviaBizActivity host = PageHost.open(GameDetailNativePage.class.getName(), args);
        List<String> shown = new ArrayList<String>();
        PageHost.idleUntil(() -> host.findViewById(R.id.game_detail_text_game_name) != null
                && ((TextView) host.findViewById(R.id.game_detail_text_game_name)).getText().length() > 0);
        // The user scrolls the detail tab through its sections.
        View root = host.getWindow().getDecorView();
        // Each of ten passes scrolls one position further, idles so new rows bind, and collects
        // all texts, so shown keeps duplicates and rows later recycled.
        for (int i = 0; i < 10; i++) {
            RecyclerView recycler = recycler(root);
            // The recycler is looked up on every pass because it may not exist yet; positions past
            // the item count skip the scroll, but texts are still gathered.
            if (recycler != null && i < recycler.getAdapter().getItemCount()) {
                recycler.scrollToPosition(i);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            texts(root, shown);
        }
        // The whole list of texts is the failure message, so a miss shows what was on screen.
        assertTrue(shown.toString(), shown.contains("Beginner's route"));
        assertTrue(shown.contains("Patch 1.2 notes"));
        assertTrue(shown.contains("Guide"));
        assertTrue(shown.contains("活动"));
        // The other game's article must not appear in any pass.
        assertTrue(!shown.contains("Other game"));
    }

    /**
     * The same depth-first search as in GameCommentTest: the first RecyclerView under v, or null.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
