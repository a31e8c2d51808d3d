/*
 * Tracks a vertical drag from raw touch events and marks it as dragging once the finger moves
 * farther than the system touch slop from where tracking started. onTouchEvent must see events in
 * order: ACTION_DOWN, or the first MOVE when no pointer is active, records the start Y and pointer
 * id, and later MOVEs compare against that start. It never consumes events, always returning
 * false, and does nothing when no listener was given.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class TouchSlopDetector {
    private int touchSlop;
    private int lastY;
    private int activePointerId = -1;
    private boolean isDragging = false;
    private Context context = null;
    private ForumScrollToTopPage listener = null;

    public TouchSlopDetector(Context context, ForumScrollToTopPage listener) {
        this.context = context;
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    public final boolean onTouchEvent(MotionEvent ev) {
        if (this.listener == null) {
            return false;
        }
        int rawY;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.lastY = (int) ev.getRawY();
                this.activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.isDragging) {
                    this.activePointerId = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.activePointerId == -1) {
                    this.lastY = (int) ev.getRawY();
                    this.activePointerId = ev.getPointerId(0);
                    break;
                } else {
                    int pointerIndex = ev.findPointerIndex(this.activePointerId);
                    if (pointerIndex != -1) {
                        rawY = (int) ev.getRawY();
                        // A positive value means the finger moved up. With a slop of 16, lastY 500
                        // and rawY 480 give 20, which passes the slop, starts dragging and leaves
                        // 4 after the slop is subtracted.
                        int i = this.lastY - rawY;
                        if (!this.isDragging && Math.abs(i) > this.touchSlop) {
                            this.isDragging = true;
                            if (i > 0) {
                                i -= this.touchSlop;
                            } else {
                                i += this.touchSlop;
                            }
                        }
                        if (this.isDragging) {
                            // While dragging, the reference Y follows the finger, so each move is
                            // measured from the previous one.
                            this.lastY = rawY;
                            break;
                        }
                    }
                }
                break;
        }
        return false;
    }
}
