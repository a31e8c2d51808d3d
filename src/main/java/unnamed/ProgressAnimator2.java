/*
 * Produces an integer that moves between two values over a duration, stepped on the main thread.
 * start and doFrame post frameRunnable at 10 ms intervals. Each running frame updates fraction
 * through the interpolator and notifies the listener. getState turns fraction into a value within
 * the range set by setRangeValues.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 进度动画
 */
final class ProgressAnimator2 extends AnimationDelegate.AnimatorBase {

    static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Duration in ms, set through setOffset; it is 200 unless changed.
     */
    int duration = 200;
    
    float fraction;
    
    Interpolator interpolator;
    
    boolean running;
    
    long startTime;
    
    AnimatorEndCallback listener;
    
    private final int[] startValues = new int[2];
    
    private final float[] endValues = new float[2];
    
    final Runnable frameRunnable = new FrameRunnable(this);

    /**
     * 计算一帧，未结束时继续投递下一帧
     */
    static void doFrame(ProgressAnimator2 animator) {
        if (animator.running) {
            // elapsed is capped at 1, since the last frame can fire slightly after the duration has
            // elapsed.
            float elapsed = Math.min(1f, (float) (SystemClock.uptimeMillis() - animator.startTime) / animator.duration);
            animator.fraction = animator.interpolator != null ? animator.interpolator.getInterpolation(elapsed) : elapsed;
            if (animator.listener != null) {
                animator.listener.onAnimationUpdate();
            }
            // running is cleared only after the frame that reached the duration. So the listener
            // has already seen the final capped elapsed value.
            if (SystemClock.uptimeMillis() >= animator.startTime + animator.duration) {
                animator.running = false;
            }
        }
        if (animator.running) {
            handler.postDelayed(animator.frameRunnable, 10L);
        }
    }
    
    /**
     * 开始计算
     */
    @Override
    public final void start() {
        // Calls while running are ignored, so a restart needs cancel first. A null interpolator is
        // replaced by the default one.
        if (!running) {
            if (interpolator == null) {
                interpolator = new AccelerateDecelerateInterpolator();
            }

            startTime = SystemClock.uptimeMillis();
            running = true;
            handler.postDelayed(frameRunnable, 10L);
        }
    }
    
    @Override
    public final boolean isRunning() {
        return running;
    }
    
    @Override
    public final void setInterpolatorValue(Interpolator value) {
        interpolator = value;
    }
    
    @Override
    public final void setEndListener(AnimatorEndCallback listener) {
        this.listener = listener;
    }
    
    @Override
    public final void setRangeValues(int start, int end) {
        startValues[0] = start;
        startValues[1] = end;
    }
    
    @Override
    public final int getState() {
        return IntEvaluator.evaluate(startValues[0], startValues[1], fraction);
    }
    
    @Override
    public final void setOffset(int value) {
        duration = value;
    }

    @Override
    public final void cancel() {
        // Clears the flag and removes any pending frame. fraction keeps its last value, so
        // getState still returns the value reached.
        running = false;
        handler.removeCallbacks(frameRunnable);
    }
}
