/*
 * Tracks the floating windows of one service in two places: windows maps ids to WindowBase objects
 * for this manager, and the static registry maps service class and id to hosts. showWindow creates
 * the window by reflection if needed, then builds and registers its host and adds it to the window
 * manager. hideWindow and closeWindow set the host to TRANSITION or GONE. finishAnimation, run at
 * once or after the animation, removes the view and, for a close, drops both records. A true
 * return from any WindowBase hook stops the step it belongs to.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.WindowManager;
import android.view.animation.Animation;

import java.lang.reflect.Constructor;

import standout.StandOutLayoutParams;
import standout.StandOutWindowService;

/**
 * Keeps the windows of one StandOutWindowService: creates each {@link WindowBase} (one per class,
 * id = the class's hashCode), adds its {@link FloatDialogHost} to the window manager with the
 * window's StandOutLayoutParams, and hides, closes and sends commands to them.
 */
public final class FloatWindowManager {
    /** Hosts by service class and id; static so they outlive one manager, as windows do. */
    public static final WindowRegistry registry = new WindowRegistry();

    public final StandOutWindowService service;
    /**
     * Windows created by this manager, keyed by their class hashCode. Hosts live in the registry,
     * so a window can exist here without a host.
     */
    public final SparseArray<WindowBase> windows = new SparseArray<WindowBase>();
    private final WindowManager windowManager;
    /**
     * Set by focus and cleared when its host is removed; switchWindow treats it as the current
     * window.
     */
    private FloatDialogHost focusedWindow;

    public FloatWindowManager(StandOutWindowService service) {
        this.service = service;
        this.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
    }

    public static boolean hasWindow(Class<? extends StandOutWindowService> serviceClass,
                                    Class<? extends WindowBase> windowClass) {
        // The id is the window class's hashCode, the same key createWindow uses.
        return windowClass != null && registry.hasWindow(windowClass.hashCode(), serviceClass);
    }

    /** A copy of the ids, so windows may close while the caller iterates. */
    public int[] getIds() {
        int[] ids = new int[windows.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = windows.keyAt(i);
        }
        return ids;
    }

    public FloatDialogHost getWindow(int id) {
        return registry.getWindow(id, service.getClass());
    }

