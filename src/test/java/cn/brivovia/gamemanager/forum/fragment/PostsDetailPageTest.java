/*
 * Drives the forum thread page end to end in Robolectric against a local ApiStubServer that each
 * test seeds through ApiSeed. setUp starts the server and stores board 9 with thread 101. Each
 * test opens the board, taps its first row or its reply count, and follows the activity that tap
 * started into the thread or reply page. Helpers read the thread's list adapter back as Post
 * messages and ask the server for its stored replies, so assertions compare what the page shows
 * with what the server holds. The server is stopped after each test, so seeded data never carries
 * over.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import cn.brivovia.library.component.emotion.EmotionSelector;
import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.DialogButtons;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.PtrListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A board's thread opens with its replies, a page at a time; a signed-in user replies to it, comments on a reply and
 * deletes their own reply.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsDetailPageTest {

    /**
     * Started before each test and stopped after it, so every test sees only the data it seeds
     * itself.
     */
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        // Board 9 allows replies and new threads; thread 101, stored in it, is the row every test
        // opens from the board.
        ApiSeed.post("forum.board.save", "{\"fid\":9,\"gameId\":0,\"name\":\"Anglers\",\"allowReply\":1,\"allowNewthread\":1,\"urlList\":{\"avatar\":\"http://127.0.0.1/a?u=\"}}");
        ApiSeed.post("forum.thread.save", "{\"tid\":101,\"fid\":9,\"subject\":\"Best bait\",\"message\":\"worms or flies?\",\"author\":5}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the board with fid 9 passed as h5Params JSON, then waits until the board's adapter
     * holds at least one thread, so callers can click the first row at once.
     */
    private static BrivoviaBizActivity openBoard() throws Exception {
        Bundle args = new Bundle();
        args.putString("h5Params", "{\"fid\":9}");
        BrivoviaBizActivity board = PageHost.open(OtherForumFragment.class.getName(), args);
        NativeForum forum = board.findViewById(R.id.native_forum);
        PageHost.idleUntil(() -> forum.adapter.getCount() > 0);
        return board;
    }

    /** Follows the page a tap on the board started. */
    private static BrivoviaBizActivity follow(BaseActivity from) throws Exception {
        // A one-slot array lets the lambda hand back the intent it found, because locals captured
        // by a lambda must be effectively final.
        Intent[] intent = new Intent[1];
        // Polls the source page's shadow until a started activity appears; getNextStartedActivity
        // takes it off the queue, so each started page is followed only once.
        PageHost.idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no page opened", intent[0]);
        // Runs the followed page through its full lifecycle and makes it visible, so its views lay
        // out and its loading starts.
        return Robolectric.buildActivity(BrivoviaBizActivity.class, intent[0]).setup().visible().get();
    }

    /**
     * Collects the message of each Post row in adapter order; headers, footers and any other row
     * type are skipped.
     */
    private static List<String> replies(BrivoviaBizActivity thread) {
        // PtrListView wraps the real ListView, and the adapter is read from that inner list.
        ListView list = ((PtrListView) thread.findViewById(R.id.list_view)).listView;
        List<String> messages = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Post) {
                messages.add(((Post) item).message);
            }
        }
        return messages;
    }

    @Test
    public void threadShowsItsRepliesPageByPage() throws Exception {
        // Seeds 22 replies, pids 201 to 222 on floors 2 to 23, which is two more than the 20 the
        // first page shows.
        for (int i = 1; i <= 22; i++) {
            ApiSeed.post("forum.post.save", "{\"pid\":" + (200 + i) + ",\"tid\":101,\"message\":\"reply " + i + "\",\"author\":6,\"floor\":" + (i + 1) + "}");
        }
        BrivoviaBizActivity board = openBoard();
        ListView boardList = ((NativeForum) board.findViewById(R.id.native_forum)).listView.listView;
        // Passing the header count as the position makes the click land on the first data row,
        // which is thread 101.
        boardList.performItemClick(null, boardList.getHeaderViewsCount(), 0);
        BrivoviaBizActivity thread = follow(board);
        // The first page stops at 20 of the 22 replies.
        PageHost.idleUntil(() -> replies(thread).size() == 20);

        assertEquals("Best bait", ((TextView) thread.findViewById(R.id.postsTitle)).getText().toString());
        assertEquals("worms or flies?", ((TextView) thread.findViewById(R.id.forum_native_posts_text_content)).getText().toString());
        assertEquals("reply 1", replies(thread).get(0));
        // The list footer loads the next page under the first.
        ListView list = ((PtrListView) thread.findViewById(R.id.list_view)).listView;
        list.findViewById(R.id.drop_down_list_footer_button).performClick();
        PageHost.idleUntil(() -> replies(thread).size() == 22);
        // Reply 22 sits last, at index 21, so the second page is appended after the first rather
        // than replacing it.
        assertEquals("reply 22", replies(thread).get(21));
    }

    @Test
    public void eachOfThreeAdjacentPicturesInAThreadIsTappedOnItsOwn() throws Exception {
        // Reseeding tid 101 replaces its message with three back-to-back img tags, so no text
        // separates the pictures.
        ApiSeed.post("forum.thread.save", "{\"tid\":101,\"fid\":9,\"subject\":\"Best bait\",\"message\":\"<img src='http://127.0.0.1/1.jpg'><img src='http://127.0.0.1/2.jpg'><img src='http://127.0.0.1/3.jpg'>\",\"author\":5}");
        BrivoviaBizActivity board = openBoard();
        ListView boardList = ((NativeForum) board.findViewById(R.id.native_forum)).listView.listView;
        boardList.performItemClick(null, boardList.getHeaderViewsCount(), 0);
        BrivoviaBizActivity thread = follow(board);
        TextView content = thread.findViewById(R.id.forum_native_posts_text_content);
        // Waits until the content is a Spanned that carries three ImageSpans, which means the HTML
        // has been turned into pictures.
        PageHost.idleUntil(() -> content.getText() instanceof Spanned && ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length == 3);
        Spanned shown = (Spanned) content.getText();
        for (ImageSpan picture : shown.getSpans(0, shown.length(), ImageSpan.class)) {
            int at = shown.getSpanStart(picture);
            // Exactly one ClickableSpan must sit at each picture's first character, so a tap
            // reaches that picture alone; the picture's source labels any failure.
            assertEquals(picture.getSource(), 1, shown.getSpans(at, at + 1, android.text.style.ClickableSpan.class).length);
        }
    }

    @Test
    public void aThreadTheServerDoesNotHaveShowsTheEmptyState() throws Exception {
        Bundle args = new Bundle();
        // Tid 999 was never seeded, so the detail request finds no thread.
        args.putInt("tid", 999);
        BrivoviaBizActivity thread = PageHost.open(PostsDetailFragment.class.getName(), args);
        NGStateView state = thread.findViewById(R.id.special_container);
        // Waits only until loading ends; the assertion after it then tells EMPTY apart from any
        // other end state.
        PageHost.idleUntil(() -> state.getState() != NGStateView.ViewState.LOADING);
        assertEquals(NGStateView.ViewState.EMPTY, state.getState());
    }

    @Test
    public void aReplyAndACommentShowUnderThePost() throws Exception {
        // The reply and the comment below are posted as user 7.
        PageHost.signIn(7, "sid-7");
        BrivoviaBizActivity board = openBoard();

        // The reply count of a board row opens the reply page; an empty reply is refused.
        board.findViewById(R.id.forum_native_theme_text_comment).performClick();
        BrivoviaBizActivity reply = follow(board);
        // Clears earlier toasts so that the latest toast comes from this click.
        ShadowToast.reset();
        reply.findViewById(R.id.btn_option_text_right).performClick();
        assertEquals(reply.getString(R.string.forum_reply_empty), ShadowToast.getTextOfLatestToast());
        ((TextView) reply.findViewById(R.id.etContent)).setText("try flies");
        reply.findViewById(R.id.btn_option_text_right).performClick();
        NativeForum forum = board.findViewById(R.id.native_forum);
        // Waits until the board's first theme lists exactly one last post, the reply just sent.
        PageHost.idleUntil(() -> forum.adapter.themes.get(0).lastPostList != null && forum.adapter.themes.get(0).lastPostList.size() == 1);
        assertEquals("try flies", forum.adapter.themes.get(0).lastPostList.get(0).message);

        // In the thread, the reply's comment count aims the bottom bar at it; the comment shows under the reply.
        ListView boardList = forum.listView.listView;
        boardList.performItemClick(null, boardList.getHeaderViewsCount(), 0);
        BrivoviaBizActivity thread = follow(board);
        PageHost.idleUntil(() -> replies(thread).size() == 1);
        assertEquals("try flies", replies(thread).get(0));
        // findViewById returns the first match in the tree, which here is the comment count of the
        // only reply row.
        thread.findViewById(R.id.forum_native_theme_text_comment).performClick();
        ((TextView) thread.findViewById(R.id.etContent)).setText("which ones?");
        thread.findViewById(R.id.btnSend).performClick();
        // The comment view may not exist yet, so the wait checks for null before it reads the
        // text.
        PageHost.idleUntil(() -> thread.findViewById(R.id.forum_native_comment_text) != null
                && ((TextView) thread.findViewById(R.id.forum_native_comment_text)).getText().toString().contains("which ones?"));
        assertTrue(((TextView) thread.findViewById(R.id.forum_native_comment_text)).getText().toString().contains("which ones?"));
    }

    @Test
    public void anEmoticonPickedForAReplyShowsInTheThread() throws Exception {
        PageHost.signIn(7, "sid-7");
        BrivoviaBizActivity board = openBoard();
        board.findViewById(R.id.forum_native_theme_text_comment).performClick();
        BrivoviaBizActivity reply = follow(board);

        // The emotion button shows the picker; the first emoticon goes into the text as its picture.
        reply.findViewById(R.id.btnEmotion).performClick();
        EmotionSelector selector = reply.findViewById(R.id.emotion_selector);
        assertEquals(View.VISIBLE, selector.getVisibility());
        ViewPager pager = selector.findViewById(R.id.vp_emotion);
        // The pager attaches its grid pages after layout, so the wait lets the first page appear
        // before it is read.
        PageHost.idleUntil(() -> pager.getChildCount() > 0);
        GridView grid = (GridView) pager.getChildAt(0);
        // Builds the first cell from the adapter to read its tag; the click passes the same view,
        // so the listener sees that tag.
        View first = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(first, 0, 0);
        EditText content = reply.findViewById(R.id.etContent);
        // The EditText holds the emoticon's code text, and the ImageSpan only draws it, so the
        // message sent is the plain code.
        String code = ((unnamed.Emoticon) first.getTag()).text;
        content.append(" nice");
        assertEquals(code + " nice", content.getText().toString());
        // The typed words follow the code, and the code alone carries one ImageSpan.
        assertEquals(1, content.getText().getSpans(0, content.length(), ImageSpan.class).length);

        reply.findViewById(R.id.btn_option_text_right).performClick();
        NativeForum forum = board.findViewById(R.id.native_forum);
        PageHost.idleUntil(() -> forum.adapter.themes.get(0).lastPostList != null && forum.adapter.themes.get(0).lastPostList.size() == 1);
        ListView boardList = forum.listView.listView;
        boardList.performItemClick(null, boardList.getHeaderViewsCount(), 0);
        BrivoviaBizActivity thread = follow(board);
        PageHost.idleUntil(() -> replies(thread).size() == 1);
        // The server returns the code as plain text in the reply's message.
        assertEquals(code + " nice", replies(thread).get(0));
        ListView list = ((PtrListView) thread.findViewById(R.id.list_view)).listView;
        // messageSpan is filled in separately from message, so the wait polls for it on the first
        // Post row.
        PageHost.idleUntil(() -> posted(list) != null && posted(list).messageSpan != null);
        Spanned shown = posted(list).messageSpan;
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void theUsersOwnReplyIsDeletedByTheConfirmsConfirmNotItsCancel() throws Exception {
        // Reply 301 belongs to user 7, who signs in below; reply 302 belongs to user 6, so the
        // delete targets only the user's own reply.
        ApiSeed.post("forum.post.save", "{\"pid\":301,\"tid\":101,\"message\":\"mine\",\"author\":7,\"floor\":2}");
        ApiSeed.post("forum.post.save", "{\"pid\":302,\"tid\":101,\"message\":\"theirs\",\"author\":6,\"floor\":3}");
        PageHost.signIn(7, "sid-7");
        BrivoviaBizActivity board = openBoard();
        ListView boardList = ((NativeForum) board.findViewById(R.id.native_forum)).listView.listView;
        boardList.performItemClick(null, boardList.getHeaderViewsCount(), 0);
        BrivoviaBizActivity thread = follow(board);
        PageHost.idleUntil(() -> replies(thread).size() == 2);

        // Cancel in the confirm keeps the reply, in the thread and on the server.
        Dialog confirm = openDeleteConfirm(thread, "mine");
        assertEquals("Delete this thread?", ((TextView) confirm.findViewById(R.id.tvMsg)).getText().toString());
        assertTrue(DialogButtons.words(confirm).containsAll(java.util.Arrays.asList("Cancel", "Confirm")));
        DialogButtons.press(confirm, "Cancel");
        // Runs pending main-thread work, so the dismissal and any list change take effect before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertEquals("[mine, theirs]", replies(thread).toString());
        // storedReplies asks the server directly, so this shows nothing was deleted there either.
        assertEquals(2, storedReplies());

        // Confirm deletes it; the other user's reply stays.
        DialogButtons.press(openDeleteConfirm(thread, "mine"), "Confirm");
        PageHost.idleUntil(() -> replies(thread).size() == 1);
        assertEquals("[theirs]", replies(thread).toString());
        assertEquals(thread.getString(R.string.forum_auth_delete_post_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, storedReplies());
    }

    /** Long-presses the reply that reads message and picks Delete in its menu; answers the confirm that opens. */
    private static Dialog openDeleteConfirm(BrivoviaBizActivity thread, String message) throws Exception {
        ListView list = ((PtrListView) thread.findViewById(R.id.list_view)).listView;
        int row = 0;
        // The loop has no upper bound, so a row with the given message must exist.
        while (!(list.getAdapter().getItem(row) instanceof Post) || !message.equals(((Post) list.getAdapter().getItem(row)).message)) {
            row++;
        }
        // Calls the long-click listener directly with a null view, so the handler works from the
        // position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(android.R.id.list);
        // The menu list fills after it is shown, so the wait expects its two entries, the second
        // being Delete.
        PageHost.idleUntil(() -> items.getChildCount() == 2);
        assertEquals("Delete", ((TextView) items.getChildAt(1)).getText().toString());
        items.performItemClick(items.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm must be a new dialog that is showing, not the menu left on top.
        assertTrue(confirm != menu && confirm.isShowing());
        return confirm;
    }

    private static int storedReplies() throws Exception {
        // Counts thread 101's replies on the server through forum.post.list, whatever the page
        // shows.
        return ApiSeed.post("forum.post.list", "{\"tid\":101}").getJSONObject("data").getJSONArray("list").length();
    }

    /**
     * Returns the first Post row, the only reply in the test that uses it, or null while the list
     * holds none.
     */
    private static Post posted(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Post) {
                return (Post) list.getAdapter().getItem(i);
            }
        }
        return null;
    }
}
