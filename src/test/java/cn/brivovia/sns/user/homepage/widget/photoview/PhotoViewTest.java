/*
 * Exercises PhotoView and its attacher on a 100x50 bitmap laid out in a 200x200 frame. setUp idles
 * the main looper so that layout runs and the attacher has fitted the image, then replaces the
 * attacher's tap callback with a counter. The tests read the display rectangle, drive
 * TapGestureListener directly with made-up up events for double and single taps, and check which
 * scale types setScaleType accepts.
 */
package cn.brivovia.sns.user.homepage.widget.photoview;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import unnamed.PhotoViewAttacher;
import unnamed.TapGestureListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo page's zoomable view: fitting, double-tap zoom steps and the tap that closes the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoViewTest {

    private PhotoView view;
    /**
     * Counts how often a single tap asked the viewer to close.
     */
    private int backPresses;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PhotoView(activity);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        frame.addView(view, new FrameLayout.LayoutParams(200, 200));
        // Without this idle the frame has not been laid out, and the display rectangle would not
        // reflect the 200x200 size.
        shadowOf(Looper.getMainLooper()).idle();
        // Replacing the listener lets the test count close requests instead of finishing the
        // activity.
        view.attacher.mPhotoTapListener = new PhotoViewAttacher.BackPressCallback() {
            @Override
            public void onBackPressed() {
                backPresses++;
            }
        };
    }

    @Test
    public void photoIsFittedIntoTheViewCentered() {
        // Fit scale is min(200/100, 200/50) = 2, giving a 200x100 image that leaves 100px of
        // height, split 50 above and 50 below.
        RectF rect = view.attacher.getDisplayRect();
        // 100x50 fitted into 200x200: scaled by 2 and centred vertically
        assertEquals(0f, rect.left, 0.5f);
        assertEquals(200f, rect.right, 0.5f);
        assertEquals(50f, rect.top, 0.5f);
        assertEquals(150f, rect.bottom, 0.5f);
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
    }

    @Test
    public void doubleTapStepsThroughMidAndMaxBackToMin() {
        // The listener is built on the view's own attacher, so its zoom changes show up in
        // getScale.
        TapGestureListener taps = new TapGestureListener(view.attacher);
        doubleTap(taps);
        assertEquals(view.attacher.mMidScale, view.attacher.getScale(), 0.01f);
        doubleTap(taps);
        assertEquals(view.attacher.mMaxScale, view.attacher.getScale(), 0.01f);
        doubleTap(taps);
        // The third double tap wraps back from the maximum scale to the minimum.
        assertEquals(view.attacher.mMinScale, view.attacher.getScale(), 0.01f);
    }

    @Test
    public void tapOnThePhotoClosesTheViewerAndTapBesideItDoesNot() {
        TapGestureListener taps = new TapGestureListener(view.attacher);
        // y = 20 lies above the displayed photo, whose top is at 50, so the tap is not consumed
        // and nothing closes.
        assertFalse(taps.onSingleTapConfirmed(event(100, 20)));
        assertEquals(0, backPresses);
        // The centre point lies inside the photo, so the tap is consumed and fires the callback
        // once.
        assertTrue(taps.onSingleTapConfirmed(event(100, 100)));
        assertEquals(1, backPresses);
    }

    @Test
    public void matrixScaleTypeIsIgnored() {
        // MATRIX is refused and the earlier FIT_CENTER stays, while CENTER_CROP below is accepted.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        assertEquals(ImageView.ScaleType.FIT_CENTER, view.getScaleType());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
    }

    private void doubleTap(TapGestureListener taps) {
        taps.onDoubleTap(event(100, 100));
        // Zooming is animated; advancing the clock by 500ms lets it finish before getScale is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds a single-pointer ACTION_UP event at the given view coordinates, with down and event
     * times both set to now.
     */
    private static MotionEvent event(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
    }
}
