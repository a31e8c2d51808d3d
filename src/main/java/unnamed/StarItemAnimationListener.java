/*
 * Acts on the flowerAddText field of the given StarItemView. Setting it to GONE at the end also
 * frees its layout space, and a repeat leaves the text visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import cn.brivovia.sns.rank.star.widget.StarItemView;

/**
 * Shows the flower-add text only while the animation plays.
 */
public final class StarItemAnimationListener implements Animation.AnimationListener {
    final StarItemView view;

    public StarItemAnimationListener(StarItemView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.view.flowerAddText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.flowerAddText.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
