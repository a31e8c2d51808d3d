/*
 * Robolectric tests that start an ApiStubServer, seed it through ApiSeed with one board (fid 9),
 * three threads and one post, sign in as user 7 and open OtherForumFragment for that board. From
 * that page each test reaches another one in one of two ways: through menu, which taps the more
 * button and then a popup row chosen by title, or through the search bar. PageHost.follow picks up
 * the page that opens. Assertions read rows through adapters and through the fragments' static
 * accessors. Some tests query the server again through ApiSeed to check that deletions reached it.
 * A new server is started in setUp and stopped in tearDown for every test.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;
import cn.brivovia.gamemanager.forum.model.pojo.MyFavoriteThread;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a board's page, a signed-in user opens (through the more menu and the search bar) my threads, forum messages and search. */
@RunWith(RobolectricTestRunner.class)
public class BoardMenuPagesTest {

    private ApiStubServer server;
    private BrivoviaBizActivity board;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        // Threads 101 and 103 are authored by user 7 and thread 102 by user 5, and post 201 by
        // user 7 replies to thread 102, so the signed-in user owns two threads and one reply.
        ApiSeed.post("forum.board.save", "{\"fid\":9,\"gameId\":0,\"name\":\"Anglers\",\"urlList\":{\"avatar\":\"http://127.0.0.1/a?u=\"}}");
        ApiSeed.post("forum.thread.save", "{\"tid\":101,\"fid\":9,\"subject\":\"Best bait\",\"author\":7,\"dateline\":1700000000,\"message\":\"Worms work\"}");
        ApiSeed.post("forum.thread.save", "{\"tid\":102,\"fid\":9,\"subject\":\"Lake trip\",\"author\":5,\"dateline\":1700000100,\"message\":\"Bring bait\"}");
        ApiSeed.post("forum.thread.save", "{\"tid\":103,\"fid\":9,\"subject\":\"Knots\",\"author\":7,\"dateline\":1700000200,\"message\":\"Tie them well\"}");
        ApiSeed.post("forum.post.save", "{\"pid\":201,\"tid\":102,\"author\":7,\"message\":\"Count me in\",\"dateline\":1700000300}");
        // The signed-in id 7 matches the author ids seeded above, which is what puts those threads
        // and the reply under "my threads".
        PageHost.signIn(7, "sid-7");
        Bundle args = new Bundle();
        // h5Params holds the board id as a JSON string, matching the seeded fid 9.
        args.putString("h5Params", "{\"fid\":9}");
        board = PageHost.open(OtherForumFragment.class.getName(), args);
        NativeForum forum = board.findViewById(R.id.native_forum);
        // Setup waits until the board lists all three seeded threads, so every test starts from a
        // loaded board.
        PageHost.idleUntil(() -> forum.adapter.getCount() == 3);
    }

    @After
    public void tearDown() {
        // Each test starts its own server on DEFAULT_PORT in setUp and stops it here.
        server.stop();
    }

    /** Taps the board's more button and the menu row with the given title; answers the page it opens. */
    private BrivoviaBizActivity menu(String title) throws Exception {
        board.findViewById(R.id.btn_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.menu_listview);
        // The loop does not stop at the first match: it clicks every row whose MenuItem title
        // equals title, passing a null view. If no row matches, nothing is clicked.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (title.equals(((unnamed.MenuItem) rows.getAdapter().getItem(i)).title)) {
                rows.performItemClick(null, i, i);
            }
        }
        return PageHost.follow();
    }

    /**
     * Builds each row with getView and no recycled view, then reads the text of the view with the
     * given id.
     */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows with a negative view type, such as ListView header and footer rows, and rows
            // with a null item are skipped, so the result holds only data rows.
            if (adapter.getItemViewType(i) >= 0 && adapter.getItem(i) != null) {
                texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void myThreadsShowTheUsersThreadsRepliesAndFavourites() throws Exception {
        // This favourite of thread 101 belongs to user 5, not user 7. The single favourite
        // expected later is thread 102, added through the long press.
        ApiSeed.post("forum.favorite.save", "{\"tid\":101,\"ucid\":5}");
        // A long press on a thread's text offers Copy and Favourite; Favourite adds it to the user's favourites.
        NativeForum forum = board.findViewById(R.id.native_forum);
        ListView boardList = forum.listView.listView;
        int row = 0;
        // Finds the row of thread 102 by tid; the header count is then added because
        // performItemClick takes a list position, not an adapter index.
        while (forum.adapter.themes.get(row).tid != 102) {
            row++;
        }
        boardList.performItemClick(null, boardList.getHeaderViewsCount() + row, 0);
        BrivoviaBizActivity thread = PageHost.follow();
        TextView text = thread.findViewById(R.id.forum_native_posts_text_content);
        // The long press waits until the content view carries a tag.
        PageHost.idleUntil(() -> text.getTag() != null);
        text.performLongClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        PageHost.idleUntil(() -> items.getChildCount() == 2);
        // Position 1 picks the second of the two dialog entries.
        items.performItemClick(items.getChildAt(1), 1, 1);
        PostsDetailFragment detail = (PostsDetailFragment) thread.getCurrentFragment();
        // isFavorited must hold before the menu is opened, so the favourite is stored before the
        // page that lists it loads.
        PageHost.idleUntil(detail::isFavorited);
        BrivoviaBizActivity page = menu("我的帖子");
        MyThreadsFragment mine = (MyThreadsFragment) page.getCurrentFragment();
        // Two threads are expected because Lake trip is by user 5. Knots (dateline 1700000200)
        // comes before Best bait (1700000000).
        PageHost.idleUntil(() -> MyThreadsFragment.getThreads(mine) != null && MyThreadsFragment.getThreads(mine).size() == 2);
        assertEquals("Knots", ((MyThread) MyThreadsFragment.getThreads(mine).get(0)).title);
        assertEquals("Best bait", ((MyThread) MyThreadsFragment.getThreads(mine).get(1)).title);
        ListView threads = MyThreadsFragment.getListViews(mine)[0].listView;
        assertEquals("[Knots, Best bait]", texts(threads, R.id.forum_native_theme_text_title).toString());
        // The first row's time_month text is compared for Knots' dateline.
        assertEquals("十一月", texts(threads, R.id.time_month).get(0));

        // Page 1 of the pager holds replies and page 2 holds favourites; each is waited on
        // separately after it is selected.
        MyThreadsFragment.getViewPager(mine).setCurrentItem(1);
        PageHost.idleUntil(() -> MyThreadsFragment.getReplies(mine) != null && MyThreadsFragment.getReplies(mine).size() == 1);
        // The reply shows post 201's message together with the subject of thread 102, the thread
        // it answers.
        assertEquals("Count me in", ((MyReply) MyThreadsFragment.getReplies(mine).get(0)).content);
        assertEquals("Lake trip", ((MyReply) MyThreadsFragment.getReplies(mine).get(0)).title);

        MyThreadsFragment.getViewPager(mine).setCurrentItem(2);
        PageHost.idleUntil(() -> MyThreadsFragment.getFavorites(mine) != null && MyThreadsFragment.getFavorites(mine).size() == 1);
        // The one favourite is thread 102, the one added by the long press, while user 5's
        // favourite of 101 stays out.
        assertEquals("Lake trip", ((MyFavoriteThread) MyThreadsFragment.getFavorites(mine).get(0)).title);
    }

    @Test
    public void aFavouritesAuthorNameOpensTheAuthorsPage() throws Exception {
        // Ids are longs: this author's is past the int range.
        ApiSeed.post("forum.thread.save", "{\"tid\":104,\"fid\":9,\"subject\":\"Night fishing\",\"author\":3000000000,\"dateline\":1700000300,\"message\":\"Bring a lamp\"}");
        // This favourite belongs to user 7, so thread 104 is the only entry on the favourites
        // page.
        ApiSeed.post("forum.favorite.save", "{\"tid\":104,\"ucid\":7}");
        BrivoviaBizActivity page = menu("我的帖子");
        MyThreadsFragment mine = (MyThreadsFragment) page.getCurrentFragment();
        MyThreadsFragment.getViewPager(mine).setCurrentItem(2);
        PageHost.idleUntil(() -> MyThreadsFragment.getFavorites(mine) != null && MyThreadsFragment.getFavorites(mine).size() == 1);
        ListView favourites = MyThreadsFragment.getListViews(mine)[2].listView;
        // The first data row sits right after the headers; its view is built through the adapter
        // so that its author_name can be clicked.
        int row = favourites.getHeaderViewsCount();
        favourites.getAdapter().getView(row, null, favourites).findViewById(R.id.author_name).performClick();
        BrivoviaBizActivity author = PageHost.follow();
        // The author page must get the full long 3000000000 under other_ucid; a value cut to int
        // along the way would fail this check.
        assertEquals(3000000000L, ((cn.brivovia.genericframework.ui.BaseFragment) author.getCurrentFragment()).getBundleArguments().getLong("other_ucid"));
    }

    @Test
    public void forumMessagesShowAndAreDeletedOneOrAll() throws Exception {
        // Messages 1 and 2 are addressed to user 7 and message 3 to user 5, so the page lists two,
        // with Ann's expected at position 0.
        ApiSeed.post("forum.message.save", "{\"id\":1,\"toUcid\":7,\"ucid\":5,\"username\":\"Ann\",\"subject\":\"Lake trip\",\"message\":\"Ann replied\",\"text\":\"See you there\",\"isNew\":1,\"dateline\":1700000400}");
        ApiSeed.post("forum.message.save", "{\"id\":2,\"toUcid\":7,\"ucid\":6,\"username\":\"Bob\",\"subject\":\"Knots\",\"message\":\"Bob replied\",\"text\":\"Use a clinch knot\",\"isNew\":1,\"dateline\":1700000500}");
        ApiSeed.post("forum.message.save", "{\"id\":3,\"toUcid\":5,\"ucid\":7,\"username\":\"Me\",\"subject\":\"Other\",\"message\":\"not mine\",\"isNew\":1,\"dateline\":1700000600}");
        BrivoviaBizActivity page = menu("帖子动态");
        ForumMsgListFragment messages = (ForumMsgListFragment) page.getCurrentFragment();
        PageHost.idleUntil(() -> ForumMsgListFragment.getAdapter(messages).getCount() == 2);
        assertEquals(2, ForumMsgListFragment.getAdapter(messages).getCount());
        assertEquals("Ann replied", ((ForumMsgListObj) ForumMsgListFragment.getAdapter(messages).getItem(0)).message);

        // A long press offers Delete; the message goes from the list and from the stand-in.
        ListView list = ForumMsgListFragment.getListView(messages).listView;
        int first = list.getHeaderViewsCount();
        // Calls the long-click listener directly, with a null view, at the first data position
        // after the headers.
        list.getOnItemLongClickListener().onItemLongClick(list, null, first, first);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The first button of the latest dialog confirms the delete, after which only Bob's
        // message may remain.
        dialog.findViewById(R.id.btn_messagebox1).performClick();
        PageHost.idleUntil(() -> ForumMsgListFragment.getAdapter(messages).getCount() == 1);
        assertEquals("Bob replied", ((ForumMsgListObj) ForumMsgListFragment.getAdapter(messages).getItem(0)).message);
        // The server must now hold one message for toUcid 7, which shows that the delete reached
        // it and not only the list.
        assertEquals(1, ApiSeed.post("forum.message.findList", "{\"toUcid\":7}").getJSONObject("data").getJSONArray("list").length());

        // Clear all (the tool bar's right button, then Clear in its dialog) leaves the page empty; another user's message stays.
        page.findViewById(R.id.btn_option_text_right).performClick();
        // The second button of the latest dialog confirms clearing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
        NGStateView state = page.findViewById(R.id.special_container);
        PageHost.idleUntil(() -> state.getState() == NGStateView.ViewState.EMPTY);
        assertEquals(NGStateView.ViewState.EMPTY, state.getState());
        // An unfiltered query must still return message 3, the one addressed to user 5, first.
        assertEquals("not mine", ApiSeed.post("forum.message.findList", "{}").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("message"));
    }

    @Test
    public void searchFindsTheBoardsThreadsAndRefusesAnEmptyKeyword() throws Exception {
        board.findViewById(R.id.searchLayout).performClick();
        BrivoviaBizActivity page = PageHost.follow();
        EditText input = page.findViewById(R.id.etSearch);

        // Resetting ShadowToast makes sure the latest toast comes from this click.
        ShadowToast.reset();
        // A keyword of spaces only must be refused as empty, with the toast text asserted below.
        input.setText("  ");
        page.findViewById(R.id.btnSearch).performClick();
        assertEquals("搜索关键字不能为空.", ShadowToast.getTextOfLatestToast());

        input.setText("bait");
        page.findViewById(R.id.btnSearch).performClick();
        ListView results = page.findViewById(R.id.forum_search_result_ListView);
        // The condition uses at least 2 because the adapter may hold items other than results; the
        // loop keeps only SearchPostItem subjects.
        PageHost.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() >= 2);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Object item = results.getAdapter().getItem(i);
            if (item instanceof SearchPostFragment.SearchPostItem) {
                titles.add(((SearchPostFragment.SearchPostItem) item).subject);
            }
        }
        // Lake trip matches "bait" only through its message and Best bait through its subject,
        // while Knots has no match; Lake trip must be listed first.
        assertEquals("[Lake trip, Best bait]", titles.toString());
        // The overview text must contain the result count 2, and the result layout must be on
        // screen.
        assertTrue(((TextView) page.findViewById(R.id.forum_search_result_overview)).getText().toString().contains("2"));
        assertTrue(((ViewGroup) page.findViewById(R.id.searchResultLayout)).isShown());
    }

    @Test
    public void searchingAgainAddsNoNewLoadingView() throws Exception {
        board.findViewById(R.id.searchLayout).performClick();
        BrivoviaBizActivity page = PageHost.follow();
        ((EditText) page.findViewById(R.id.etSearch)).setText("bait");
        NGStateView state = page.findViewById(R.id.special_container);
        // children holds the state view's child count after the first search. The later searches
        // must leave it unchanged, with the state LOADING right after each click and CONTENT
        // before the next one.
        int children = -1;
        for (int i = 0; i < 3; i++) {
            page.findViewById(R.id.btnSearch).performClick();
            assertEquals(NGStateView.ViewState.LOADING, state.getState());
            PageHost.idleUntil(() -> state.getState() == NGStateView.ViewState.CONTENT);
            if (children < 0) {
                children = state.getChildCount();
            }
        }
        assertEquals(children, state.getChildCount());
    }
}
