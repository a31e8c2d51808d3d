/*
 * Listener for an expand animation on an ExpandableLayout. On start it makes the view visible and
 * marks the layout as animating. On end it records the layout as expanded, clears the flag,
 * notifies the layout's listener and drops the hardware layer. A cancelled Animator still calls
 * onAnimationEnd, so a cancelled expand is still reported as expanded.
 */
package unnamed;

import android.animation.Animator;

import android.os.Build;
import android.view.View;

final class ShowViewAnimListener implements Animator.AnimatorListener {
    final ExpandableLayout owner;

    final View view;

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    ShowViewAnimListener(ExpandableLayout expandableLayout, View view) {
        this.owner = expandableLayout;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The view becomes visible before the first frame, so the growing view can be seen.
        this.view.setVisibility(View.VISIBLE);
        this.owner.animating = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The hardware layer is used only while animating; it is dropped at the
            // end so the layout does not keep the layer.
            this.owner.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.owner.expanded = true;
        this.owner.animating = false;
        if (this.owner.listener != null) {
            this.owner.listener.onExpanded();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.owner.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
