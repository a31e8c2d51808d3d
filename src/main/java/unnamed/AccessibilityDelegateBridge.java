/*
 * Adapts accessibility callbacks that arrive through the AccessibilityDelegateListener interface
 * onto a ViewAccessibilityDelegate held in val$compat. Each callback forwards its arguments
 * unchanged and returns any result as is, except node info, which arrives as a plain Object and is
 * wrapped first. The hook passed in is kept in listener alongside the delegate.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

final class AccessibilityDelegateBridge
implements AccessibilityDelegateContract.AccessibilityDelegateListener {

    final ViewAccessibilityDelegate.AccessibilityHook listener;

    /**
     * Receives every forwarded call; it is set once in the constructor and must be non-null before
     * any callback arrives.
     */
    final ViewAccessibilityDelegate val$compat;

    AccessibilityDelegateBridge(ViewAccessibilityDelegate.AccessibilityHook hook, ViewAccessibilityDelegate delegate) {
        this.listener = hook;
        this.val$compat = delegate;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        // The delegate's boolean is returned unchanged, so it alone decides the result.
        return this.val$compat.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, Object obj) {
        // Node info reaches the bridge untyped, so a new NodeInfoWrapper is built around it on
        // each call before the delegate sees it.
        this.val$compat.onInitializeAccessibilityNodeInfo(view, new NodeInfoWrapper(obj));
    }

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.val$compat.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.val$compat.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public final void sendAccessibilityEvent(View view, int i) {
        this.val$compat.sendAccessibilityEvent(view, i);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        // The parent group, the child and the event pass through in the same order they arrived.
        return this.val$compat.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    @Override
    public final void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        this.val$compat.sendAccessibilityEventUnchecked(view, accessibilityEvent);
    }
}
