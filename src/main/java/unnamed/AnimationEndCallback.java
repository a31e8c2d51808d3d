/*
 * A one-method interface with no arguments and no result.
 */
package unnamed;

/**
 * Told when a margin animation (CollapseAnimation, ExpandAnimation) has finished.
 */
public interface AnimationEndCallback {
    void onAnimationEnd();
}
