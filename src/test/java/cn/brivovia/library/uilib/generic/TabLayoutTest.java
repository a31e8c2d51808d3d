/*
 * Inflates the tab_layout bar, binds it to a three-page ViewPager, and installs a
 * TabChangeListener that logs every select, unselect and reselect in events, keeping selected tabs
 * in selected. Each test then acts on either the tab strip or the pager and checks the logged
 * order together with the pager's page. The listener is set after setupWithViewPager, so only what
 * the tests do afterwards reaches the log.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.BasePagerAdapter;
import unnamed.TabChangeListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The tab bar inflated from tab_layout, bound to a ViewPager the way the pages bind it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabLayoutTest {

    /**
     * Callback log in call order, as "selected 2" or "unselected 0"; the tests compare its
     * toString.
     */
    private final List<String> events = new ArrayList<String>();
    private final List<TabLayout.Tab> selected = new ArrayList<TabLayout.Tab>();
    private ViewPager pager;
    private TabLayout tabLayout;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new ViewPager(activity);
        // Three pages titled one, two and three; the test expects the tabs to take their text from
        // getPageTitle.
        pager.setAdapter(new BasePagerAdapter() {
            private final String[] titles = {"one", "two", "three"};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(titles[position]);
                // The page is added to the container and returned as its own key, which
                // isViewFromObject matches by identity.
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Inflated with no parent, so the bar is not attached to the activity's window.
        tabLayout = (TabLayout) LayoutInflater.from(activity).inflate(R.layout.tab_layout, null);
        tabLayout.setupWithViewPager(pager);
        tabLayout.onTabSelectedListener = new TabChangeListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                events.add("selected " + tab.position);
                selected.add(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                events.add("unselected " + tab.position);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                events.add("reselected " + tab.position);
            }
        });
    }

    @Test
    public void clickingATabCallsTheListenerWithThatTabAndTurnsThePage() {
        // The first child is the strip holding one view per tab, so three pages give three views.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        assertEquals(3, strip.getChildCount());

        // Clicking the third tab view. The expected log shows the old tab unselected before the
        // new one is selected, and the pager follows to page 2.
        strip.getChildAt(2).performClick();

        assertEquals(1, selected.size());
        assertSame(tabLayout.getTabAt(2), selected.get(0));
        assertEquals("three", tabLayout.getTabAt(2).getText().toString());
        assertEquals("[unselected 0, selected 2]", events.toString());
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());
    }

    @Test
    public void turningThePageSelectsItsTabAndSelectingTheSameTabIsAReselect() {
        // Moving the pager without smooth scroll selects tab 1, logged as unselected 0 then
        // selected 1. Selecting the same tab again then logs only a reselect.
        pager.setCurrentItem(1, false);
        tabLayout.getTabAt(1).select();

        assertEquals("[unselected 0, selected 1, reselected 1]", events.toString());
    }

    @Test
    public void bindingToAPagerOnItsThirdPageKeepsThatPageAndSelectsItsTab() {
        // A second bar is bound to a pager already on page 2. Binding must not reset the pager to
        // 0, and it must select tab 2.
        pager.setCurrentItem(2, false);
        TabLayout other = (TabLayout) LayoutInflater.from(pager.getContext()).inflate(R.layout.tab_layout, null);

        other.setupWithViewPager(pager);

        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, other.getSelectedTabPosition());
    }
}
