/*
 * Lets a CoordinatorLayout child be dragged and flung vertically by moving the top and bottom
 * offset that ViewOffsetBehavior keeps. Method a decides whether to intercept a touch stream and b
 * handles it. Both share the pointer id, last Y, dragging flag and one VelocityTracker, so a
 * gesture seen by a carries on in b. Dragging needs canDrag to return true, which it does not by
 * default. Offsets move between getMinOffset (minus the child height by default) and 0, and a
 * release flings the child through FlingRunnable.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class SwipeDragBehavior<V extends View> extends ViewOffsetBehavior<V> {
    /**
     * Created lazily on the first fling and reused; FlingRunnable reads it on every frame.
     */
    FlingScroller mScroller;
    /**
     * At most one fling runnable is posted; a new fling removes the old one from the view first.
     */
    private Runnable mFlingRunnable;
    private boolean mIsBeingDragged;
    /**
     * -1 means no pointer is being tracked.
     */
    private int mActivePointerId = -1;
    private int mLastMotionY;
    /**
     * Stays -1 until the first touch event, which reads the scaled slop from ViewConfiguration.
     */
    private int mTouchSlop = -1;
    private VelocityTracker mVelocityTracker;

    public SwipeDragBehavior() {
    }

    public SwipeDragBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean a(CoordinatorLayout parent, V child, MotionEvent ev) {
        boolean shouldIntercept = true;
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        // A move while already dragging is intercepted at once, with no more bookkeeping; the
        // action values are MotionEvent's 0 down, 1 up, 2 move and 3 cancel.
        if (ev.getAction() != 2 || !mIsBeingDragged) {
            switch (MotionEventCompat.getActionMasked(ev)) {
                case 0:
                    mIsBeingDragged = false;
                    int viewX = (int) ev.getX();
                    int viewY = (int) ev.getY();
                    // Pointer and velocity tracking start only for a down inside the child while
                    // canDrag is true; otherwise nothing is recorded for this gesture.
                    if (canDrag() && parent.isPointInChildBounds(child, viewX, viewY)) {
                        mLastMotionY = viewY;
                        mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                        ensureVelocityTracker();
                    }
                    break;
                case 2:
                    int pointerId = mActivePointerId;
                    if (pointerId != -1) {
                        int pointerIndex = MotionEventCompat.findPointerIndex(ev, pointerId);
                        if (pointerIndex != -1) {
                            int y = (int) MotionEventCompat.getY(ev, pointerIndex);
                            // The drag starts once the finger moves more than the slop from the
                            // last Y, e.g. slop 8, down at 100 and a move to 109.
                            if (Math.abs(y - mLastMotionY) > mTouchSlop) {
                                mIsBeingDragged = true;
                                mLastMotionY = y;
                            }
                        }
                    }
                    break;
                case 1:
                case 3:
                    mIsBeingDragged = false;
                    mActivePointerId = -1;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                        break;
                    }
                    break;
            }
            if (mVelocityTracker != null) {
                mVelocityTracker.addMovement(ev);
            }
            // A stream is taken over only after the slop has been passed.
            shouldIntercept = mIsBeingDragged;
        }
        return shouldIntercept;
    }

    @Override
    public final boolean b(CoordinatorLayout parent, V child, MotionEvent ev) {
        int pointerIndex;
        if (mTouchSlop < 0) {
            mTouchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        switch (MotionEventCompat.getActionMasked(ev)) {
            case 0:
                int viewX = (int) ev.getX();
                int viewY = (int) ev.getY();
                // A down outside the child, or with canDrag false, returns false, so the rest of
                // the gesture is not handled here.
                if (parent.isPointInChildBounds(child, viewX, viewY) && canDrag()) {
                    mLastMotionY = viewY;
                    mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                    ensureVelocityTracker();
                    break;
                } else {
                    return false;
                }
            case 1:
                VelocityTracker velocityTracker = mVelocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // The velocity is in pixels per second, and the fling bound is minus the drag
                    // range, the child height by default.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yvel = VelocityTrackerCompat.getYVelocity(velocityTracker, mActivePointerId);
                    fling(parent, child, -getDragRange(child), yvel);
                }
            // Up falls through to cancel after starting the fling, so both reset the pointer, the
            // drag flag and the tracker.
            case 3:
                this.mIsBeingDragged = false;
                this.mActivePointerId = -1;
                if (this.mVelocityTracker != null) {
                    this.mVelocityTracker.recycle();
                    this.mVelocityTracker = null;
                    break;
                }
                break;
            case 2:
                pointerIndex = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                if (pointerIndex != -1) {
                    int y = (int) MotionEventCompat.getY(ev, pointerIndex);
                    int dy = mLastMotionY - y;
                    if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                        mIsBeingDragged = true;
                        // The slop is taken off the first delta so the child does not jump, e.g.
                        // slop 8, last Y 100 and Y 112 give dy -12, reduced to -4.
                        dy = dy > 0 ? dy - mTouchSlop : dy + mTouchSlop;
                    }
                    if (mIsBeingDragged) {
                        mLastMotionY = y;
                        // Moving the finger up gives a positive dy, which lowers the offset toward
                        // getMinOffset, and the offset never rises above 0.
                        scrollByDelta(parent, child, dy, getMinOffset(child), 0);
                    }
                    break;
                }
                // A move whose tracked pointer is gone is not consumed.
                return false;
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(ev);
        }
        return true;
    }

    public final int scrollBy(CoordinatorLayout parent, V child, int offset) {
        // Offset is an absolute target, not a delta; the widest bounds make setScrollOffset apply
        // it unclamped.
        return setScrollOffset(parent, child, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Acts only when minOffset is non-zero and the current offset lies within the bounds; it
     * returns old minus new, e.g. 0 to -30 returns 30, or 0 when nothing changed.
     */
    public int setScrollOffset(CoordinatorLayout parent, V child, int newOffset, int minOffset, int maxOffset) {
        int curOffset = getTopAndBottomOffset();
        int consumed = 0;
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            newOffset = RangeUtils.clamp(newOffset, minOffset, maxOffset);
            if (curOffset != newOffset) {
                setTopAndBottomOffset(newOffset);
                consumed = curOffset - newOffset;
            }
        }
        return consumed;
    }

    public int getScrollOffset() {
        return getTopAndBottomOffset();
    }

    public final int scrollByDelta(CoordinatorLayout parent, V child, int dy, int minOffset, int maxOffset) {
        // Subtracts dy from the current offset, e.g. offset -10 with dy 20 asks for -30.
        return setScrollOffset(parent, child, getScrollOffset() - dy, minOffset, maxOffset);
    }

    public final boolean fling(CoordinatorLayout parent, V layout, int minOffset, float yvel) {
        if (this.mFlingRunnable != null) {
            layout.removeCallbacks(this.mFlingRunnable);
            this.mFlingRunnable = null;
        }
        if (this.mScroller == null) {
            this.mScroller = FlingScroller.create(layout.getContext(), null);
        }
        // The scroller starts from the current offset with the rounded velocity and minOffset as a
        // bound; a runnable is posted only while computeScrollOffset returns true.
        this.mScroller.fling(getTopAndBottomOffset(), 0, Math.round(yvel), 0, 0, minOffset, 0);
        if (this.mScroller.computeScrollOffset()) {
            this.mFlingRunnable = new FlingRunnable(parent, layout);
            ViewScrollHelper.postOnAnimation(layout, this.mFlingRunnable);
            return true;
        }
        return false;
    }

    /**
     * The default false keeps the behavior inert; a subclass enables dragging by overriding this.
     */
    public boolean canDrag() {
        return false;
    }

    public int getDragRange(V layout) {
        return layout.getHeight();
    }

    public int getMinOffset(V layout) {
        return -layout.getHeight();
    }

    private void ensureVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    final class FlingRunnable implements Runnable {
        private final CoordinatorLayout layout;
        private final V view;

        FlingRunnable(CoordinatorLayout parent, V child) {
            this.layout = parent;
            this.view = child;
        }

        @Override
        public final void run() {
            // Each frame moves the child to the scroller's current Y as an absolute offset, then
            // posts itself again until computeScrollOffset returns false.
            if (this.view != null && SwipeDragBehavior.this.mScroller != null && SwipeDragBehavior.this.mScroller.computeScrollOffset()) {
                SwipeDragBehavior.this.scrollBy(this.layout, this.view, SwipeDragBehavior.this.mScroller.getCurrY());
                ViewScrollHelper.postOnAnimation(this.view, this);
            }
        }
    }
}
