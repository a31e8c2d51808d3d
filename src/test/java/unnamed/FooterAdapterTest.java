/*
 * Checks how FooterAdapter.onLoadFinish sets the footer's visibility from its second argument,
 * which says whether more pages follow. Setting useOwnVisibility switches the footer to the other
 * rules used in history mode.
 */
package unnamed;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The SNS notify list footer: shown only while more pages follow, until the list switches to history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FooterAdapterTest {

    @Test
    public void footerFollowsMorePagesUntilHistoryMode() {
        FooterAdapter footer = new FooterAdapter(RuntimeEnvironment.getApplication());

        // With more pages the footer is VISIBLE, and without them it is GONE.
        footer.onLoadFinish(false, true);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.onLoadFinish(false, false);
        assertEquals(View.GONE, footer.getVisibility());

        // History mode: the default footer's rules, so a last page with items says "no more".
        footer.useOwnVisibility = true;
        footer.onLoadFinish(false, false);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.onLoadFinish(false, true);
        // With useOwnVisibility on, the answers flip: no more pages gives VISIBLE, and more pages
        // gives INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, footer.getVisibility());
    }
}
