/*
 * Draws a pill-shaped button whose base color follows a StatusCode state and whose lower layer
 * shows a left-aligned progress fill, with the button text drawn on top. setState starts a 200 ms
 * color fade, and setProgress either jumps or runs a 300 ms progress animation. The two animators
 * share the animating flag, so progress frames trigger no redraw while the color fade is already
 * redrawing every frame. onDraw reads backgroundColor and animatedProgress. onSaveInstanceState
 * and onRestoreInstanceState carry progress, state and showProgress through SavedState.
 */
package cn.brivovia.library.uilib.adapter.cpb;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Button;

import jiuyou.gx.R;

import unnamed.CircularProgressSavedStateCreator;
import unnamed.StatusCode;

/**
 * 下载按钮：按状态（空闲、进行中、完成、出错）换底色，进行中（或 showProgress 为真时）底部按进度画填充条，文字画在最上层。
 * 进度变化可以动画过渡；状态变化时底色渐变。
 */
public class CircularProgressButton extends Button {

    /** 为真时即使不在进行中也画出进度（暂停、排队等）；点击时按它决定继续还是暂停 */
    public boolean showProgress;
    /** 目标进度，0 到 100 */
    public float progress;

    /**
     * The starting state; the constructor derives the initial backgroundColor from it.
     */
    private StatusCode state = StatusCode.IDLE;
    /**
     * The progress value that is actually drawn. It trails progress while an animation runs and
     * equals it otherwise.
     */
    private float animatedProgress;
    /**
     * Time in ms of the last applied progress frame, used to throttle redraws to one per 50 ms. It
     * is shared across successive progress animations.
     */
    private long lastUpdateTime;
    private boolean animating;
    /**
     * Key of the item last given to setProgress. The MIN_VALUE start means the first call with any
     * other key jumps instead of animating.
     */
    private int animationKey = Integer.MIN_VALUE;
    private ValueAnimator progressAnimator;
    private ValueAnimator colorAnimator;
    /**
     * The currently drawn base color. It can hold an in-between value while colorAnimator runs, so
     * a new fade starts from what is on screen.
     */
    private int backgroundColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The drawable is removed so that only the rounded rect drawn in onDraw forms the
        // background.
        setBackgroundDrawable(null);
        backgroundColor = colorOf(state);
        setTextColor(getResources().getColor(R.color.uilib_cpb_text));
    }

    public static long getLastUpdateTime(CircularProgressButton button) {
        return button.lastUpdateTime;
    }

    public static void setLastUpdateTime(CircularProgressButton button, long time) {
        button.lastUpdateTime = time;
    }

    public static void setAnimatedProgress(CircularProgressButton button, float value) {
        button.animatedProgress = value;
    }

    /** 底色渐变进行中（它自己每帧重画） */
    public static boolean isAnimating(CircularProgressButton button) {
        return button.animating;
    }

    public StatusCode getState() {
        return state;
    }

    public void setState(StatusCode newState) {
        // A null state or the current one is ignored, so repeated calls do not restart the fade.
        if (newState == null || newState == state) {
            return;
        }
        state = newState;
        int from = backgroundColor;
        int to = colorOf(newState);
        // A running fade is cancelled so two animators never write backgroundColor at once. The
        // new fade starts from the half-faded color.
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        colorAnimator.setDuration(200);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                backgroundColor = (Integer) animation.getAnimatedValue();
                // The flag goes false on the final frame, which lets progress frames invalidate
                // again.
                animating = animation.getAnimatedFraction() < 1f;
                invalidate();
            }
        });
        // The flag is set before start, so progress updates already skip their own invalidate on
        // the first frame.
        animating = true;
        colorAnimator.start();
        setTextColor(getResources().getColor(newState == StatusCode.PROGRESS ? R.color.uilib_cpb_progress_text : R.color.uilib_cpb_text));
        refreshDrawableState();
    }

    public void setButtonText(String text) {
        setText(text);
    }

    /**
     * 设置进度。animate 为真且 key 与上次相同（同一条目，列表复用的视图换了条目时不算）时从当前进度动画过渡，否则直接跳到。
     */
    public void setProgress(float value, boolean animate, int key) {
        // Starting from the drawn value, not from progress, makes a second call during an
        // animation continue from where the bar is on screen.
        float from = animatedProgress;
        progress = value;
        // For example, setProgress(40, true, 7) followed by setProgress(60, true, 7) animates from
        // 40 to 60, but a following setProgress(10, true, 9) jumps straight to 10 because the key
        // changed.
        boolean sameItem = key == animationKey;
        animationKey = key;
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        if (animate && sameItem && from != value) {
            progressAnimator = ValueAnimator.ofFloat(from, value);
            progressAnimator.setDuration(300);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    long now = System.currentTimeMillis();
                    boolean last = animation.getAnimatedFraction() >= 1f;
                    // Frames closer than 50 ms to the previous one are dropped. The final frame is
                    // always applied, so the bar ends exactly on the target.
                    if (last || now - getLastUpdateTime(CircularProgressButton.this) >= 50) {
                        setLastUpdateTime(CircularProgressButton.this, now);
                        setAnimatedProgress(CircularProgressButton.this, (Float) animation.getAnimatedValue());
                        // While the color fade runs, it invalidates every frame anyway, so a
                        // second invalidate here is skipped.
                        if (!isAnimating(CircularProgressButton.this)) {
                            invalidate();
                        }
                    }
                }
            });
            progressAnimator.start();
        } else {
            animatedProgress = value;
            invalidate();
        }
    }

    private int colorOf(StatusCode code) {
        switch (code) {
            case PROGRESS:
                return getResources().getColor(R.color.uilib_cpb_progress_track);
            case COMPLETE:
                return getResources().getColor(R.color.uilib_cpb_complete);
            case ERROR:
                return getResources().getColor(R.color.uilib_cpb_error);
            default:
                return getResources().getColor(R.color.uilib_cpb_idle);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // A disabled button uses the disabled color, and the progress fill below is skipped
        // entirely.
        paint.setColor(isEnabled() ? backgroundColor : getResources().getColor(R.color.uilib_cpb_disabled));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (isEnabled() && (state == StatusCode.PROGRESS || showProgress)) {
            // Progress is clamped to 0–100 and turned into a fraction. For example, 37.5 gives
            // 0.375, so on a 200 px wide button the clip ends at 75 px, and 150 is clamped to 1.
            float fraction = Math.max(0f, Math.min(100f, animatedProgress)) / 100f;
            if (fraction > 0f) {
                canvas.save();
                // Drawing the same rounded rect under a clip keeps the rounded left end of the
                // fill while cutting it straight at the progress point.
                canvas.clipRect(0, 0, getWidth() * fraction, getHeight());
                paint.setColor(getResources().getColor(R.color.uilib_cpb_progress));
                canvas.drawRoundRect(rect, radius, radius, paint);
                canvas.restore();
            }
        }
        // The text is drawn last so it stays above both background layers.
        super.onDraw(canvas);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState saved = new SavedState(super.onSaveInstanceState());
        saved.progress = progress;
        // The state is stored as its numeric code, and onRestoreInstanceState maps it back with
        // StatusCode.fromCode.
        saved.state = state.code;
        saved.showProgress = showProgress;
        return saved;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // A Parcelable that is not this class's SavedState goes to the superclass unchanged.
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState saved = (SavedState) parcelable;
        super.onRestoreInstanceState(saved.getSuperState());
        showProgress = saved.showProgress;
        setState(StatusCode.fromCode(saved.state));
        // Passing the current animationKey with animate set to false makes the restored progress
        // jump without animation. setState above may still fade the color.
        setProgress(saved.progress, false, animationKey);
    }

    /** 保存的进度、状态和 showProgress */
    public static class SavedState extends BaseSavedState {
        /**
         * The creator must rebuild the object with the Parcel constructor below, which reads the
         * fields in the order writeToParcel writes them.
         */
        public static final Parcelable.Creator CREATOR = new CircularProgressSavedStateCreator();
        float progress;
        int state;
        boolean showProgress;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * The read order after the super state is float progress, int state, then showProgress
         * stored as an int 1 or 0, matching writeToParcel.
         */
        public SavedState(Parcel in, ClassLoader loader) {
            super(in);
            progress = in.readFloat();
            state = in.readInt();
            showProgress = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(progress);
            out.writeInt(state);
            out.writeInt(showProgress ? 1 : 0);
        }
    }
}
