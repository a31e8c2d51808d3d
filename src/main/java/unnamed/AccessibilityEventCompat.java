/*
 * Gives accessibility events a content-change-types getter and setter that can be called on every
 * API level. The static initializer picks one implementation once, at class load. From API 19 on,
 * the calls go straight to AccessibilityEvent; below that, a stub ignores the setter and its
 * getter returns 0. The ICS implementation inherits the stub unchanged. asRecord wraps an event in
 * AccessibilityRecordCompat.
 */
package unnamed;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventCompat {
    /**
     * Set once by the static block and shared by every static method, so it is never null once the
     * class is loaded.
     */
    private static AccessibilityEventVersionImpl IMPL;

    interface AccessibilityEventVersionImpl {
        int getContentChangeTypes(AccessibilityEvent accessibilityEvent);

        void setContentChangeTypes(AccessibilityEvent accessibilityEvent, int i);
    }

    static class AccessibilityEventStubImpl implements AccessibilityEventVersionImpl {
        @Override
        public void setContentChangeTypes(AccessibilityEvent event, int changeTypes) {
        }

        @Override
        public int getContentChangeTypes(AccessibilityEvent event) {
            // Returns 0, an empty flag set, on levels where the event carries no change types.
            return 0;
        }
    }

    static class AccessibilityEventIcsImpl extends AccessibilityEventStubImpl {
    }

    static final class AccessibilityEventKitKatImpl extends AccessibilityEventIcsImpl {
        @Override
        public final void setContentChangeTypes(AccessibilityEvent event, int changeTypes) {
            event.setContentChangeTypes(changeTypes);
        }

        @Override
        public final int getContentChangeTypes(AccessibilityEvent event) {
            return event.getContentChangeTypes();
        }
    }

    // Content change types exist only from API 19 on; older versions ignore them.
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IMPL = new AccessibilityEventKitKatImpl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            IMPL = new AccessibilityEventIcsImpl();
        } else {
            IMPL = new AccessibilityEventStubImpl();
        }
    }

    public static AccessibilityRecordCompat asRecord(AccessibilityEvent event) {
        return new AccessibilityRecordCompat(event);
    }

    /**
     * Callers need no version check; below API 19 the value is simply dropped.
     */
    public static void setContentChangeTypes(AccessibilityEvent event, int changeTypes) {
        IMPL.setContentChangeTypes(event, changeTypes);
    }

    public static int getContentChangeTypes(AccessibilityEvent event) {
        return IMPL.getContentChangeTypes(event);
    }
}
