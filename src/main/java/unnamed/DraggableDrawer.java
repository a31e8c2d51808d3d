/*
 * Keeps the state of a drawer dragged by touch and moves its content between offsets. setOffset
 * records a float offset and asks the subclass for layout only when the whole-pixel value changes.
 * animateOffsetTo starts a Scroller, and postAnimationInvalidate steps it once per animation frame
 * through dragRunnable until the final offset, then sets the drawer state. Both containers use
 * hardware layers while animating and drop them when the animation ends or is stopped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import cn.brivovia.library.uilib.generic.menudrawer.MenuDrawer;

/**
 * A drawer the user drags open and closed: touch tracking state, the offset of the content and
 * the animation that settles it open or closed. Subclasses lay out the containers for an offset
 * (setOffsetPixels) and handle the touch events.
 */
public abstract class DraggableDrawer extends MenuDrawer {

    /**
     * Told whether a child view under the finger can itself be dragged by delta.
     */
    public interface OnInterceptMoveEventListener {
        boolean isViewDraggable(View v, int delta, int x, int y);
    }

    /**
     * Limits the layer switching in startLayerTranslation to API level 14 and up.
     */
    protected static final boolean useTranslations = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    protected boolean isDragging;
    protected VelocityTracker velocityTracker;
    protected int maxVelocity;
    protected int touchSlop;
    protected float lastMotionX;
    protected float lastMotionY;
    protected float initialMotionX;
    protected float initialMotionY;
    /**
     * Set to INVALID_POINTER_ID in init; the velocity getters read the tracker for this pointer.
     */
    protected int activePointerId;
    protected FloatScroller peekScroller;
    protected OnInterceptMoveEventListener interceptMoveListener;
    private Scroller scroller;
    private int closeEnough;
    /**
     * Tracks whether layers are on, so start and stop each change the layer type only once.
     */
    private boolean layerTypeHardware;
    /**
     * Created once in init, so the same instance can be posted and later removed with
     * removeCallbacks.
     */
    private Runnable dragRunnable;

    protected DraggableDrawer(Activity activity, int dragMode) {
        super(activity, dragMode);
    }

    public DraggableDrawer(Context context) {
        super(context);
    }

