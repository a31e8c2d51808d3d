/*
 * Checks the vote option widget on its own and inside a thread page. The first test taps a bare
 * VoteWidget before and after a click listener is set. The second seeds a single-choice thread and
 * a two-choice thread on a stub server and opens each through PostsDetailFragment. It then taps
 * options, reads each option's mark icon to see which ones the page counts as checked, sends the
 * multiple-choice vote and waits for the results.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.ApiSeed;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.PageHost;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import jiuyou.gx.R;
import stub.server.ApiStubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** A vote option hands the tapped option to the vote; a single-choice vote keeps one mark, a multiple-choice one a check per option. */
@RunWith(RobolectricTestRunner.class)
public class VoteWidgetTest {

    @Test
    @Config(application = Application.class)
    public void tapGoesToTheVoteWithTheTaggedOption() {
        VoteWidget widget = new VoteWidget(RuntimeEnvironment.getApplication());
        widget.setLabel("red");
        widget.setTag("option red");
        // A one-slot array the listener writes into, because the anonymous class can capture only
        // final locals.
        final View[] tapped = new View[1];
        // Without a listener (a finished vote) a tap does nothing.
        widget.performClick();
        assertNull(tapped[0]);

        widget.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapped[0] = v;
            }
        });
        widget.performClick();
        assertSame(widget, tapped[0]);
        // The tag set before the tap reaches the listener unchanged, and that tag is how the
        // option is identified.
        assertEquals("option red", tapped[0].getTag());
    }

    /**
     * Opens thread tid's detail page and waits until its vote container has been inflated.
     */
    private static LinearLayout openVote(int tid) throws Exception {
        Bundle args = new Bundle();
        args.putInt("tid", tid);
        BrivoviaBizActivity thread = PageHost.open(PostsDetailFragment.class.getName(), args);
        PageHost.idleUntil(() -> thread.findViewById(R.id.llVoteContainer) != null);
        return thread.findViewById(R.id.llVoteContainer);
    }

    /** The mark of an option: its resource while shown, 0 while hidden. */
    private static int mark(LinearLayout options, int i) {
        // Child 1 of each option is read as its mark icon, so the option layout must keep that
        // order.
        ImageView icon = (ImageView) ((VoteWidget) options.getChildAt(i)).getChildAt(1);
        // The drawable's source resource tells the radio mark from the checkbox mark; a hidden
        // icon counts as 0, meaning unmarked.
        return icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void singleChoiceKeepsOneMarkMultipleChoiceChecksEach() throws Exception {
        ApiStubServer server = new ApiStubServer(ApiStubServer.DEFAULT_PORT);
        server.start();
        try {
            PageHost.signIn(7, "sid-7");
            // The end time is one day from now, in seconds, so both votes are still open.
            long end = System.currentTimeMillis() / 1000 + 86400;
            ApiSeed.post("forum.board.save", "{\"fid\":9,\"name\":\"Anglers\"}");
            String options = "[{\"optionid\":1,\"option\":\"sunrise\"},{\"optionid\":2,\"option\":\"noon\"},{\"optionid\":3,\"option\":\"sunset\"}]";
            // voteMulti 1 makes thread 101 single-choice; thread 102 gets voteMulti 2, so two
            // options can be checked.
            ApiSeed.post("forum.thread.save", "{\"tid\":101,\"fid\":9,\"subject\":\"Best hour\",\"voteDetail\":{\"voteMulti\":1,\"endTime\":" + end + ",\"voteInfos\":" + options + "}}");
            ApiSeed.post("forum.thread.save", "{\"tid\":102,\"fid\":9,\"subject\":\"Good hours\",\"voteDetail\":{\"voteMulti\":2,\"endTime\":" + end + ",\"voteInfos\":" + options + "}}");

            LinearLayout single = openVote(101);
            single.getChildAt(0).performClick();
            // Tapping option 1 after option 0 moves the single mark rather than adding a second
            // one.
            single.getChildAt(1).performClick();
            assertEquals(0, mark(single, 0));
            assertEquals(R.drawable.vote_radio_checked, mark(single, 1));

            LinearLayout multi = openVote(102);
            multi.getChildAt(0).performClick();
            multi.getChildAt(2).performClick();
            assertEquals(R.drawable.checkbox_press, mark(multi, 0));
            assertEquals(R.drawable.checkbox_press, mark(multi, 2));
            // A third choice is over the vote's limit of two.
            ShadowToast.reset();
            // A third tap is refused: option 1 stays unmarked, and the toast text is formatted
            // with the limit 2.
            multi.getChildAt(1).performClick();
            assertEquals(0, mark(multi, 1));
            assertEquals(multi.getContext().getString(R.string.txt_multi_vote_check_error, 2), ShadowToast.getTextOfLatestToast());

            // The vote goes to the server; the results mark the user's own choices.
            View root = multi.getRootView();
            root.findViewById(R.id.btnVote).performClick();
            // Waits until the results show one voter, which means the server has counted this
            // vote.
            PageHost.idleUntil(() -> ((TextView) root.findViewById(R.id.tvVotePeople)).getText().toString()
                    .equals(multi.getContext().getString(R.string.txt_vote_people, 1)));
            // Option 0 was chosen and option 1 refused, so the results mark option 0 and leave
            // option 1 clear.
            assertEquals(R.drawable.checkbox_press, mark(multi, 0));
            assertEquals(0, mark(multi, 1));
        } finally {
            // Stopped in finally, so a failing assertion does not leave the port taken for the
            // next test.
            server.stop();
        }
    }
}
