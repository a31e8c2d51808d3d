/*
 * A LinearLayout that watches the touches passing through it for vertical swipes and reports them
 * to touchListener, without consuming anything. ACTION_DOWN records the origin and clears the
 * direction. Once a move goes past 50 pixels on either axis, the gesture counts as vertical if its
 * vertical distance is more than twice the horizontal, and as horizontal otherwise. While
 * vertical, each step of more than 10 pixels resets the vertical origin and calls onRefresh for an
 * upward finger or onHide for a downward one, then onShow.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.PageLifecycleListener;

public class TouchMoveLinearLayout extends LinearLayout {
    public PageLifecycleListener touchListener;
    private int downX;
    private int downY;
    /**
     * 0 until a move passes the threshold, then 1 for horizontal or 2 for vertical; it is
     * rechecked on every move past the threshold, so it can change.
     */
    private int swipeDirection = 0;

    public TouchMoveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override // android.view.ViewGroup
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 1: finger moved up, 2: finger moved down
        int moveDirection = 2;
        // DOWN resets the origin and the direction lock.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downY = (int) event.getY();
                this.downX = (int) event.getX();
                this.swipeDirection = 0;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE: {
                int currentY = (int) event.getY();
                int currentX = (int) event.getX();
                int diffY = this.downY - currentY;
                int diffX = this.downX - currentX;
                int absDiffY = Math.abs(diffY);
                int absDiffX = Math.abs(diffX);
                // For example, diffY 120 and diffX 40 give 120 > 80, which counts as vertical,
                // while diffY 60 and diffX 40 give 60 > 80 false, which counts as horizontal.
                if (absDiffY > 50 || absDiffX > 50) {
                    // 2: vertical swipe, 1: horizontal swipe
                    this.swipeDirection = absDiffY > absDiffX * 2 ? 2 : 1;
                }
                if (this.swipeDirection == 2) {
                    // Moving the origin after each step of more than 10 pixels means each callback
                    // covers only the movement since the last report.
                    boolean moved = absDiffY > 10;
                    if (moved) {
                        this.downY = currentY;
                    }
                    if (moved) {
                        // Screen y grows downward, so a positive diffY means the finger is now
                        // above the origin and moved up.
                        if (diffY > 0) {
                            moveDirection = 1;
                        }
                        if (this.touchListener != null) {
                            if (moveDirection == 1) {
                                this.touchListener.onRefresh();
                            } else {
                                this.touchListener.onHide();
                            }
                            // onShow runs after both onRefresh and onHide, and only when
                            // touchListener is set.
                            this.touchListener.onShow();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        // Every event, including those that fired callbacks, still goes on to the children
        // unchanged.
        return super.dispatchTouchEvent(event);
    }
}
