package unnamed;

import android.widget.LinearLayout;

/**
 * Applies each animated value as the panel height. The panel's layout params must be
 * LinearLayout.LayoutParams.
 */
final class AuthorityHeightUpdateListener implements ValueAnimator2.UpdateListener {
    final ForumPostsHeader header;

    AuthorityHeightUpdateListener(ForumPostsHeader forumpostsheader) {
        header = forumpostsheader;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator2 animator) {
        Integer integer = (Integer) animator.getAnimatedValue();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) header.authorityManageView.getLayoutParams();
        layoutParams.height = integer;
        header.authorityManageView.setLayoutParams(layoutParams);
    }
}
