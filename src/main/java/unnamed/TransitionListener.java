/*
 * Animator listener that tracks a fragment transition. Start sets the fragment's at-top flag; end
 * clears it and sets the at-bottom flag to the show value given at construction. Repeat and cancel
 * do nothing here. Android's Animator also calls onAnimationEnd after a cancel, so the flags are
 * still updated.
 */
package unnamed;

import android.animation.Animator;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class TransitionListener implements Animator.AnimatorListener {
    final PostsDetailFragment fragment;
    final boolean show;

    public TransitionListener(PostsDetailFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        PostsDetailFragment.setAtTop(this.fragment, true);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        PostsDetailFragment.setAtTop(this.fragment, false);
        PostsDetailFragment.setAtBottom(this.fragment, this.show);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }
}
