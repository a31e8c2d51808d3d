/*
 * Links an AnimationDelegate to a CollapsingToolbarLayout. On each offset change, it reads the
 * animator's current animated value and passes it, together with the wrapped layout, to
 * CollapsingToolbarLayout.a.
 */
package unnamed;

import android.support.design.widget.CollapsingToolbarLayout;

public final class ToolbarOffsetListener implements AnimationDelegate.AnimatorReadyListener {
    final CollapsingToolbarLayout toolbarLayout;

    public ToolbarOffsetListener(CollapsingToolbarLayout collapsingToolbarLayout) {
        this.toolbarLayout = collapsingToolbarLayout;
    }

    @Override
    public final void onOffsetChanged(AnimationDelegate animationDelegate) {
        CollapsingToolbarLayout.a(this.toolbarLayout, animationDelegate.impl.getAnimatedValue());
    }
}
