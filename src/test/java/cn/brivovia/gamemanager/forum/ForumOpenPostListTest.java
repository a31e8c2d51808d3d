/*
 * Sends the forum_open_post_list message with only a forum id and checks which page it opens.
 * Boards are seeded on the stub server. A plain BaseActivity is built so the activity the message
 * starts can be read from its shadow, and that intent is then used to build the real host and
 * inspect its fragment. A board tied to a game opens GameDetailNativePage on the forum tab. A
 * board with gameId 0 opens OtherForumFragment, whose NativeForum adapter supplies the thread
 * titles and whose category panel filters them by type.
 */
package cn.brivovia.gamemanager.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A forum link that names only the forum id: its game is looked up on the server and the game's forum tab
 * opens; a board with no game opens as a board page, listing its threads by category.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumOpenPostListTest {

    /**
     * Restarted for every test, so boards and threads seeded in one test do not reach the other.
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
    public void forumIdOpensTheForumTabOfItsGame() throws Exception {
        ApiSeed.post("forum.board.save", "{\"fid\":7,\"gameId\":123,\"starUcid\":0}");
        // A second board with a different game shows that fid 7 resolved to game 123 through the
        // lookup and was not just the only board.
        ApiSeed.post("forum.board.save", "{\"fid\":8,\"gameId\":456,\"starUcid\":0}");

        // The link is followed from a page on screen, which starts the game page's host activity.
        BaseActivity shown = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("fid", 7);
        // The message carries only the fid; the game id has to come from the server lookup before
        // any page can open.
        FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_list", args);

        Intent intent = null;
        // Polls for up to 10 seconds, idling the main looper every 20 ms because the lookup's
        // answer is delivered back onto it; if no intent arrives in time, the assert below fails.
        long end = System.currentTimeMillis() + 10000;
        while (intent == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(shown).getNextStartedActivity();
        }
        assertNotNull("no page opened", intent);
        // The host class is read from the intent rather than fixed, and asSubclass throws if it is
        // not a BaseActivity.
        Class<? extends BaseActivity> hostClass = Class.forName(intent.getComponent().getClassName()).asSubclass(BaseActivity.class);
        BaseActivity host = Robolectric.buildActivity(hostClass, intent).create().get();
        // Only create() ran, so this idle lets the fragment attach before getCurrentFragment is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        BaseFragment page = (BaseFragment) host.getCurrentFragment();
        assertTrue(page instanceof GameDetailNativePage);
        assertEquals(123, page.getBundleArguments().getInt("gameId"));
        assertEquals("zq_forum", page.getBundleArguments().getString("tabTag"));
    }

    private static BaseActivity follow(BaseActivity shown) throws Exception {
        Intent[] intent = new Intent[1];
        // The lambda stores each polled intent in the one-element array, so the last one is still
        // there after PageHost.idleUntil returns.
        PageHost.idleUntil(() -> (intent[0] = shadowOf(shown).getNextStartedActivity()) != null);
        assertNotNull("no page opened", intent[0]);
        Class<? extends BaseActivity> hostClass = Class.forName(intent[0].getComponent().getClassName()).asSubclass(BaseActivity.class);
        // Unlike the first test, the host is fully set up and made visible so its views can be
        // clicked.
        return Robolectric.buildActivity(hostClass, intent[0]).setup().visible().get();
    }

    /** The threads the board's list holds, as its adapter hands them to the rows. */
    private static List<String> threadTitles(BaseActivity host) {
        NativeForum forum = host.findViewById(R.id.native_forum);
        List<String> titles = new ArrayList<String>();
        // Reads the adapter rather than the on-screen rows, so threads count even before they are
        // laid out.
        for (int i = 0; i < forum.adapter.getCount(); i++) {
            titles.add(((Theme) forum.adapter.getItem(i)).subject);
        }
        return titles;
    }

    @Test
    public void boardWithoutGameListsItsThreadsByCategory() throws Exception {
        // gameId 0 is the board-without-game case; the three threadType entries become the
        // category panel after its leading all entry.
        ApiSeed.post("forum.board.save", "{\"fid\":9,\"gameId\":0,\"starUcid\":0,\"name\":\"Anglers\",\"urlList\":{\"avatar\":\"http://127.0.0.1/a?u=\"},"
                + "\"typeList\":[{\"id\":1,\"name\":\"Tips\",\"type\":\"threadType\"},{\"id\":2,\"name\":\"Trips\",\"type\":\"threadType\"},{\"id\":3,\"name\":\"Sales\",\"type\":\"threadType\"}]}");
        ApiSeed.post("forum.thread.save", "{\"tid\":101,\"fid\":9,\"subject\":\"Best bait\",\"typeId\":1,\"typeType\":\"threadType\"}");
        ApiSeed.post("forum.thread.save", "{\"tid\":102,\"fid\":9,\"subject\":\"Lake trip\",\"typeId\":2,\"typeType\":\"threadType\"}");
        ApiSeed.post("forum.thread.save", "{\"tid\":103,\"fid\":9,\"subject\":\"Knots\",\"typeId\":1,\"typeType\":\"threadType\"}");

        BaseActivity shown = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putInt("fid", 9);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("forum_open_post_list", args);
        BaseActivity host = follow(shown);
        assertTrue(host.getCurrentFragment() instanceof OtherForumFragment);
        PageHost.idleUntil(() -> threadTitles(host).size() == 3);
        // The list is expected in descending tid order (103, 102, 101).
        assertEquals("[Knots, Lake trip, Best bait]", threadTitles(host).toString());

        // The category panel: all, Tips, Trips, Sales; a category sends its type id with the board's game id.
        host.findViewById(R.id.forum_native_category_search_header_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel's grid is the first child of the scroll container; index 0 is all, so index 2
        // is Trips (type id 2) and index 3 is Sales (type id 3).
        GridView categories = (GridView) ((ViewGroup) host.findViewById(R.id.category_rank_linear_scroll_category)).getChildAt(0);
        categories.getChildAt(2).performClick();
        // Only tid 102 was seeded with typeId 2, so one thread remains.
        PageHost.idleUntil(() -> threadTitles(host).size() == 1);
        assertEquals("[Lake trip]", threadTitles(host).toString());
        assertEquals("Trips", ((TextView) host.findViewById(R.id.category_rank_text_category)).getText().toString());

        // A category without threads keeps the list and says so.
        host.findViewById(R.id.forum_native_category_search_header_category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset before the click so a toast left over from earlier cannot satisfy the wait.
        ShadowToast.reset();
        // No thread was seeded with type 3, so Sales has nothing to show.
        categories.getChildAt(3).performClick();
        PageHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(host.getString(R.string.forum_type_no_theme), ShadowToast.getTextOfLatestToast());
        // The Trips result from the previous filter is kept instead of being cleared.
        assertEquals("[Lake trip]", threadTitles(host).toString());
    }
}
