/*
 * Process-wide notification listener that switches Logger debug output on when the debugging
 * notification arrives; nothing here ever switches it off again.
 */
package unnamed;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

/**
 * Turns the debug log on when "base_biz_enable_debugging" arrives (sent for the open_debugging
 * broadcast).
 */
public final class DebugToggleNotifier implements INotify {

    private static DebugToggleNotifier sInstance;

    private DebugToggleNotifier() {
    }

    /**
     * Creates the single instance on first use; synchronized so two threads cannot each create
     * their own.
     */
    public static synchronized DebugToggleNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new DebugToggleNotifier();
        }
        return sInstance;
    }

    @Override
    public void onNotify(Notification notification) {
        // Comparing from the constant's side means a null mId simply does not match instead of
        // throwing.
        if ("base_biz_enable_debugging".equals(notification.mId)) {
            Logger.setDebug(true);
        }
    }
}
