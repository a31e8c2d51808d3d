/*
 * Makes a SlidingDrawer the activity's whole content, sets touch mode 2 and the TOP position, and
 * logs each visibility the drawer reports for its collapsed header. Opening is done with false and
 * read at once. Closing runs an animation, so the second test idles the main looper before reading
 * the state, the translation and the last logged visibility.
 */
package cn.brivovia.library.uilib.generic.menudrawer;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game detail header drawer: a TOP SlidingDrawer opened and closed the way the page does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingDrawerTest {

    /**
     * Every visibility reported, in order; the tests read only the last entry.
     */
    private final List<Integer> headerVisibilities = new ArrayList<Integer>();
    private SlidingDrawer drawer;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        drawer = new SlidingDrawer(activity);
        activity.setContentView(drawer);
        drawer.setTouchMode(2);
        drawer.setPosition(MenuDrawer.Position.TOP);
        drawer.headerVisibilityListener = new MenuDrawer.OnHeaderVisibilityListener() {
            @Override
            public void onHeaderVisibilityChanged(int visibility) {
                headerVisibilities.add(visibility);
            }
        };
    }

    @Test
    public void openMenuSlidesTheContentDownByTheMenuAndHidesTheCollapsedHeader() {
        // The test reads the state right after this call with no idling, so opening with false
        // must finish synchronously.
        drawer.openMenu(false);

        assertEquals(8, drawer.getDrawerState());
        assertTrue(drawer.isExpanded());
        // Open means the content container is moved down by exactly menuSize.
        assertEquals(drawer.menuSize, drawer.contentContainer.getTranslationY(), 0f);
        assertEquals(Integer.valueOf(View.GONE), headerVisibilities.get(headerVisibilities.size() - 1));
    }

    @Test
    public void closeMenuAnimatesBackToClosedAndShowsTheCollapsedHeader() {
        drawer.openMenu(false);
        drawer.closeMenu();
        // closing runs as an animation of at most 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // The test takes state 0 and zero translation as closed.
        assertEquals(0, drawer.getDrawerState());
        assertFalse(drawer.isExpanded());
        assertEquals(0f, drawer.contentContainer.getTranslationY(), 0f);
        assertEquals(Integer.valueOf(View.VISIBLE), headerVisibilities.get(headerVisibilities.size() - 1));
    }
}
