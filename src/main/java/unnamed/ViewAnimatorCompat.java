package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 兼容不同系统版本的 View 属性动画
 */
public final class ViewAnimatorCompat{

    /**
     * Held weakly so that a pending animation never keeps a detached view alive; every public
     * method is a no-op once the view is collected.
     */
    private WeakReference<View> viewRef;

    // 动画开始执行的回调
    private Runnable startAction = null;
    // 动画结束时的回调
    private Runnable endAction = null;

    // 动画开始前的图层状态类型
    private int layerType = -1;

    // 根据不同sdk版本选择不同实现
    static ViewAnimatorImpl animatorImpl;
    static {
        // Checked from the newest level down; the first match wins. Levels 14 and up use
        // ViewPropertyAnimator, and older ones fall back to posted runnables.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            animatorImpl = new AnimatorCompatImplIcs();
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            animatorImpl = new AnimatorCompatImplJellyBean();
        } else if (android.os.Build.VERSION.SDK_INT >= 18) {
            animatorImpl = new AnimatorCompatImplJellyBeanMr2();
        } else if (android.os.Build.VERSION.SDK_INT >= 16) {
            animatorImpl = new AnimatorCompatImplJellyBeanMr1();
        } else if (android.os.Build.VERSION.SDK_INT >= 14) {
            animatorImpl = new AnimatorCompatImplHoneycombMr1();
        } else {
            animatorImpl = new AnimatorCompatImplBase();
        }
    }

    /**
     * Package-private, so instances are created only within this package.
     */
    ViewAnimatorCompat(View view) {
        viewRef = new WeakReference(view);
    }

    /**
     * Sets the duration for the underlying animator that animates the requested properties.
     * @param duration The length of ensuing property animations, in milliseconds.
     * 设置属性动画的执行时间（单位：毫秒）
     * @return 该对象
     */
    public final ViewAnimatorCompat setDuration(long duration) {
        View view = viewRef.get();
        if (view != null) {
            animatorImpl.setDuration(view, duration);
        }
        return this;
    }

    /**
     * Animate the alpha property to a given value
     * @param value The value to which the alpha property will be animated 执行动画属性
     * @return This object, allowing calls to methods in this class to be chained.
     */
    public final ViewAnimatorCompat setAlpha(float value) {
        View view = viewRef.get();
        if (view != null) {
            animatorImpl.setAlpha(this, view, value);
        }
        return this;
    }

    /**
     * Animate the X property to a given value
     * @param value The value to which the X property will be animated
     * @return This object, allowing calls to methods in this class to be chained.
     */
    public final ViewAnimatorCompat setTranslationX(float value) {
        View view = viewRef.get();
        if (view != null) {
            animatorImpl.setTranslationX(this, view, value);
        }
        return this;
    }

    /**
     * Animate the Y property to a given value
     * @param value The value to which the Y property will be animated
     * @return This object, allowing calls to methods in this class to be chained.
     */
    public final ViewAnimatorCompat setTranslationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            animatorImpl.setTranslationY(this, view, value);
        }
        return this;
    }

    /**
     * 取消动画
     */
    public final void start2() {
        View view = viewRef.get();
        if (view != null) {
            animatorImpl.cancel(this, view);
        }
    }

    /**
     * 开始执行动画
     */
    public final void cancel2() {
        View view = viewRef.get();
        if (view != null) {
            animatorImpl.start(this, view);
        }
    }

    /**
     * 设置动画状态回调
     * @param listener 动画状态回调接口
     * @return 该对象
     */
    public final ViewAnimatorCompat setListener2(final AnimatorListenerCallback listener) {
        View view = viewRef.get();
        if (view != null) {
            animatorImpl.setListener(this, view, listener);
        }
        return this;
    }

    /**
     * Interface that abstracts away Animator differences over different platforms.
     * 跨平台时抽象动画属性
     */
    interface ViewAnimatorImpl {
        /**
         * Sets the duration for the underlying animator that animates the requested properties.
         * @param view The view whose properties we are animating
         * @param duration The length of ensuing property animations, in milliseconds.
         */
        void setDuration(View view, long duration);

        /**
         * Animate the alpha property to a given value
         * @param animator ViewAnimatorCompat
         * @param view The view whose alpha property will be animated
         * @param value The value to which the alpha property will be animated
         */
        void setAlpha(ViewAnimatorCompat animator, View view, float value);

        /**
         * Animate the X property to a given value
         * @param animator ViewAnimatorCompat
         * @param view The view whose X property will be animated
         * @param value The value to which the X property will be animated
         */
        void setTranslationX(ViewAnimatorCompat animator, View view, float value);

        /**
         * Animate the Y property to a given value
         * @param animator ViewAnimatorCompat
         * @param view The view whose Y property will be animated
         * @param value The value to which the property will be animated
         */
        void setTranslationY(ViewAnimatorCompat animator, View view, float value);

        /**
         * Cancels the running property animations.
         * @param animator ViewAnimatorCompat
         * @param view The view whose properties we are animating
         */
        void cancel(ViewAnimatorCompat animator, View view);

        /**
         * Starts running animations on all of the named properties declared on this object.
         * @param animator ViewAnimatorCompat
         * @param view The view whose properties we are animating
         */
        void start(ViewAnimatorCompat animator, View view);

        /**
         * Sets the listener that will be called during animation events.
         * @param animator ViewAnimatorCompat
         * @param listenerCallback The listener to be called during animation events.
         */
        void setListener(ViewAnimatorCompat animator, View view, AnimatorListenerCallback listenerCallback);
    }

    /**
     * Fallback without property animations: the callbacks are run through a posted runnable.
     */
    static class AnimatorCompatImplBase implements ViewAnimatorImpl {

        /**
         * Created lazily on the first post. Weak keys drop the entries of collected views.
         */
        WeakHashMap<View, Runnable> pendingRunnables = null;

        @Override
        public void setDuration(View view, long duration) {
        }

        @Override
        public void setAlpha(ViewAnimatorCompat animator, View view, float value) {
            // Without real animation, any property change just schedules the callbacks to run on
            // the next frame.
            postRunnable(animator, view);
        }

        @Override
        public void setTranslationX(ViewAnimatorCompat animator, View view, float value) {
            postRunnable(animator, view);
        }

        @Override
        public void setTranslationY(ViewAnimatorCompat animator, View view, float value) {
            postRunnable(animator, view);
        }

        @Override
        public void cancel(ViewAnimatorCompat animator, View view) {
            postRunnable(animator, view);
        }

        /**
         * Cancels the posted runnable, if any, and then runs the callbacks at once, so they fire
         * only once.
         */
        @Override
        public void start(ViewAnimatorCompat animator, View view) {
            if (pendingRunnables != null) {
                Runnable tempR = pendingRunnables.get(view);
                if (tempR != null) {
                    view.removeCallbacks(tempR);
            }
            }
            finishAnimation(animator, view);
        }

        @Override
        public void setListener(ViewAnimatorCompat animator, View view, AnimatorListenerCallback listenerCallback) {
            // The listener is stored as a view tag, so it lives as long as the view;
            // finishAnimation reads it back.
            view.setTag(R.id.view_animator_listener, listenerCallback);
        }

        /**
         * One runnable per view is reused. It is removed and posted again, so several calls in one
         * frame cause a single completion.
         */
        private void postRunnable(ViewAnimatorCompat animatorCompat, View view) {
            Runnable r = null;
            if (pendingRunnables != null) {
				r = pendingRunnables.get(view);
            }
            if (r == null) {
                r = new AnimationRunnable(animatorCompat, view);
                if (pendingRunnables == null) {
                    pendingRunnables = new WeakHashMap<>();
                }
                pendingRunnables.put(view, r);
            }

            view.removeCallbacks(r);
            view.post(r);
        }

        /**
         * Order is fixed: start action, then listener start and end, then the end action. The view
         * entry is removed last so that the next post makes a fresh runnable.
         */
        void finishAnimation(ViewAnimatorCompat animatorCompat, View view) {
            Runnable startRun = animatorCompat.startAction;
            Runnable endRun = animatorCompat.endAction;

            if (startRun != null) {
                startRun.run();
            }

            Object listenerTag = view.getTag(R.id.view_animator_listener);
            // A tag of any other type is treated as no listener.
            AnimatorListenerCallback listener = listenerTag instanceof AnimatorListenerCallback ? (AnimatorListenerCallback) listenerTag : null;
            if (listener != null) {
                listener.onAnimationStart(view);
                listener.onAnimationEnd(view);
            }

            if (endRun != null) {
                endRun.run();
            }

            if (pendingRunnables != null) {
                pendingRunnables.remove(view);
            }
        }

        /**
         * 持有 view 的弱引用，post 后完成动画
         */
        final class AnimationRunnable implements Runnable {
            /**
             * Weak, so a queued runnable does not hold the view; the runnable does nothing if the
             * view is gone.
             */
            WeakReference<View> viewRef;
            ViewAnimatorCompat animatorCompat;

            private AnimationRunnable(ViewAnimatorCompat animator, View view) {
                viewRef = new WeakReference(view);
                animatorCompat = animator;
            }

            @Override
            public final void run() {
                View v = viewRef.get();
                if (v != null) {
                    finishAnimation(animatorCompat, v);
                }
            }
        }
    }

    /**
     * Implementation for API 14 (ICS) where Animator exists.
     */
    static class AnimatorCompatImplHoneycombMr1 extends AnimatorCompatImplBase {

        /**
         * Kept for per-view layer types but never read in this class.
         */
        WeakHashMap<View, Integer> tagMap = null;

        @Override
        public final void setDuration(View view, long duration) {
            // view.animate() returns the same ViewPropertyAnimator for the view each time, so
            // these calls build up one animation.
            view.animate().setDuration(duration);
        }

        @Override
        public final void setAlpha(ViewAnimatorCompat animator, View view, float value) {
            view.animate().alpha(value);
        }

        @Override
        public final void setTranslationX(ViewAnimatorCompat animator, View view, float value) {
            view.animate().translationX(value);
        }

        @Override
        public final void setTranslationY(ViewAnimatorCompat animator, View view, float value) {
            view.animate().translationY(value);
        }

        @Override
        public final void cancel(ViewAnimatorCompat animator, View view) {
            view.animate().cancel();
        }

        @Override
        public final void start(ViewAnimatorCompat animator, View view) {
            view.animate().start();
        }

        @Override
        public void setListener(final ViewAnimatorCompat animator, View view, final AnimatorListenerCallback listenerCallback) {

            // The tag stays set because the proxy reads the user listener from the view, not from
            // a field.
            view.setTag(R.id.view_animator_listener, listenerCallback);

            ViewAnimatorCompat.AnimatorCompatImplHoneycombMr1.AnimatorListenerProxy listenerProxy = new ViewAnimatorCompat.AnimatorCompatImplHoneycombMr1.AnimatorListenerProxy(animator);
            // The proxy runs the start and end actions and handles layer types before it forwards
            // to the tagged listener.
            view.animate().setListener(new AnimatorListenerForwarder(listenerProxy, view));
        }

        /**
         * Animator listener proxy
         */
        static final class AnimatorListenerProxy implements AnimatorListenerCallback {

            ViewAnimatorCompat animator;

            AnimatorListenerProxy(ViewAnimatorCompat animator) {
                this.animator = animator;
            }

            @Override
            public final void onAnimationStart(View view) {
                // A layerType of 0 or more means a layer type was saved before the animation. Type
                // 2 is set for the animation, and the saved one is put back in onAnimationEnd.
                if (animator.layerType >= 0) {
                    ViewScrollHelper.setLayerType(view, 2, null);
                }
                if (animator.startAction != null) {
                    animator.startAction.run();
                }

                Object listenerTag = view.getTag(R.id.view_animator_listener);
                AnimatorListenerCallback listener = listenerTag instanceof AnimatorListenerCallback ? (AnimatorListenerCallback) listenerTag : null;
                if (listener != null) {
                    listener.onAnimationStart(view);
                }
            }

            @Override
            public final void onAnimationEnd(View view) {
                if (animator.layerType >= 0) {
                    ViewScrollHelper.setLayerType(view, animator.layerType, null);
                    // Reset to -1 so that a later animation does not restore a stale layer type.
                    animator.layerType = -1;
                }
                if (animator.endAction != null) {
                    animator.endAction.run();
                }
                Object listenerTag = view.getTag(R.id.view_animator_listener);
                AnimatorListenerCallback listener = listenerTag instanceof AnimatorListenerCallback ? (AnimatorListenerCallback) listenerTag : null;
                if (listener != null) {
                    listener.onAnimationEnd(view);
                }
            }

            @Override
            public final void onAnimationCancel(View view) {
                Object listenerTag = view.getTag(R.id.view_animator_listener);
                AnimatorListenerCallback listener = listenerTag instanceof AnimatorListenerCallback ? (AnimatorListenerCallback) listenerTag : null;
                if (listener != null) {
                    listener.onAnimationCancel(view);
                }
            }
        }
    }

    /**
     * Implementation for API 16 (Jellybean) where Animator has more capabilities.
     */
    static class AnimatorCompatImplJellyBeanMr1 extends AnimatorCompatImplHoneycombMr1 {

        /**
         * From API 16 the listener is wrapped directly. No tag is written, and the proxy's layer
         * and action handling is skipped. A null callback removes the listener.
         */
        @Override
        public final void setListener(final ViewAnimatorCompat animator, View view, final AnimatorListenerCallback listenerCallback) {
            if (listenerCallback != null) {
                view.animate().setListener(new AnimatorListenerWrapper(listenerCallback, view));
            } else {
                view.animate().setListener(null);
            }
        }
    }

    /**
     * Implementation for API 18.
     */
    static class AnimatorCompatImplJellyBeanMr2 extends AnimatorCompatImplJellyBeanMr1 {
    }

    /**
     * Implementation for API 19.
     */
    static class AnimatorCompatImplJellyBean extends AnimatorCompatImplJellyBeanMr2 {
    }

    /**
     * Implementation for API 21 (Lollipop).
     */
    static final class AnimatorCompatImplIcs extends AnimatorCompatImplJellyBean {
    }
}