    /** Returns the window of this class, creating it (without showing it) on first use. */
    public WindowBase createWindow(Class<? extends WindowBase> cls, Bundle data) {
        int id = cls.hashCode();
        WindowBase window = windows.get(id);
        if (window != null) {
            return window;
        }
        try {
            // The window class needs a constructor taking (FloatWindowManager, int or Integer),
            // private ones included. Without one, or if it throws, null is returned and nothing is
            // recorded.
            for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 2 && types[0] == FloatWindowManager.class
                        && (types[1] == Integer.class || types[1] == int.class)) {
                    constructor.setAccessible(true);
                    window = (WindowBase) constructor.newInstance(this, id);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        if (window != null) {
            // data is stored only when the window is created. A later call returns the existing
            // window and ignores data, which then reaches the window only through showWindow's
            // callbacks.
            window.bundleParams = data;
            windows.put(id, window);
        }
        return window;
    }

    public void showWindow(Class<? extends WindowBase> cls, Bundle data) {
        WindowBase window = createWindow(cls, data);
        if (window == null) {
            return;
        }
        FloatDialogHost host = getWindow(window.windowId);
        // An already visible window is not added again; it only gets the new data through
        // onReShown.
        if (host != null && host.visibility == FloatDialogHost.VISIBILITY_VISIBLE) {
            host.data = data;
            window.onReShown(host, data);
            return;
        }
        if (host == null) {
            host = new FloatDialogHost(this, window);
            registry.putWindow(window.windowId, service.getClass(), host);
        }
        host.data = data;
        // The window sees the previously focused host before it is shown.
        window.onPrepareShow(host, focusedWindow);
        // A true return means the window handles showing itself. The host stays registered but not
        // visible, and is not added.
        if (window.onShown(host, data)) {
            return;
        }
        // Set before addView, so that a finishAnimation still pending from an earlier hide finds
        // the host visible and leaves it on screen.
        host.visibility = FloatDialogHost.VISIBILITY_VISIBLE;
        Animation animation = window.getShowAnimation();
        try {
            // A host whose hide animation is still running is on screen already.
            if (host.getParent() == null) {
                windowManager.addView(host, host.getLayoutParams());
            }
            if (animation != null) {
                host.getChildAt(0).startAnimation(animation);
            }
        } catch (Exception e) {
            // The window manager refused the window (no overlay permission on the device).
            Logger.error(e);
            host.visibility = FloatDialogHost.VISIBILITY_GONE;
            return;
        }
        // The service is told after every successful show; finishAnimation calls it after every
        // removal.
        service.updateForeground();
    }

    /**
     * Hides a shown window. A window without FLAG_HIDE_ENABLE is closed instead. With immediately
     * set the view goes at once, without the hide animation.
     */
    public void hideWindow(WindowBase window, boolean immediately) {
        FloatDialogHost host = getWindow(window.windowId);
        if (host == null) {
            return;
        }
        // Without FLAG_HIDE_ENABLE, a hide request becomes a full close, with its animation and
        // the removal of the records.
        if (!StandOutUtils.hasFlags(host.flags, WindowFlags.FLAG_HIDE_ENABLE)) {
            closeWindow(window);
            return;
        }
        // Hosts already hiding or gone are left alone, so a second hide during the animation does
        // nothing.
        if (host.visibility != FloatDialogHost.VISIBILITY_VISIBLE) {
            return;
        }
        if (window.onHidden(host)) {
            return;
        }
        // TRANSITION tells finishAnimation to keep the host registered and only set it to GONE.
        host.visibility = FloatDialogHost.VISIBILITY_TRANSITION;
        Animation animation = immediately ? null : window.getHideAnimation();
        if (animation != null) {
            // The listener is given the same arguments as finishAnimation. With immediately set,
            // or with no animation, finishAnimation runs right away.
            animation.setAnimationListener(new AnimationEndListener(this, window.windowId, host, window));
            host.getChildAt(0).startAnimation(animation);
        } else {
            finishAnimation(this, window.windowId, host, window);
        }
    }

    public void closeWindow(WindowBase window) {
        FloatDialogHost host = getWindow(window.windowId);
        if (host == null) {
            // A window created but never shown has no host, so only its record is dropped.
            windows.remove(window.windowId);
            return;
        }
        // A true return from onClosed leaves the window and its host as they are.
        if (window.onClosed(host)) {
            return;
        }
        // A hidden host is off screen already: only the records go.
        if (host.visibility != FloatDialogHost.VISIBILITY_VISIBLE) {
            host.visibility = FloatDialogHost.VISIBILITY_GONE;
            forget(window.windowId);
            return;
        }
        // GONE is set before the animation so that finishAnimation takes the close path and
        // forgets the records.
        host.visibility = FloatDialogHost.VISIBILITY_GONE;
        Animation animation = window.getCloseAnimation();
        if (animation != null) {
            animation.setAnimationListener(new AnimationEndListener(this, window.windowId, host, window));
            host.getChildAt(0).startAnimation(animation);
        } else {
            finishAnimation(this, window.windowId, host, window);
        }
    }

    public void closeByClass(Class<? extends WindowBase> cls) {
        // Only windows this manager created can be closed by class.
        WindowBase window = windows.get(cls.hashCode());
        if (window != null) {
            closeWindow(window);
        }
    }

    /**
     * Ends a hide (the host stays registered, to be shown again) or a close (host and window are
     * forgotten) once its animation is over.
     */
    static void finishAnimation(FloatWindowManager manager, int id, FloatDialogHost host, WindowBase window) {
        // Shown again while hiding: it stays.
        if (host.visibility == FloatDialogHost.VISIBILITY_VISIBLE) {
            return;
        }
        try {
            // A failed removal is logged, and the records are updated all the same.
            manager.windowManager.removeView(host);
        } catch (Exception e) {
            Logger.error(e);
        }
        // TRANSITION marks a hide, which keeps the host for a later show. GONE marks a close,
        // which drops the host from the registry and the window from windows.
        if (host.visibility == FloatDialogHost.VISIBILITY_TRANSITION) {
            host.visibility = FloatDialogHost.VISIBILITY_GONE;
        } else {
            manager.forget(id);
        }
        // Cleared so that focusing this host again after it returns is not skipped as a repeat.
        if (manager.focusedWindow == host) {
            manager.focusedWindow = null;
        }
        manager.service.updateForeground();
    }

    private void forget(int id) {
        // Only this service's hosts are touched; hosts of other services in the static registry
        // stay.
        SparseArray<FloatDialogHost> hosts = registry.windows.get(service.getClass());
        if (hosts != null) {
            hosts.remove(id);
        }
        windows.remove(id);
    }

    public void updateViewLayout(int id, StandOutLayoutParams params) {
        FloatDialogHost host = getWindow(id);
        if (host == null) {
            return;
        }
        // The host always keeps the new params, so the next addView uses them even while the host
        // is not attached.
        host.setLayoutParams(params);
        // The window manager is called only for an attached host that is not gone, since updating
        // a view it does not hold throws.
        if (host.visibility != FloatDialogHost.VISIBILITY_GONE && host.getParent() != null) {
            windowManager.updateViewLayout(host, params);
        }
    }

    /** Lets the window take key input, unless it asked for NOT_FOCUSABLE. */
    public boolean focus(int id) {
        // Fails for unknown hosts, for NOT_FOCUSABLE windows and for the host already focused, so
        // repeated touch-downs do not update the layout each time.
        FloatDialogHost host = getWindow(id);
        if (host == null || StandOutUtils.hasFlags(host.flags, WindowFlags.NOT_FOCUSABLE)
                || focusedWindow == host) {
            return false;
        }
        focusedWindow = host;
        StandOutLayoutParams params = host.getLayoutParams();
        params.setFocusFlag(true);
        // The new focus flag reaches the screen through updateViewLayout.
        updateViewLayout(id, params);
        return true;
    }

    /**
     * Shows the window of class cls with data and sends it command, hiding the current (focused)
     * window when that is another one.
     */
    public void switchWindow(Class<? extends WindowBase> cls, int command, Bundle data) {
        // The current window is read before showWindow and hidden only after the new window is
        // shown and has its command, so the new window is up before the old one goes.
        FloatDialogHost current = focusedWindow;
        showWindow(cls, data);
        sendCommand(cls, command, data);
        // Switching to the window that is already current just shows it again and sends it the
        // command.
        if (current != null && current.window.getClass() != cls) {
            hideWindow(current.window, false);
        }
    }

    public void sendCommand(Class<? extends WindowBase> cls, int command, Bundle data) {
        sendCommandById(cls.hashCode(), command, data);
    }

    /** Sends to every window. */
    public void sendCommand(int command, Bundle data) {
        // Iterates over a copy of the ids, so a window that closes itself on the command does not
        // upset the loop.
        for (int id : getIds()) {
            sendCommandById(id, command, data);
        }
    }

    public void sendCommandById(int id, int command, Bundle data) {
        // Commands to windows this manager never created, or has forgotten, are dropped silently.
        WindowBase window = windows.get(id);
        if (window != null) {
            window.onReceiveCommand(command, data);
        }
    }

    /** Sends to the fragment of class target inside window id. */
    public void sendCommandWithTarget(int id, Class target, int command, Bundle data) {
        WindowBase window = windows.get(id);
        if (window != null) {
            // The window receives the target class and decides for itself where the command goes.
            window.onReceiveCommand(target, command, data);
        }
    }
}
