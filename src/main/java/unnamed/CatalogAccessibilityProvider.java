/*
 * Answers accessibility queries for a virtual view tree by delegating each one to the snapshot
 * source it holds. Node-info and focus lookups call getFirst and getSecond and then return null,
 * performAction returns the source's isEmpty result, and text search returns the source's item
 * list for any text and view id.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class CatalogAccessibilityProvider extends AccessibilityNodeProvider {
    final FriendSnapshot.SnapshotSource holder;

    CatalogAccessibilityProvider(FriendSnapshot.SnapshotSource snapshotSource) {
        holder = snapshotSource;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        holder.getFirst();
        return null;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return holder.isEmpty();
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        holder.getSecond();
        return null;
    }

    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // The cast through the raw List checks no element, so an element that is not an
        // AccessibilityNodeInfo fails only when a caller reads it.
        return (List<AccessibilityNodeInfo>) (List) holder.getItems();
    }
}
