/*
 * Adapts Android animator callbacks into calls on AnimatorListenerCallback, passing the View given
 * at construction instead of the Animator. One callback can therefore tell several views apart,
 * and repeat events fall to the adapter's empty default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 把动画事件连同目标 View 转发给回调
 */
final class AnimatorListenerForwarder extends AnimatorListenerAdapter {
	
	final AnimatorListenerCallback outer;
	final View view;

	AnimatorListenerForwarder(AnimatorListenerCallback outer, View view) {
		this.outer = outer;
		this.view = view;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		outer.onAnimationCancel(view);
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		outer.onAnimationEnd(view);
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		outer.onAnimationStart(view);
	}
}
