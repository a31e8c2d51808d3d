/*
 * Disables the header's manage button while the moderator panel's height animation runs. When the
 * animation ends, it re-enables the button and flips the expanded flag, so the next click animates
 * the other way.
 */
package unnamed;

import android.animation.Animator;

final class AuthorityAnimatorListener implements Animator.AnimatorListener {
    final ForumPostsHeader header;

    AuthorityAnimatorListener(ForumPostsHeader forumpostsheader) {
        header = forumpostsheader;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        header.authorityManageButton.setEnabled(true);
        // The flag changes only after the animation ends, so ManageButtonClickListener still reads
        // the old state when it picks the start and end heights.
        header.authorityExpanded = !header.authorityExpanded;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        header.authorityManageButton.setEnabled(false);
    }
}
