/*
 * Toggles the activity's header view around a controls animation. With index 0 the header becomes
 * visible when the animation starts. With a positive index it becomes GONE when the animation
 * ends. A negative index, a null header, cancel and repeat change nothing.
 */
package unnamed;

import android.animation.Animator;

import android.view.View;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoPlayerStateListener implements Animator.AnimatorListener
{
    final VideoActivity activity;
    
    final int index;
    
    public VideoPlayerStateListener(VideoActivity activity, int i)
    {
        this.activity = activity;
        this.index = i;
    }
    
    @Override
    public final void onAnimationStart(Animator animator)
    {
        if (VideoActivity.getHeaderView(activity) != null && this.index == 0)
        	VideoActivity.getHeaderView(activity).setVisibility(View.VISIBLE);
    }
    
    @Override
    public final void onAnimationEnd(Animator animator)
    {
        if (VideoActivity.getHeaderView(activity) != null && this.index > 0)
        	VideoActivity.getHeaderView(activity).setVisibility(View.GONE);
    }
    
    @Override
    public final void onAnimationCancel(Animator animator)
    {
    }
    
    @Override
    public final void onAnimationRepeat(Animator animator)
    {
    }
}
