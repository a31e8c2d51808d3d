package unnamed;

import android.animation.ValueAnimator;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Animates one float, linear over 3 s, and replaces the previous animation on each start.
 */
public final class ProgressAnimator {

    /**
     * ValueAnimator
     */
    public ValueAnimator animator;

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
    public final void start(float currentValue, float targetValue, ValueAnimator.AnimatorUpdateListener listener) {

        // 取消上一次Animator
        cancel();

        // 新建Animator
        animator = ValueAnimator.ofFloat(currentValue, targetValue);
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
            // Listener lists are cleared so the cancelled animator does not keep its views alive.
            animator.removeAllUpdateListeners();

            // 释放Listeners
            animator.removeAllListeners();

            // 置空
            animator = null;
        }
    }

}
