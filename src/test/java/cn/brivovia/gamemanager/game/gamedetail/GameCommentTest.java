/*
 * Walks from a game's detail page to its score-and-comment page and posts a comment against a stub
 * server that holds the game and its comments. The test seeds game 7 and two comments, starts the
 * app at home, signs in, switches to game_detail and follows the started activity. It scrolls the
 * detail list until the comment button is bound and checks the listed comments. It then presses
 * send with no score, with a two-character text and with a valid text, and reads the toast and the
 * server's comment count after each press.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.PageHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jiuyou.gx.LaunchApp;
import jiuyou.gx.R;
import stub.server.ApiStubServer;
import unnamed.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * D7: a game's detail page lists the game's comments; from it a signed-in user opens the score-and-comment page; a comment needs a score and more
 * than two characters, then is posted to the game's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCommentTest {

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

    /**
     * Searches depth first for the first RecyclerView under v; a view that is not a ViewGroup ends
     * the loop at once and yields null.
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

    private static int stored() throws Exception {
        // Counts the comments the server holds for game 7; gameId is sent as a string, as it was
        // when the comments were added.
        return ApiSeed.post("user.comment.list", "{\"gameId\":\"7\"}").getJSONObject("data").getJSONArray("list").length();
    }

    @Test
    public void aCommentNeedsAScoreAndWordsThenIsPosted() throws Exception {
        ApiSeed.post("game.basic.save", "{\"gameId\":7,\"list\":[{\"base\":{\"gameId\":7,\"name\":\"Star Trail\"},"
                + "\"detail\":{\"description\":\"a long road\"},\"evaluation\":{\"instruction\":\"fine\"},\"time\":{\"modifyTime\":\"2026-12-01\"}}]}");
        ApiSeed.post("user.comment.add", "{\"gameId\":\"7\",\"nickName\":\"Ann\",\"comment\":\"Nice road\"}");
        ApiSeed.post("user.comment.add", "{\"gameId\":\"7\",\"nickName\":\"Bob\",\"comment\":\"Too short\"}");
        LaunchApp.startToHome();
        PageHost.signIn(5, "sid5");
        AppUtils.switchToPage("game_detail", new JSONObject().put("gameId", 7), null);
        Activity detail = PageHost.follow();
        // The user scrolls the detail tab down to its comment section.
        PageHost.idleUntil(() -> recycler(detail.getWindow().getDecorView()) != null
                && recycler(detail.getWindow().getDecorView()).getAdapter().getItemCount() > 1);
        RecyclerView list = recycler(detail.getWindow().getDecorView());
        // Scrolls one row at a time, idling so that each row binds, until the comment button
        // exists or the rows run out.
        for (int i = 0; i < list.getAdapter().getItemCount() && detail.findViewById(R.id.btnComment) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }

        // The section lists the game's comments the server holds.
        assertEquals("2 comments", ((TextView) detail.findViewById(R.id.tvCommentCount)).getText().toString());
        // The first comment row may bind after the count does, so the wait covers it.
        PageHost.idleUntil(() -> detail.findViewById(R.id.tvComment) != null);
        assertEquals("Nice road", ((TextView) detail.findViewById(R.id.tvComment)).getText().toString());

        detail.findViewById(R.id.btnComment).performClick();
        Activity dialog = PageHost.follow();
        View send = dialog.findViewById(R.id.comment_dialog_send);
        EditText text = dialog.findViewById(R.id.comment_dialog_edittext);
        // Send with no score and no text shows the first refusal toast.
        send.performClick();
        assertEquals("先打分再发布哦~", ShadowToast.getTextOfLatestToast());
        ((RatingBar) dialog.findViewById(R.id.game_detail_rating_score)).setRating(4);
        text.setText("ok");
        send.performClick();
        // With a score of 4 but only two characters, send is still refused, and the count of 2
        // shows nothing reached the server.
        assertEquals("评论字符太少哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored());

        text.setText("A long and fine road");
        send.performClick();
        // The wait polls the toast because the success text appears only after the server call
        // returns.
        PageHost.idleUntil(() -> "评分评论发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评分评论发布成功", ShadowToast.getTextOfLatestToast());
        // The third stored comment is the one just posted.
        assertEquals(3, stored());
    }
}
