/*
 * Toggles the moderator panel when the manage button is tapped. It builds a 200 ms integer
 * animator between 0 and the panel's full height, attaches the height and lifecycle listeners, and
 * logs a statistic when opening.
 */
package unnamed;

import android.animation.ValueAnimator;

import android.view.View;

final class ManageButtonClickListener implements View.OnClickListener {
    final ForumPostsHeader header;

    ManageButtonClickListener(ForumPostsHeader forumpostsheader) {
        header = forumpostsheader;
    }

    @Override
    public final void onClick(View view) {
        // The direction comes from authorityExpanded before it flips: a closed panel animates from
        // 0 to authorityManageHeight, and an open one from that height back to 0.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{
                header.authorityExpanded ? header.authorityManageHeight : 0,
                header.authorityExpanded ? 0 : header.authorityManageHeight
        });
        animator.addUpdateListener(new AuthorityHeightUpdateListener(header));
        animator.setDuration(200L);
        animator.setTarget(header.authorityManageView);
        animator.addListener(new AuthorityAnimatorListener(header));
        animator.start();
        // Logged only when opening, because the flag still holds the pre-animation state at this
        // point.
        if (!header.authorityExpanded) {
            StatManager.getInstance().recordEvent("btn_managebbs", header.statPrefix + "tzxqy_all");
        }
    }
}
