/*
 * Drives an ExposureView carousel of three image URLs with synthetic touch gestures and checks
 * page turns, snapping back, taps and exposure reports. setUp attaches the view at 300 by 100
 * pixels inside a real activity. It also installs an exposure listener that records positions and
 * a listener that counts ad clicks, then idles the main looper so layout and the first exposure
 * report happen. drag sends down, move and up events straight to the ItemView the view switcher
 * currently shows.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The channel carousel: dragging an image far enough turns the page, a tap opens the ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExposureViewTest {

    private ExposureView view;
    private final List<Integer> exposed = new ArrayList<>();
    private int clicks;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoaderSingleton.initialize(activity);
        view = new ExposureView(activity);
        view.setExposureListener(new ExposureItemListener() {
            @Override
            public void checkItemExposure(ExposureView v, int position) {
                exposed.add(position);
            }
        });
        view.listener = new ExposureView.Listener() {
            @Override
            public void onSlideAdClick() {
                clicks++;
            }
        };
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        // A fixed 300 px width gives drags a known scale: an 80 px move turns the page here and a
        // 30 px move does not.
        frame.addView(view, new FrameLayout.LayoutParams(300, 100));
        // Three URLs give positions 0 to 2, so stepping back from the first image wraps to index
        // 2.
        view.setImages(new String[] {"http://127.0.0.1:9/a.png", "http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png"});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void drag(float fromX, float toX) {
        // Events go to the current child, not the ExposureView, so the item's own touch handling
        // decides between a tap and a slide.
        ExposureView.ItemView item = (ExposureView.ItemView) view.viewSwitcher.getCurrentView();
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        // The move and the up share one x, so the distance travelled is toX minus fromX; equal
        // values make a tap.
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void dragToTheRightFromTheFirstImageWrapsToTheLast() {
        // An 80 px drag to the right shows the previous image, and from index 0 in a list of three
        // that wraps to 2.
        drag(100, 180);
        assertEquals(2, view.currentIndex);
        assertEquals(2, ((ExposureView.ItemView) view.viewSwitcher.getCurrentView()).position);
        assertEquals(0, clicks);
        // The first image and the one slid to were both reported.
        assertEquals("[0, 2]", exposed.toString());
    }

    @Test
    public void aShortDragSnapsBackAndATapOpensTheAd() {
        // A 30 px drag to the left falls short, so the index stays 0 and the item's offsetX
        // returns to 0.
        drag(100, 70);
        assertEquals(0, view.currentIndex);
        assertEquals(0, ((ExposureView.ItemView) view.viewSwitcher.getCurrentView()).offsetX);

        // A drag of zero length counts as a tap and fires onSlideAdClick once.
        drag(100, 100);
        assertEquals(1, clicks);
    }
}
