/*
 * Enlarges the button's touch target through a TouchDelegate set on its parent, by 35 px on the
 * left and right and 25 px on the top and bottom; a hit rect of 0,0,100,40 becomes -35,-25,135,65.
 * The hit rect comes from the last layout, so running this before layout expands an empty rect.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;

public final class TouchAreaExpander implements Runnable {

    final CircularProgressButton button;

    /**
     * TouchAreaExpander
     *
     * @param btn CircularProgressButton instance
     */
    public TouchAreaExpander(CircularProgressButton btn) {
        button = btn;
    }

    @Override
    public final void run() {
        final Rect rect = new Rect();
        button.getHitRect(rect);
        rect.left = rect.left - 35;
        rect.top = rect.top - 25;
        rect.right = rect.right + 35;
        rect.bottom = rect.bottom + 25;
        TouchDelegate touchDelegate = new TouchDelegate(rect, button);
        // Only a View parent can hold the delegate, and setting it replaces any delegate that
        // parent already had.
        if (View.class.isInstance(button.getParent())) {
            ((View) button.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
