/*
 * Static helpers that add a view's translation to its layout edges, giving where it is drawn in
 * the parent while it is shifted by translation.
 */
package unnamed;

import android.view.View;

/**
 * A view's edges in its parent including its translation.
 */
public final class ViewBounds {

    public static int getLeft(View v) {
        // The float sum is cut toward zero. For example, left 10 with translationX 2.7 gives 12,
        // and with -2.7 gives 7.
        return (int) (v.getLeft() + v.getTranslationX());
    }

    public static int getTop(View v) {
        return (int) (v.getTop() + v.getTranslationY());
    }

    public static int getRight(View v) {
        return (int) (v.getRight() + v.getTranslationX());
    }

    public static int getBottom(View v) {
        return (int) (v.getBottom() + v.getTranslationY());
    }
}
