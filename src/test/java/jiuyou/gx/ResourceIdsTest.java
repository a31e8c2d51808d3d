/*
 * Checks under Robolectric that resource ids the app uses as raw numbers, or through the
 * PinnedResourceIds table, still resolve to resources of the expected type. It also checks that a
 * custom view reading its styled attributes by index picks up the right ones. Each test takes the
 * application's Resources from the Robolectric runtime. The last test builds an attribute set,
 * constructs RoundProgressBar with it and captures the arc the view draws on a Canvas subclass.
 */
package jiuyou.gx;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.PinnedResourceIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The resource ids that the code writes as numbers resolve to resources of the right type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void fixedTableIdsKeepTheirTypes() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getResourceTypeName throws Resources.NotFoundException for an id the table lacks, so
        // each assertion fails both when an id is gone and when it points at another type.
        assertEquals("dimen", res.getResourceTypeName(PinnedResourceIds.Dimen.e));
        assertEquals("layout", res.getResourceTypeName(PinnedResourceIds.Layout.a));
        assertEquals("attr", res.getResourceTypeName(PinnedResourceIds.Attr.a));
        // A styleable array holds attribute ids, so its first element must resolve to type attr,
        // not to the styleable itself.
        assertEquals("attr", res.getResourceTypeName(PinnedResourceIds.Styleable.idsA[0]));
    }

    @Test
    public void stateViewImageNumbersDecodeAsBitmaps() {
        // NGStateView loads "drawable://2130838457" (empty) and "drawable://2130838458" (network error)
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Both ids are written as literal numbers in the state view code, so they are checked as
        // numbers rather than through R.
        for (int id : new int[] {2130838457, 2130838458}) {
            assertEquals("drawable", res.getResourceTypeName(id));
            // Decoding proves the entry is an image the bitmap factory can read, not only a
            // drawable entry; decodeStream returns null for data it cannot decode.
            Bitmap bitmap = BitmapFactory.decodeStream(res.openRawResource(id));
            assertNotNull(bitmap);
        }
        // The entry name pins the first id to the empty-state background, so a shifted table that
        // still yields some drawable fails here.
        assertEquals("ng_sv__bg_empty", res.getResourceEntryName(2130838457));
    }

    @Test
    public void viewAttributesAreReadAtTheirPositions() {
        // RoundProgressBar reads max, progress and style at positions 6, 7 and 9 of its attribute table
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rpb_max, "50")
                .addAttribute(R.attr.rpb_progress, "10")
                .addAttribute(R.attr.rpb_style, "fill")
                .build();
        RoundProgressBar bar = new RoundProgressBar(RuntimeEnvironment.getApplication(), attrs);
        // One-element arrays let the anonymous Canvas write values back out; sweep starts at -1 so
        // a view that never calls drawArc fails the sweep assertion.
        final float[] sweep = {-1};
        final boolean[] filled = {false};
        // Only drawArc is overridden, so every other draw call made by the view goes to Canvas
        // unchanged and is not checked.
        bar.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweep[0] = sweepAngle;
                filled[0] = useCenter;
            }
        });
        // A progress of 10 out of a max of 50 is one fifth of a turn: 10 / 50 * 360 = 72 degrees.
        // This holds only if both values were read from their attribute positions.
        assertEquals(72f, sweep[0], 0f);
        // useCenter is expected to be true because the style attribute was given as fill; a style
        // read from the wrong position would leave it false.
        assertTrue(filled[0]);
    }
}
