/*
 * Shows a download percentage as text with one decimal place, either set at once or animated over
 * 300 ms between values. As in the progress button, an animation only runs when the same item key
 * is given twice in a row, and updates are throttled to one every 50 ms with the final frame
 * always applied. setShowProgress only switches the text color between a paused color and a
 * progress color.
 */
package cn.brivovia.library.uilib.adapter.cpb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

import jiuyou.gx.R;

/**
 * 显示下载百分比的文字，进度变化可以平滑过渡；showProgress 为真（暂停、排队等）时用灰色，否则用进行中的颜色。
 */
public class SmoothProgressTextView extends TextView {

    /**
     * The last value written to the text. New animations start from it.
     */
    private float animatedProgress;
    private long lastUpdateTime;
    /**
     * Key of the last item. The MIN_VALUE start makes the first call jump straight to its value.
     */
    private int animationKey = Integer.MIN_VALUE;
    private ValueAnimator animator;

    public SmoothProgressTextView(Context context) {
        this(context, null);
    }

    public SmoothProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets the progress text color before any value arrives.
        setShowProgress(false);
    }

    public static long getLastUpdateTime(SmoothProgressTextView view) {
        return view.lastUpdateTime;
    }

    public static void setLastUpdateTime(SmoothProgressTextView view, long time) {
        view.lastUpdateTime = time;
    }

    public static void setAnimatedProgress(SmoothProgressTextView view, float value) {
        view.animatedProgress = value;
        // Locale.US keeps the decimal separator a point whatever the device language; a value of 7
        // shows as "7.0%".
        view.setText(String.format(Locale.US, "%.1f%%", value));
    }

    public void setShowProgress(boolean showProgress) {
        setTextColor(getResources().getColor(showProgress ? R.color.uilib_cpb_paused_text : R.color.uilib_cpb_progress));
    }

    /**
     * 设置进度（0 到 100）。animate 为真且 key 与上次相同时从当前值过渡，否则直接显示。
     */
    public void setProgress(double value, boolean animate, int key) {
        final float target = (float) value;
        boolean sameItem = key == animationKey;
        animationKey = key;
        // A running animation is cancelled so it cannot overwrite the new value after it is set.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (animate && sameItem && animatedProgress != target) {
            animator = ValueAnimator.ofFloat(animatedProgress, target);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    long now = System.currentTimeMillis();
                    // The final frame bypasses the 50 ms throttle so the text ends on the exact
                    // target.
                    if (animation.getAnimatedFraction() >= 1f || now - getLastUpdateTime(SmoothProgressTextView.this) >= 50) {
                        setLastUpdateTime(SmoothProgressTextView.this, now);
                        setAnimatedProgress(SmoothProgressTextView.this, (Float) animation.getAnimatedValue());
                    }
                }
            });
            animator.start();
        } else {
            // Also the path for an unchanged value or a new key; the text is updated right away.
            setAnimatedProgress(this, target);
        }
    }
}
