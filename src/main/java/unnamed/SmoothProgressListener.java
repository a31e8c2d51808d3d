/*
 * Pushes a ValueAnimator's Float value into a SmoothProgressTextView as its animated progress,
 * skipping frames that arrive less than 50 ms after the last applied update.
 */
package unnamed;

import android.animation.ValueAnimator;

import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;

/**
 * SmoothProgressListener
 */
public final class SmoothProgressListener implements ValueAnimator.AnimatorUpdateListener {

    final SmoothProgressTextView view;

    /**
     * SmoothProgressListener
     *
     * @param v SmoothProgressTextView instance
     */
    public SmoothProgressListener(SmoothProgressTextView v) {
        view = v;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // This limits updates to about 20 per second: with 16 ms frames, the frames at 16, 32 and
        // 48 ms are skipped and the one at 64 ms is applied.
        if (System.currentTimeMillis() - SmoothProgressTextView.getLastUpdateTime(view) >= 50) {
            SmoothProgressTextView.setLastUpdateTime(view, System.currentTimeMillis());
            Float v = (Float) animation.getAnimatedValue();
            SmoothProgressTextView.setAnimatedProgress(view, v.floatValue());
        }
    }
}
