/*
 * Checks CenterLineBreakLayout's measure and layout on five equal 40x20 tags in an exact 100px
 * width with maxLines set to 2. The test reads the measured height, the centred left edges of the
 * first line, the top of the second line, and the zero width given to a tag that falls past the
 * last allowed line.
 */
package cn.brivovia.sns.user.hobby.widget;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Tags wrap into lines that are centred in the width, and only maxLines lines are shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CenterLineBreakLayoutTest {

    @Test
    public void linesAreCentredAndCutAtMaxLines() {
        CenterLineBreakLayout layout = new CenterLineBreakLayout(RuntimeEnvironment.getApplication());
        layout.maxLines = 2;
        for (int i = 0; i < 5; i++) {
            View tag = new View(RuntimeEnvironment.getApplication());
            tag.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
            layout.addView(tag);
        }
        // 5dp spacing is 5px at the default density: two 40px tags (85px) fit on a 100px line.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 45 is two 20px rows plus one 5px gap between them; the third row, cut by maxLines, adds
        // nothing.
        assertEquals(45, layout.getMeasuredHeight());
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        // Each line holds 40 + 5 + 40 = 85px, leaving 15px; half of that, rounded down, puts the
        // first tag at 7, and the second starts at 7 + 40 + 5 = 52.
        assertEquals(7, layout.getChildAt(0).getLeft());
        assertEquals(52, layout.getChildAt(1).getLeft());
        // The third tag opens the second line, below the 20px row and the 5px line spacing.
        assertEquals(25, layout.getChildAt(2).getTop());
        // The fifth tag is on the third line and is not shown.
        assertEquals(0, layout.getChildAt(4).getWidth());
    }
}
