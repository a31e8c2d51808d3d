/*
 * Forwards a pull distance to an EdgeEffect passed as Object and always reports true.
 */
package unnamed;

import android.widget.EdgeEffect;

final class EdgeEffectCompatIcs {
    public static boolean pullEdgeEffect(Object edgeEffect, float deltaDistance) {
        ((EdgeEffect) edgeEffect).onPull(deltaDistance);
        return true;
    }
}
