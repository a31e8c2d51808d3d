/*
 * Returning true consumes each event before the view's own onTouchEvent, so clicks and scrolling
 * on that view never start.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Always returns true, so every touch event is swallowed.
 */
final class CardStackConsumeTouchListener implements View.OnTouchListener {
    final CardStackAdapter adapter;

    CardStackConsumeTouchListener(CardStackAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
