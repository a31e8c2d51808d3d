package cn.brivovia.gamemanager.forum.view.widget;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** A vote option hands the tapped option (the widget, tagged with its option) to the vote. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoteWidgetTest {

    @Test
    public void tapGoesToTheVoteWithTheTaggedOption() {
        VoteWidget widget = new VoteWidget(RuntimeEnvironment.getApplication());
        widget.setLabel("red");
        widget.setTag("option red");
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
        assertEquals("option red", tapped[0].getTag());
    }
}
