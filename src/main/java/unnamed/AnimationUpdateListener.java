/*
 * Single-method callback that receives the ViewTransition being animated on each update.
 */
package unnamed;

public interface AnimationUpdateListener {
    void onAnimationUpdate(ViewTransition animator);
}
