/*
 * Computes a child view's bounds in a parent's coordinates. computeOffset fills the rect with the
 * child's size at the origin, then a strategy chosen once in the static initializer shifts it into
 * the parent's space. From Honeycomb on the shift goes through ViewGroupHelper; on older versions
 * the ViewGroup method is called directly.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public final class ViewOffsetUtil {
    /**
     * Chosen once when the class loads, by API level.
     */
    private static OffsetStrategy strategy;

    public static void computeOffset(ViewGroup parent, View child, Rect result) {
        // Whatever the rect held is overwritten: for a 100 by 40 child it becomes (0, 0, 100, 40)
        // before the strategy moves it.
        result.set(0, 0, child.getWidth(), child.getHeight());
        strategy.offsetRect(parent, child, result);
    }

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            strategy = new ModernOffsetStrategy();
        } else {
            strategy = new LegacyOffsetStrategy();
        }
    }

    /**
     * Shifts result in place from the child's coordinates to the parent's.
     */
    interface OffsetStrategy {
        void offsetRect(ViewGroup parent, View child, Rect result);
    }

    static final class ModernOffsetStrategy implements OffsetStrategy {
        @Override
        public final void offsetRect(ViewGroup parent, View child, Rect result) {
            ViewGroupHelper.offsetDescendantRectToMyCoords(parent, child, result);
        }
    }

    static final class LegacyOffsetStrategy implements OffsetStrategy {
        @Override
        public final void offsetRect(ViewGroup parent, View child, Rect result) {
            parent.offsetDescendantRectToMyCoords(child, result);
        }
    }
}
