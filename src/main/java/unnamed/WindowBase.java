/*
 * Base of a floating window run by a FloatWindowManager. Subclasses must supply layout params and
 * build their views into a frame; the manager then calls the other hooks as the window is shown,
 * hidden, closed, touched or sent commands. Visibility is not stored here: isShowing looks the
 * host up in the manager by windowId every time. By default a window sets no flags, fades in and
 * out, and every hook does nothing and cancels nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import standout.StandOutLayoutParams;

/**
 * One floating window kept by a {@link FloatWindowManager}, identified by its class's hashCode.
 * Its views live in a {@link FloatDialogHost} that the manager adds to the window manager.
 * The on* callbacks returning boolean cancel the step when they return true.
 */
public abstract class WindowBase {
    public final FloatWindowManager manager;
    /**
     * The key the manager uses to find this window's host.
     */
    public final int windowId;
    /** The bundle the window was created with. */
    Bundle bundleParams;

    public WindowBase(FloatWindowManager manager, int windowId) {
        this.manager = manager;
        this.windowId = windowId;
    }

    public FloatWindowManager getWindowManager() {
        return manager;
    }

    public Bundle getBundleParams() {
        return bundleParams;
    }

    /** True while the window is on screen (shown, and not hidden or closed since). */
    public boolean isShowing() {
        // A null host means the manager holds no window for this id, and that counts as not
        // showing.
        FloatDialogHost host = manager.getWindow(windowId);
        return host != null && host.visibility == FloatDialogHost.VISIBILITY_VISIBLE;
    }

    /**
     * Required; each window decides its own size and position.
     */
    public abstract StandOutLayoutParams onRequestLayoutParams();

    /**
     * Subclasses add their content views to the frame they are given.
     */
    public abstract void onCreateAndAttachView(FrameLayout frame);

    /**
     * FLAG_DEFAULT is 0, so no WindowFlags bit is set unless a subclass overrides this.
     */
    public int onRequestWindowFlags() {
        return WindowFlags.FLAG_DEFAULT;
    }

    public Animation getShowAnimation() {
        // The animations load from the manager's service, so that context must exist before any
        // show, hide or close.
        return AnimationUtils.loadAnimation(manager.service, android.R.anim.fade_in);
    }

    public Animation getHideAnimation() {
        return AnimationUtils.loadAnimation(manager.service, android.R.anim.fade_out);
    }

    public Animation getCloseAnimation() {
        // By default closing uses the same fade-out as hiding.
        return AnimationUtils.loadAnimation(manager.service, android.R.anim.fade_out);
    }

    /** Called before the host is added, while its layout params can still be changed. */
    public void onPrepareShow(FloatDialogHost container, FloatDialogHost focused) {
    }

    public boolean onShown(FloatDialogHost host, Bundle data) {
        return false;
    }

    /** Called when a window already on screen is shown again. */
    public void onReShown(FloatDialogHost host, Bundle data) {
    }

    public boolean onHidden(FloatDialogHost host) {
        return false;
    }

    public boolean onClosed(FloatDialogHost host) {
        return false;
    }

    /** True consumes the touch, so a movable window is not dragged by it. */
    public boolean onTouchBody(FloatDialogHost host, View view, MotionEvent event) {
        return false;
    }

    public void onMove(FloatDialogHost host, View view, MotionEvent event) {
    }

    /** True while the window prepares a move of its own, so touches do not drag it. */
    protected boolean onPrepareMove() {
        return false;
    }

    /** True to have long presses detected and sent to onLongPressed. */
    public boolean handleLongClick() {
        return false;
    }

    public void onLongPressed() {
    }

    public boolean onReceiveCommand(int command, Bundle data) {
        return false;
    }

    /** A command for the part of this window of class target; FragmentWindow routes it there. */
    public boolean onReceiveCommand(Class target, int command, Bundle data) {
        // The default ignores target and falls back to the two-argument overload, so a plain
        // window handles every command the same way.
        return onReceiveCommand(command, data);
    }

    /** A touch outside the window (FLAG_WATCH_OUTSIDE_TOUCH). */
    public boolean handleOutSideAction() {
        return false;
    }

    public void onBackKeyPressed() {
    }
}
