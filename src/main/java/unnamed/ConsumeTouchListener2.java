package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Always returns true, so every touch event is swallowed.
 */
final class ConsumeTouchListener2 implements View.OnTouchListener {
    final CardStackAdapter adapter;

    ConsumeTouchListener2(CardStackAdapter adapter) {
        this.adapter = adapter;
    }

    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        return true;
    }
}
