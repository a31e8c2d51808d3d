/*
 * Declares the accessibility callbacks that a View's delegate forwards. Node info and the node
 * provider are typed as Object rather than as framework node classes.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Holds only the nested callback interface and has no members of its own.
 */
final class AccessibilityDelegateCompatJellyBean {
    public interface AccessibilityCallbacks {
        /**
         * As in View.AccessibilityDelegate, the boolean results of
         * dispatchPopulateAccessibilityEvent, onRequestSendAccessibilityEvent and
         * performAccessibilityAction report whether the event or action was handled or may
         * proceed.
         */
        boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event);

        Object getAccessibilityNodeProvider(View host);

        void onInitializeAccessibilityEvent(View host, AccessibilityEvent event);

        void onInitializeAccessibilityNodeInfo(View host, Object info);

        void onPopulateAccessibilityEvent(View host, AccessibilityEvent event);

        boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event);

        boolean performAccessibilityAction(View host, int action, Bundle args);

        void sendAccessibilityEvent(View host, int eventType);

        void onSendAccessibilityEvent(View host, AccessibilityEvent event);
    }
}
