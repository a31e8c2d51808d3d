/*
 * Wraps a floating window's content in a FrameLayout that the manager hands to the window manager.
 * The constructor asks the window for its WindowFlags and StandOutLayoutParams, turns those flags
 * into WindowManager flags on the params, and lets the window fill an inner body view. Body
 * touches run through onTouchBody, which starts or cancels the long-press timer, gives the window
 * the first chance at each event and otherwise drags the window through Editor and the manager.
 * touchInfo carries a gesture's state from ACTION_DOWN to ACTION_UP, and visibility is read and
 * written by FloatWindowManager while it shows, hides and closes the host.
 */
package unnamed;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import standout.StandOutLayoutParams;

/**
 * The view a {@link WindowBase} lives in: the manager adds it to the window manager with the
 * window's StandOutLayoutParams. It passes body touches to the window, drags movable windows,
 * detects long presses and forwards outside touches and the back key.
 */
public class FloatDialogHost extends FrameLayout {
    /**
     * VISIBILITY_VISIBLE means added and shown. VISIBILITY_TRANSITION means a hide is under way
     * until the manager's finishAnimation removes the view and sets VISIBILITY_GONE.
     */
    public static final int VISIBILITY_GONE = 0;
    public static final int VISIBILITY_VISIBLE = 1;
    public static final int VISIBILITY_TRANSITION = 2;

    public final FloatWindowManager manager;
    public final WindowBase window;
    /** The window's id, the hashCode of its class. */
    public final int containerId;
    /** The window's WindowFlags; the window may change them while shown. */
    public int flags;
    public int visibility = VISIBILITY_GONE;
    /**
     * The Bundle from the latest showWindow call for this host.
     */
    public Bundle data;
    /**
     * Written on ACTION_DOWN and by handleMove, and readable by the window's touch callbacks.
     * moving and longPressed are reset only after the window has seen ACTION_UP or ACTION_CANCEL.
     */
    public final TouchInfo touchInfo = new TouchInfo();
    /**
     * Kept so that getLayoutParams has params before the host is attached; setLayoutParams keeps
     * it current.
     */
    private StandOutLayoutParams params;
    private final FrameLayout body;
    /**
     * Posted on ACTION_DOWN when the window handles long clicks. It is removed on up, on cancel or
     * on a move past the touch slop, so it runs only for a finger held still for the whole
     * long-press timeout.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            touchInfo.longPressed = true;
            window.onLongPressed();
        }
    };

    public FloatDialogHost(FloatWindowManager manager, WindowBase window) {
        super(manager.service);
        this.manager = manager;
        this.window = window;
        this.containerId = window.windowId;
        this.flags = window.onRequestWindowFlags();
        this.params = window.onRequestLayoutParams();
        // Either flag gives the params the focus flag, because the back key reaches
        // dispatchKeyEvent only in a window that can take key focus.
        if (StandOutUtils.hasFlags(flags, WindowFlags.FLAG_FOCUSABLE)
                || StandOutUtils.hasFlags(flags, WindowFlags.FLAG_INTERCEPT_BACK_KEY)) {
            params.setFocusFlag(true);
        }
        // Without FLAG_WATCH_OUTSIDE_TOUCH the system sends no ACTION_OUTSIDE events, so the
        // outside branch of dispatchTouchEvent never runs.
        if (StandOutUtils.hasFlags(flags, WindowFlags.FLAG_WATCH_OUTSIDE_TOUCH)) {
            params.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }
        if (StandOutUtils.hasFlags(flags, WindowFlags.FLAG_NOT_TOUCHABLE)) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        if (StandOutUtils.hasFlags(flags, WindowFlags.FLAG_NO_LIMITS)) {
            params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        // The body is child 0, and the manager runs its show, hide and close animations on
        // getChildAt(0).
        body = new FrameLayout(manager.service);
        body.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchBody(v, event);
            }
        });
        // The window attaches its content to the body before the body joins the host.
        window.onCreateAndAttachView(body);
        addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public StandOutLayoutParams getLayoutParams() {
        // Once setLayoutParams or the window manager has given the view StandOutLayoutParams,
        // those are returned; before that, the params field is returned.
        ViewGroup.LayoutParams current = super.getLayoutParams();
        if (current instanceof StandOutLayoutParams) {
            return (StandOutLayoutParams) current;
        }
        return params;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof StandOutLayoutParams) {
            params = (StandOutLayoutParams) layoutParams;
        }
        super.setLayoutParams(layoutParams);
    }

    /** The window's position on screen. */
    public Point getOffset() {
        StandOutLayoutParams lp = getLayoutParams();
        return new Point(lp.x, lp.y);
    }

    public Editor edit() {
        return new Editor();
    }

