/*
 * Supplies a hand-driven animation controller for views: bind does nothing and getController
 * returns a new AnimatorImpl on each call. The controller keeps its own listeners, duration and
 * progress. start notifies listeners, sets progress back to zero, records the target's drawing
 * time and posts a frame task about 16 ms later. reset reports cancel (only for a started
 * animation) and then end. attachTo must be called before start, because start reads the target
 * view.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class AnimatorFactory implements ViewBinder {

    @Override
    public final void bind(View view) {}

    @Override
    public final ViewTransition getController() {
        // Each call builds a new controller, so listeners and progress are never shared between
        // callers.
        return new AnimatorImpl();
    }

    static final class AnimatorImpl implements ViewTransition {
        /**
         * 持有动画回调的列表
         */
        List<AnimationListener> listeners = new ArrayList<AnimationListener>();
        /**
         * 动画更新监听器，添加更新监听器之后不会自动被移除
         */
        List<AnimationUpdateListener> updateListeners = new ArrayList<AnimationUpdateListener>();
        /**
         * 动画的持续时间
         */
        long duration = 200;
        /**
         * 动画起点至动画终点的进度
         */
        float fraction = 0.0f;
        /**
         * 标记动画开始。若已经开始了，则为 {@code true}
         */
        private boolean started = false;
        /**
         * 标记动画是否已经被取消.
         */
        private boolean canceled = false;
        /**
         * Created once per controller with a reference to it; start posts this same instance on
         * the target view.
         */
        Runnable frameRunnable = new ProgressAnimationTask(this);
        /**
         * 动画作用绑定的视图
         */
        View target;
        /**
         * 记录动画开始的时间点
         */
        long drawingTime;

        public AnimatorImpl() {}

        @Override
        public final void setListener(AnimationListener listener) {
            listeners.add(listener);
        }

        @Override
        public final void attachTo(View view) {
            target = view;
        }

        @Override
        public final void setDuration(long duration) {
            // Ignored once start has run, so a running animation keeps the duration it started
            // with.
            if (!started) this.duration = duration;
        }

        @Override
        public final void start() {
            // A second call does nothing, and started is never cleared, so each controller starts
            // at most once.
            if (!started) {
                started = true;
                // Listeners are notified from the last one added back to the first.
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onAnimationStart(this);
                }
                fraction = 0.0f;
                // target must already be set by attachTo; otherwise this call dereferences null.
                drawingTime = target.getDrawingTime();
                target.postDelayed(frameRunnable, 16L);    // 约 16ms 后执行下一帧
            }
        }

        void notifyEnd() {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onAnimationEnd(this);
            }
        }

        @Override
        public final void reset() {
            // The canceled flag makes repeat calls do nothing, so listeners hear cancel and end at
            // most once.
            if (!canceled) {
                canceled = true;
                // Cancel is reported only if start has run, but onAnimationEnd is sent either way,
                // also in reverse order of registration.
                if (started) {
                    // inverse order when notify
                    for (int i = listeners.size() - 1; i >= 0; i--) {
                        listeners.get(i).onAnimationCancel(this);
                    }
                }
                notifyEnd();
            }
        }

        @Override
        public final void addUpdateListener(AnimationUpdateListener listener) {
            updateListeners.add(listener);
        }

        @Override
        public final float getProgress() {
            return fraction;
        }
    }
}
