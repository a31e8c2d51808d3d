/*
 * Applies each animated integer as the pixel height of the header's moderator panel, so the panel
 * grows or shrinks frame by frame.
 */
package unnamed;

import android.animation.ValueAnimator;

import android.widget.LinearLayout;

final class AuthorityHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ForumPostsHeader header;

    AuthorityHeightUpdateListener(ForumPostsHeader forumpostsheader) {
        header = forumpostsheader;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The value is an Integer because ManageButtonClickListener builds the animator with
        // ValueAnimator.ofInt.
        Integer integer = (Integer) animator.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header.authorityManageView.getLayoutParams();
        layoutParams.height = integer;
        // Passing the params back through setLayoutParams requests a relayout; changing the height
        // field alone would not redraw the panel.
        header.authorityManageView.setLayoutParams(layoutParams);
    }
}