    public DraggableDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        scroller = new Scroller(context, new DecelerateInterpolator(2f));
        peekScroller = new FloatScroller();
        // An offset within 3 dp of zero counts as closed for isCloseEnough.
        closeEnough = dpToPx(3);
        dragRunnable = new Runnable() {
            @Override
            public void run() {
                postAnimationInvalidate();
            }
        };
    }

    /**
     * Lays the containers out for the given offset.
     */
    protected abstract void setOffsetPixels(int offsetPixels);

    protected abstract void peek();

    /**
     * Moves the content to offsetPixels; the menu is visible whenever the offset is not 0.
     */
    protected void setOffset(float offsetPixels) {
        // Both offsets are truncated, so a move from 10.2 to 10.8 updates currentOffset but skips
        // layout and leaves menuVisible as it was.
        final int oldOffset = (int) currentOffset;
        final int newOffset = (int) offsetPixels;
        currentOffset = offsetPixels;
        if (newOffset != oldOffset) {
            setOffsetPixels(newOffset);
            menuVisible = newOffset != 0;
        }
    }

    protected boolean isCloseEnough() {
        return Math.abs(currentOffset) <= closeEnough;
    }

    /**
     * An upward drag goes to the drawer while it is (partly) open.
     */
    protected boolean isDrawerDragAllowed() {
        return menuVisible;
    }

    protected float getXVelocity(VelocityTracker tracker) {
        return tracker.getXVelocity(activePointerId);
    }

    protected float getYVelocity(VelocityTracker tracker) {
        return tracker.getYVelocity(activePointerId);
    }

    protected void endDrag() {
        isDragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    protected void stopAnimation() {
        // The pending frame is removed first, so no posted step moves the offset after the abort.
        removeCallbacks(dragRunnable);
        scroller.abortAnimation();
        stopLayerTranslation();
    }

    protected void endPeek() {
        peekScroller.abortAnimation();
        stopLayerTranslation();
    }

    protected void startLayerTranslation() {
        if (useTranslations && !layerTypeHardware) {
            layerTypeHardware = true;
            contentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            menuContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void stopLayerTranslation() {
        if (layerTypeHardware) {
            layerTypeHardware = false;
            contentContainer.setLayerType(View.LAYER_TYPE_NONE, null);
            menuContainer.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Settles the drawer at position. The duration follows the fling velocity when there is one,
     * otherwise the distance (600 ms for a full menuSize), at most 600 ms.
     */
    protected void animateOffsetTo(int position, int velocity, boolean animate) {
        // Any drag or peek is ended first, so only this animation moves the offset.
        endDrag();
        endPeek();
        final int startX = (int) currentOffset;
        final int dx = position - startX;
        // With no distance or no animation the offset jumps: the state becomes 0 at position 0 and
        // 8 anywhere else, and layers are turned off.
        if (dx == 0 || !animate) {
            setOffset(position);
            setDrawerState(position == 0 ? 0 : 8);
            stopLayerTranslation();
            return;
        }
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            // With a velocity, the time is four times the travel time at that speed: dx 300 px at
            // 3000 px/s gives 100 ms, so 400 ms.
            duration = 4 * Math.round(1000.f * Math.abs((float) dx / velocity));
        } else {
            // Without a velocity, the time scales with the share of menuSize: dx 150 of a 300
            // menuSize gives 300 ms.
            duration = (int) (600.f * Math.abs((float) dx / menuSize));
        }
        duration = Math.min(duration, 600);
        // A positive dx sets state 4 and a negative one state 1, until postAnimationInvalidate
        // sets the final state.
        setDrawerState(dx > 0 ? 4 : 1);
        scroller.startScroll(startX, 0, dx, 0, duration);
        startLayerTranslation();
        postAnimationInvalidate();
    }

    private void postAnimationInvalidate() {
        // While the scroller runs, the offset follows its current x, and the step reposts itself
        // on the next frame until x reaches the final x.
        if (scroller.computeScrollOffset()) {
            final int x = scroller.getCurrX();
            if (x != (int) currentOffset) {
                setOffset(x);
            }
            if (x != scroller.getFinalX()) {
                postOnAnimation(dragRunnable);
                return;
            }
        }
        // Reached when the scroller is done or at its final x. The offset snaps to the final x,
        // and the state becomes 0 at 0 or 8 otherwise.
        scroller.abortAnimation();
        final int finalX = scroller.getFinalX();
        setOffset(finalX);
        setDrawerState(finalX == 0 ? 0 : 8);
        stopLayerTranslation();
    }

    /**
     * Whether a child of the container the finger is on can scroll by dx / dy itself, as the
     * interceptMoveListener tells.
     */
    protected boolean canChildrenScroll(int dx, int dy, int x, int y) {
        // The container the finger is on is the menu while it is visible, otherwise the content.
        final ViewGroup container = menuVisible ? menuContainer : contentContainer;
        switch (getPosition()) {
            case LEFT:
            case RIGHT:
                // Left and right drawers test the horizontal delta, and the others test the
                // vertical one; coordinates become relative to the container.
                return canChildScroll(container, false, dx, x - ViewBounds.getLeft(container), y - ViewBounds.getTop(container));
            default:
                return canChildScroll(container, false, dy, x - ViewBounds.getLeft(container), y - ViewBounds.getTop(container));
        }
    }

    private boolean canChildScroll(View v, boolean checkV, int delta, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            // Children are tried from last to first, so the one drawn on top is asked first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                final int childLeft = ViewBounds.getLeft(child);
                final int childTop = ViewBounds.getTop(child);
                // The hit test uses parent coordinates, and the recursion passes coordinates
                // relative to the child.
                if (x >= childLeft && x < ViewBounds.getRight(child) && y >= childTop && y < ViewBounds.getBottom(child)
                        && canChildScroll(child, true, delta, x - childLeft, y - childTop)) {
                    return true;
                }
            }
        }
        // The container itself is passed with checkV false, so only its descendants are asked.
        // interceptMoveListener must be set before any descendant is hit.
        return checkV && interceptMoveListener.isViewDraggable(v, delta, x, y);
    }

    /**
     * Moves a float from start by delta over duration ms.
     */
    public static final class FloatScroller {
        private float start;
        private float delta;
        private int duration;
        private long startTime;
        private boolean finished = true;

        public void startScroll(float start, float delta, int duration) {
            this.start = start;
            this.delta = delta;
            this.duration = duration;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.finished = false;
        }

        public void abortAnimation() {
            finished = true;
        }
    }
}
