/*
 * Animation listener that sets the posts detail fragment's at-top flag to true while an animation
 * runs and back to false when it ends; repeats change nothing.
 */
package unnamed;

import android.view.animation.Animation;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class PostAnimationListener implements Animation.AnimationListener {
    final PostsDetailFragment fragment;
    public PostAnimationListener(PostsDetailFragment caller) {
        fragment = caller;
    }
    @Override
    public final void onAnimationStart(Animation arg0) {
        PostsDetailFragment.setAtTop(fragment, true);
    }
    @Override
    public final void onAnimationEnd(Animation anim) {
        PostsDetailFragment.setAtTop(fragment, false);
    }
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
