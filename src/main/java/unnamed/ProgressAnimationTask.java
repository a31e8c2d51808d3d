/*
 * Frame step of a hand-driven animation. It computes the elapsed fraction from the target view's
 * drawing time, notifies the update listeners, then either ends the animation or reposts its frame
 * runnable after 16 ms.
 */
package unnamed;

final class ProgressAnimationTask implements Runnable {
    final AnimatorFactory.AnimatorImpl state;

    ProgressAnimationTask(AnimatorFactory.AnimatorImpl animation) {
        state = animation;
    }
    @Override
    public final void run() {
        // The fraction is elapsed drawing time divided by the duration, so 80 ms into a 200 ms
        // animation gives 0.4. The 1.0f factor makes the division floating point.
        float timeProgress = (state.target.getDrawingTime() - state.drawingTime) * 1.0f / state.duration;
        // 已超时或视图已脱离窗口时直接结束
        if (timeProgress > 1 || state.target.getParent() == null) {
            timeProgress = 1f;
        }
        state.fraction = timeProgress;
        // update values
        int i = state.updateListeners.size() - 1;
        do {
            if (i < 0) {
                break;
            }
            state.updateListeners.get(i).onAnimationUpdate(state);
            i--;
        } while (true);
        // Once the fraction reaches 1 the end is notified and no further frame is posted.
        if (state.fraction >= 1) {
            state.notifyEnd();
        } else {
            state.target.postDelayed(state.frameRunnable, 16L);
        }
    }
}
