/*
 * Creates a TipView around a TextView and shows it, then checks that the view is attached to the
 * activity's decor view. A click on the view runs the listener, which dismisses the tip and
 * detaches the view.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** A forum guide tip covers the window until it is tapped; the tap goes to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipViewTest {

    @Test
    public void tipShowsOverTheWindowAndTheTapDismissesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView guide = new TextView(activity);
        final TipView tip = TipView.create(activity, guide);
        tip.listener = new TipListener() {
            @Override
            public void onAction() {
                // Dismissal comes from the listener, so the detach checked below proves that the
                // click reached onAction.
                tip.dismiss();
            }
        };

        tip.show();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The guide view is added straight to the decor view, which spans the whole window.
        assertSame(decor, guide.getParent());

        guide.performClick();
        assertNull(guide.getParent());
    }
}
