package unnamed;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Animates one float, linear over 3 s, and replaces the previous animation on each start.
 */
public final class ProgressAnimator {

    /**
     * ValueAnimator2
     */
    public ValueAnimator2 animator;

    /**
     * Interpolator
     */
    private Interpolator interpolator = new LinearInterpolator();

    /**
     * 动画默认时长
     */
    private int duration = 3000;

    public ProgressAnimator() {}

    /**
     * 监听进度变化
     * @param currentValue 当前值
     * @param targetValue 目标值
     * @param listener UpdateListener
     */
    public final void start(float currentValue, float targetValue, ValueAnimator2.UpdateListener listener) {

        // 取消上一次Animator
        cancel();

        // 新建Animator
        animator = ValueAnimator2.ofFloat(currentValue, targetValue);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(listener);

        // 开始Animator
        animator.start();
    }

    /**
     * 释放Animator
     */
    public final void cancel() {

        if (animator != null) {
            // 取消Animator
            animator.cancel();

            // 释放UpdateListeners
            if(animator.updateListeners != null){
                // Listener lists are cleared and set to null so the cancelled animator does not
                // keep its views alive.
                animator.updateListeners.clear();
                animator.updateListeners = null;
            }

            // 释放Listeners
            if(animator.listeners != null){
                animator.listeners.clear();
                animator.listeners = null;
            }

            // 置空
            animator = null;
        }
    }

}