    private boolean onTouchBody(View view, MotionEvent event) {
        // A window flagged HIDDEN takes no part in the gesture. The long-press timer, focus and
        // dragging are all skipped, and the touch is not consumed.
        if (StandOutUtils.hasFlags(flags, WindowFlags.HIDDEN)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay fixed while the window itself moves under the
                // finger, so drag distances are not skewed by the window's own movement.
                touchInfo.firstX = touchInfo.lastX = (int) event.getRawX();
                touchInfo.firstY = touchInfo.lastY = (int) event.getRawY();
                touchInfo.moving = false;
                touchInfo.longPressed = false;
                // Clears any timer left by an earlier gesture before a new one may be posted.
                removeCallbacks(longPressRunnable);
                if (window.handleLongClick()) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                // Every touch-down tries to give this window key focus; focus ignores repeats and
                // NOT_FOCUSABLE windows.
                manager.focus(containerId);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving farther than the scaled touch slop from the first point cancels the
                // pending long press while the finger stays down. With a slop of 16, for example,
                // a move of 17 pixels cancels it.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getRawX() - touchInfo.firstX) > slop
                        || Math.abs(event.getRawY() - touchInfo.firstY) > slop) {
                    removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }
        // The window sees every event first. Only when it returns false is the event used for
        // dragging.
        boolean consumed = window.onTouchBody(this, view, event);
        // Dragging needs MOVABLE without FLAG_NOT_MOVABLE, and onPrepareMove must return false.
        // ACTION_DOWN also goes through handleMove, which ignores it, but it still counts as
        // consumed, so the later moves keep arriving.
        if (!consumed && StandOutUtils.hasFlags(flags, WindowFlags.MOVABLE)
                && !StandOutUtils.hasFlags(flags, WindowFlags.FLAG_NOT_MOVABLE) && !window.onPrepareMove()) {
            handleMove(view, event);
            consumed = true;
        }
        // Reset only after the window has handled the up or cancel, so its callback can still read
        // whether the gesture was a drag or a long press.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchInfo.longPressed = false;
            touchInfo.moving = false;
        }
        // FLAG_BODY_TOUCH_ENABLE claims the event even when neither the window nor dragging used
        // it.
        return consumed || StandOutUtils.hasFlags(flags, WindowFlags.FLAG_BODY_TOUCH_ENABLE);
    }

    /** Drags the window by the distance the finger moved once it passed the threshold. */
    private void handleMove(View view, MotionEvent event) {
        // Worked example with a threshold of 10: the finger goes down at x 100. A move to 105 only
        // records lastX as 105. A move to 112 is 12 from the start, so moving turns on and the
        // window shifts by 112 - 105 = 7, not by 12. Once moving is set, each later move shifts
        // the window by the step since the last event.
        StandOutLayoutParams lp = getLayoutParams();
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return;
        }
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int dx = rawX - touchInfo.lastX;
        int dy = rawY - touchInfo.lastY;
        touchInfo.lastX = rawX;
        touchInfo.lastY = rawY;
        if (touchInfo.moving || Math.abs(rawX - touchInfo.firstX) >= lp.threshold
                || Math.abs(rawY - touchInfo.firstY) >= lp.threshold) {
            touchInfo.moving = true;
            edit().setPosition(lp.x + dx, lp.y + dy).commit();
            window.onMove(this, view, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE is reported to the window twice: through handleOutSideAction, and through
        // onTouchBody with the host as both views. It is never passed on to the children.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            window.handleOutSideAction();
            window.onTouchBody(this, this, event);
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is always consumed, on both down and up, so the system never handles it;
        // the window hears only the release.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                window.onBackKeyPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Where a touch started and last was, in screen pixels. */
    public static final class TouchInfo {
        /**
         * firstX and firstY are set on ACTION_DOWN; lastX and lastY follow every drag step in
         * handleMove.
         */
        public int firstX, firstY, lastX, lastY;
        public boolean moving;
        public boolean longPressed;
    }

    /** Changes the window's position; commit applies it to the shown window. */
    public final class Editor {
        /**
         * With KEEP_INSIDE_SCREEN the new values are clamped after they are applied. On a
         * 1080-pixel-wide screen, a 200-pixel-wide window asked to go to x 1000 stops at 880, and
         * x -50 becomes 0. Before the first layout getWidth is 0, so lp.width is used instead, and
         * a negative MATCH_PARENT or WRAP_CONTENT value counts as 0.
         */
        public Editor setPosition(int x, int y) {
            StandOutLayoutParams lp = getLayoutParams();
            if (x != StandOutLayoutParams.AUTO_POSITION) {
                lp.x = x;
            }
            if (y != StandOutLayoutParams.AUTO_POSITION) {
                lp.y = y;
            }
            if (StandOutUtils.hasFlags(flags, WindowFlags.KEEP_INSIDE_SCREEN)) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                int width = getWidth() > 0 ? getWidth() : Math.max(lp.width, 0);
                int height = getHeight() > 0 ? getHeight() : Math.max(lp.height, 0);
                lp.x = Math.max(0, Math.min(lp.x, metrics.widthPixels - width));
                lp.y = Math.max(0, Math.min(lp.y, metrics.heightPixels - height));
            }
            return this;
        }

        /**
         * The manager passes the params on to the window manager only while the host is attached
         * and not gone; otherwise they are only stored on the host.
         */
        public void commit() {
            manager.updateViewLayout(containerId, getLayoutParams());
        }
    }
}
