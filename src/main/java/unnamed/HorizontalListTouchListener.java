/*
 * Forwards every touch on the view to the HorizontalListView's gesture detector. It reports the
 * event as handled exactly when the detector consumed it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.uilib.generic.HorizontalListView;

public final class HorizontalListTouchListener implements View.OnTouchListener {
    final HorizontalListView list;

    public HorizontalListTouchListener(HorizontalListView horizontalListView) {
        this.list = horizontalListView;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return HorizontalListView.getGestureDetector(this.list).onTouchEvent(motionEvent);
    }
}
