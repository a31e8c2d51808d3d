/*
 * Lays out an ImageViewTouch at 200 by 200 holding a drawable with an intrinsic size of 400 by
 * 400, and records every scroll and scale change the view reports. The tests zoom and pan through
 * the view's own methods and check the recorded deltas, running totals and scale.
 */
package cn.brivovia.library.util.imagezoom;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageTouchConstants;

import static org.junit.Assert.assertEquals;

/** The zoomable image of the galleries: a 400 px square image in a 200 px square view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewTouchTest {

    /**
     * Each entry holds dx, dy, totalDx and totalDy from one scroll callback.
     */
    private final List<float[]> scrolls = new ArrayList<float[]>();
    private final List<Float> scales = new ArrayList<Float>();
    private ImageViewTouch view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImageViewTouch(activity);
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(400);
        image.setIntrinsicHeight(400);
        view.setImageDrawable(image);
        // Layout gives the view its 200 px bounds, which the pan limits are measured against.
        view.layout(0, 0, 200, 200);
        view.touchChangeListener = new ImageTouchConstants.OnDrawableScrollListener() {
            @Override
            public void onDrawableScrollChange(float dx, float dy, float totalDx, float totalDy) {
                scrolls.add(new float[]{dx, dy, totalDx, totalDy});
            }
        };
        view.scaleChangeListener = new ImageViewTouch.ScaleChangeListener() {
            @Override
            public void onImageScaleChange(float scale) {
                scales.add(scale);
            }
        };
    }

    @Test
    public void panningAZoomedImageStopsAtItsEdge() {
        // Zooms to 2 about the view's centre. The first pan asks for 50 and the second for 100.
        view.zoomAt(2f, 100f, 100f);
        view.panBy(50f, 0f);
        view.panBy(100f, 0f);

        assertEquals(2f, scales.get(scales.size() - 1), 0.001f);
        // the zoomed image spans -100..300: the second pan can only move it 50 more
        assertEquals(50f, scrolls.get(1)[0], 0.001f);
        // Traced: the first pan shifts -100..300 to -50..350. The second moves only 50 before the
        // left edge reaches 0, so the running total is 50 + 50 = 100.
        assertEquals(100f, scrolls.get(1)[2], 0.001f);
        assertEquals(0f, scrolls.get(1)[1], 0.001f);
    }

    @Test
    public void panningAnImageThatFitsTheViewDoesNotMoveIt() {
        // With no zoom the image does not exceed the view, so the single callback reports no
        // movement on either axis.
        view.panBy(30f, 30f);

        assertEquals(1, scrolls.size());
        assertEquals(0f, scrolls.get(0)[0], 0.001f);
        assertEquals(0f, scrolls.get(0)[1], 0.001f);
    }

    @Test
    public void doubleTapZoomStepsUpToTheMaximumThenBackToOne() {
        // a maximum scale of 3 gives a double-tap step of 1
        assertEquals(2f, view.computeZoom(1f, view.getMaxScale()), 0.001f);
        // From 2 the next step reaches the maximum, 3. From 3 it wraps back to 1.
        assertEquals(3f, view.computeZoom(2f, view.getMaxScale()), 0.001f);
        assertEquals(1f, view.computeZoom(3f, view.getMaxScale()), 0.001f);
    }
}
