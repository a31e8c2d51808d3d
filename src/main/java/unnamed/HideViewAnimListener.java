/*
 * Listener for a collapse animation on an ExpandableLayout. On start it marks the layout as
 * animating and, from Honeycomb on, gives it a hardware layer. On end it hides the view, records
 * the layout as collapsed, notifies the layout's listener and drops the layer. A cancelled
 * Animator still calls onAnimationEnd, so a cancelled collapse also ends hidden.
 */
package unnamed;

import android.animation.Animator;

import android.os.Build;
import android.view.View;

final class HideViewAnimListener implements Animator.AnimatorListener {
    final ExpandableLayout owner;

    final View view;

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    HideViewAnimListener(ExpandableLayout expandableLayout, View view) {
        this.owner = expandableLayout;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.animating = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.owner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The view stays visible while the animation runs and goes GONE only here.
        this.view.setVisibility(View.GONE);
        this.owner.expanded = false;
        this.owner.animating = false;
        if (this.owner.listener != null) {
            this.owner.listener.onCollapsed();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.owner.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
