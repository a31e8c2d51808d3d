/*
 * Checks that an ExpandToggleListener on an ExpandableLayout's header switches the content between
 * GONE and VISIBLE and calls the layout's ExpandStateListener once for each change. setUp builds
 * the layout, folds the content, wires the header click and counts both callbacks. Each test
 * clicks, drains the main looper so the animation ends, then checks visibility and the counters. A
 * tap while an animation runs, or while the layout's enabled flag is false, must leave the state
 * as it was.
 */
package unnamed;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The game detail events card: a tap on its header opens the other events, a second tap folds them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandToggleListenerTest {
    private ExpandableLayout layout;
    private int expandedCalls;
    private int collapsedCalls;

    @Before
    public void setUp() {
        layout = new ExpandableLayout(RuntimeEnvironment.getApplication());
        // as GameEventHolder wires it: content starts folded, the header toggles it
        layout.contentLayout.setVisibility(View.GONE);
        layout.headerLayout.setOnClickListener(new ExpandToggleListener(layout));
        layout.listener = new ExpandableLayout.ExpandStateListener() {
            @Override
            public void onExpanded() {
                expandedCalls++;
            }

            @Override
            public void onCollapsed() {
                collapsedCalls++;
            }
        };
    }

    private void finishAnimations() {
        // Advances the paused main looper by two seconds of virtual time, so pending animation
        // steps and their end actions run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void headerTapOpensThenFoldsTheEvents() {
        layout.headerLayout.performClick();
        finishAnimations();
        assertEquals(View.VISIBLE, layout.contentLayout.getVisibility());
        assertEquals(1, expandedCalls);

        layout.headerLayout.performClick();
        finishAnimations();
        assertEquals(View.GONE, layout.contentLayout.getVisibility());
        assertEquals(1, collapsedCalls);
    }

    @Test
    public void tapsWhileAnimatingOrDisabledAreIgnored() {
        layout.headerLayout.performClick();
        layout.headerLayout.performClick(); // still animating the first tap
        finishAnimations();
        assertEquals(View.VISIBLE, layout.contentLayout.getVisibility());
        // The second tap was dropped rather than queued; had it reversed the first, the content
        // would be GONE and collapsedCalls would be 1.
        assertEquals(0, collapsedCalls);

        // a card with a single event cannot be folded or opened
        layout.enabled = false;
        layout.headerLayout.performClick();
        finishAnimations();
        assertEquals(View.VISIBLE, layout.contentLayout.getVisibility());
        // Still 1 from the first tap, so the disabled tap neither changed the content nor fired a
        // callback.
        assertEquals(1, expandedCalls);
    }
}
