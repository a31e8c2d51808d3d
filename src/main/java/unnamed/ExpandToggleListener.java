/*
 * Toggles an ExpandableLayout's content on click by animating its scaleY between 1 and 0 over the
 * layout's animDuration. Clicks are ignored while the layout is disabled or its animating flag is
 * set. The visibility of contentLayout picks the direction, and a HideViewAnimListener or
 * ShowViewAnimListener is attached to the animator with the layout and its content view.
 */
package unnamed;

import android.animation.ObjectAnimator;

import android.view.View;

public final class ExpandToggleListener
    implements View.OnClickListener
{

    final ExpandableLayout expandableLayout;

    public
    ExpandToggleListener(ExpandableLayout expandableLayout)
    {
        this.expandableLayout = expandableLayout;
    }

    @Override
    public
    void onClick(View v)
    {
        if (this.expandableLayout.enabled && ! this.expandableLayout.animating)
        {
            // Any state other than VISIBLE, such as INVISIBLE or GONE, counts as collapsed and
            // expands.
            if (this.expandableLayout.contentLayout.getVisibility() == View.VISIBLE)
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.expandableLayout.contentLayout, "scaleY", new float[]{1f, 0f});
                animator.setDuration(this.expandableLayout.animDuration);
                animator.addListener(new HideViewAnimListener(this.expandableLayout, this.expandableLayout.contentLayout));
                animator.start();
            }
            else
            {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.expandableLayout.contentLayout, "scaleY", new float[]{0f, 1f});
                animator.setDuration(this.expandableLayout.animDuration);
                animator.addListener(new ShowViewAnimListener(this.expandableLayout, this.expandableLayout.contentLayout));
                animator.start();
            }
        }
    }
}
