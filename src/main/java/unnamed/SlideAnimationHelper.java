/*
 * Slides an ImageView sideways by its own width plus 10 pixels, using a 200 ms translate animation
 * that stays at its end position. StartAnimation reuses the built set while the direction is
 * unchanged and rebuilds it when the direction flips.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public final class SlideAnimationHelper {
    private ImageView imageView;
    private boolean slideIn = false;
    private AnimationSet animationSet;

    public SlideAnimationHelper(ImageView view) {
        this.imageView = view;
    }

    /**
     * state and listener only take effect when the set is built. A repeated call in the same
     * direction replays the cached set even if those arguments differ.
     */
    public final void StartAnimation(
            boolean direction,
            float state,
            Animation.AnimationListener listener) {
        // On the very first call with direction false, slideIn already matches and animationSet is
        // still null, so the set is built here.
        if (this.slideIn == direction) {
            if (this.animationSet == null) {
                initAnimation(direction, state, listener);
            }
        } else {
            this.slideIn = direction;
            this.animationSet = null;
            initAnimation(this.slideIn, state, listener);
        }
        this.imageView.startAnimation(this.animationSet);
    }

    public final void initAnimation(
            boolean direction,
            float state,
            Animation.AnimationListener listener) {
        float viewState;
        // Example: width 100 and state 1 move the view +110 pixels when direction is true and −110
        // when it is false; state scales that distance.
        if (direction) {
            viewState = state;
        } else {
            viewState = -state;
        }
        // The width is read when the set is built. A view that is not laid out yet has width 0, so
        // it moves only 10 pixels times state.
        float imageWidth = this.imageView.getWidth();
        TranslateAnimation translateAnimation;
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(true);
        translateAnimation = new TranslateAnimation(
                0.0f,
                (imageWidth + 10.0f) * viewState,
                0.0f,
                0.0f);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(listener);
        animationSet.addAnimation(translateAnimation);
        this.animationSet = animationSet;
    }
}
