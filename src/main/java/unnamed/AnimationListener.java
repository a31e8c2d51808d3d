package unnamed;

/**
 * Callback interface for view transition animations.
 *
 */

public interface AnimationListener {
    /**
     * Fired when the animation starts
     */
    void onAnimationStart(ViewTransition viewtransition);

    /**
     * Fired when the animation stops
     */
    void onAnimationEnd(ViewTransition viewtransition);

    /**
     * Fired on every repeat of the animation
     */
    void onAnimationRepeat(ViewTransition viewtransition);

    /**
     * Called when the animation is cancelled
     */
    void onAnimationCancel(ViewTransition viewtransition);
}
