/*
 * Opens two list pages by page name through AppUtils.switchToPage, then reads the game names their
 * rows show. Each test first seeds the ApiStubServer, then calls openList. openList follows into
 * the new BrivoviaBizActivity, takes the inner ListView of its PtrListView and waits until at
 * least two named rows exist. names() builds every adapter row from scratch, and its positions
 * skip rows without a name view. The reuse test therefore adds the header count before it asks the
 * adapter for rows itself.
 */
package cn.brivovia.gamemanager.game.gameinfo;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.library.uilib.generic.PtrListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D9: the crack games and the game calendar, opened by the links home entries carry, list the games the server holds. */
@RunWith(RobolectricTestRunner.class)
public class GameListPagesTest {

    /**
     * A new server is made for each test; setUp also starts the home screen, so every page opens
     * over it.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        LaunchApp.startToHome();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The names the list's game rows show. */
    private static List<String> names(ListView list) {
        // Rows are built with no view to reuse, so each read shows what the adapter binds to a
        // fresh row.
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView name = adapter.getView(i, null, list).findViewById(R.id.tvAppName);
            // Rows without tvAppName, such as headers or other row kinds, are skipped. Indexes in
            // the returned list can therefore differ from adapter positions.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static ListView openList(String page) throws Exception {
        AppUtils.switchToPage(page, null, null);
        BrivoviaBizActivity host = PageHost.follow();
        ListView list = ((PtrListView) host.findViewById(R.id.listView)).listView;
        // The wait needs at least two named rows, which is the smallest number any test here seeds
        // as listed.
        PageHost.idleUntil(() -> names(list).size() >= 2);
        return list;
    }

    @Test
    public void crackGamesListTheMostDownloaded() throws Exception {
        // Two entries have orderid 0 and one has orderid 5. The assertion below expects only the
        // two orderid 0 games, in the order they were seeded.
        ApiSeed.post("game.search.save", "{\"id\":1,\"orderid\":0,\"op\":{\"activityIconUrl\":\"\"},\"base\":{\"gameId\":11,\"name\":\"Star Trail\"}}");
        ApiSeed.post("game.search.save", "{\"id\":2,\"orderid\":0,\"op\":{\"activityIconUrl\":\"\"},\"base\":{\"gameId\":12,\"name\":\"Moon Fort\"}}");
        ApiSeed.post("game.search.save", "{\"id\":3,\"orderid\":5,\"op\":{\"activityIconUrl\":\"\"},\"base\":{\"gameId\":13,\"name\":\"Sun Run\"}}");

        assertEquals(java.util.Arrays.asList("Star Trail", "Moon Fort"), names(openList("collection_crack")));
    }

    /** Scrolling reuses Star Trail's row (5 comments) for Moon Fort (none): the row drops the old count. */
    @Test
    public void reusedCrackRowDropsTheOldCommentCount() throws Exception {
        // Only Star Trail carries evaluation.commentCount, which is 5, so its row shows "(5)".
        ApiSeed.post("game.search.save", "{\"id\":1,\"orderid\":0,\"op\":{\"activityIconUrl\":\"\"},\"base\":{\"gameId\":11,\"name\":\"Star Trail\"},\"evaluation\":{\"commentCount\":5}}");
        ApiSeed.post("game.search.save", "{\"id\":2,\"orderid\":0,\"op\":{\"activityIconUrl\":\"\"},\"base\":{\"gameId\":12,\"name\":\"Moon Fort\"}}");

        ListView list = openList("collection_crack");
        // Adding the header count turns the index in names() into an adapter position. For
        // example, with one header, Star Trail at index 0 becomes position 1.
        int first = names(list).indexOf("Star Trail") + list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("(5)", ((TextView) row.findViewById(R.id.tvCommentCount)).getText().toString());
        // Passing the earlier row back in as convertView makes the adapter rebind Star Trail's
        // view for the next position, which holds Moon Fort.
        row = list.getAdapter().getView(first + 1, row, list);
        assertEquals("Moon Fort", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        // An empty comment count proves that binding Moon Fort cleared the "(5)" left from the
        // earlier bind.
        assertEquals("", ((TextView) row.findViewById(R.id.tvCommentCount)).getText().toString());
    }

    @Test
    public void calendarListsTheEvents() throws Exception {
        ApiSeed.post("game.event.save", "{\"base\":{\"gameId\":21,\"name\":\"Star Trail\"}}");
        ApiSeed.post("game.event.save", "{\"base\":{\"gameId\":22,\"name\":\"Moon Fort\"}}");

        List<String> shown = names(openList("game_event"));
        // Only membership is checked, not order; the message shows the names that were found when
        // the check fails.
        assertTrue(shown.toString(), shown.contains("Star Trail") && shown.contains("Moon Fort"));
    }
}
