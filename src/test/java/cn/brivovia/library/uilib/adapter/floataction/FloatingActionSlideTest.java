/*
 * Puts a FloatingActionRelativeLayout 40 px tall into an activity and binds it to a ListView
 * together with a page listener that counts onScroll calls. It then drives the list's installed
 * scroll listener by hand. After each scroll and a one-second idle, the bar's translationY shows
 * whether it is hidden or shown, and the counter shows that every call was passed on.
 */
package cn.brivovia.library.uilib.adapter.floataction;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The forum's floating bar follows its list: hidden while the list scrolls down, back when it scrolls up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatingActionSlideTest {

    @Test
    public void barHidesOnScrollDownAndReturnsOnScrollUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingActionRelativeLayout bar = new FloatingActionRelativeLayout(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, new FrameLayout.LayoutParams(100, 40));
        activity.setContentView(root);
        // Idles once so the bar is laid out at its 40 px height before any scroll.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = new ListView(activity);
        final int[] heard = new int[1];
        bar.setOnSlideListener(list, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                heard[0]++;
            }
        });
        // This is the listener the list actually holds after setOnSlideListener, and calling it
        // stands in for real scrolling.
        AbsListView.OnScrollListener wrapper = shadowOf(list).getOnScrollListener();
        // Setting the listener already reports the list's position once.
        int before = heard[0];

        // The first row moves from 0 to 3: a scroll down hides the bar below its own height.
        wrapper.onScroll(list, 3, 5, 20);
        // The one-second idle lets the hide animation run to its end before translationY is read;
        // hidden is exactly the bar's height, 40.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(40f, bar.getTranslationY(), 0.01f);

        // The first visible row goes from 3 back to 1, which is a scroll up, so the bar returns to
        // 0.
        wrapper.onScroll(list, 1, 5, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, bar.getTranslationY(), 0.01f);
        // The page's own listener still hears every scroll.
        assertEquals(before + 2, heard[0]);
    }
}
