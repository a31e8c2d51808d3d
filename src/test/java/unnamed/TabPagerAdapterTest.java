/*
 * Builds a TabPagerAdapter for three titles with a Callback that creates one TextView per position
 * on first request and caches it in pages. It then drives the PagerAdapter methods by hand, with a
 * FrameLayout as the pager container: count, title, instantiating the same tab twice, matching
 * view to object, and destroying the tab.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The "my threads" pager: a fixed number of titled tabs whose pages the page itself supplies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabPagerAdapterTest {

    @Test
    public void tabsShowTheCallbackPagesUnderTheirTitles() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Caches each position's view so that a repeated instantiateItem for the same tab gets the
        // identical view back.
        final View[] pages = new View[3];
        TabPagerAdapter.Callback callback = new TabPagerAdapter.Callback() {
            @Override
            public View getTabView(int position) {
                if (pages[position] == null) {
                    TextView page = new TextView(activity);
                    page.setText("page " + position);
                    pages[position] = page;
                }
                return pages[position];
            }
        };
        // Three tabs and three titles; position 1 maps to "replies".
        PagerAdapter adapter = new TabPagerAdapter(3, new String[]{"posts", "replies", "favorites"}, callback);
        FrameLayout container = new FrameLayout(activity);

        assertEquals(3, adapter.getCount());
        assertEquals("replies", adapter.getPageTitle(1));
        // A tab's page goes into the pager once, even when asked for again.
        Object page = adapter.instantiateItem(container, 1);
        assertSame(pages[1], page);
        assertSame(container, pages[1].getParent());
        // Asking again for a page already in the container must not add it a second time; addView
        // throws for a view that already has a parent.
        adapter.instantiateItem(container, 1);
        assertEquals(1, container.getChildCount());
        // The object instantiateItem returns is the page view itself.
        assertTrue(adapter.isViewFromObject(pages[1], page));

        // Destroying the item removes the page from the container, so a later instantiateItem can
        // add it again.
        adapter.destroyItem(container, 1, page);
        assertNull(pages[1].getParent());
    }
}
