/*
 * One tick of SegmentedSpinnerDrawable's redraw loop: while steps remain, it invalidates the
 * drawable, reposts itself after stepDelay ms and counts down; at zero it removes its callback and
 * nulls the drawable's handler, which ends the loop.
 */
package unnamed;

/**
 * SpinnerTicker
 */
    final class SpinnerTicker implements Runnable {

    final SegmentedSpinnerDrawable drawable;

    /**
     * SpinnerTicker
     *
     * @param d SegmentedSpinnerDrawable
     */
    SpinnerTicker(SegmentedSpinnerDrawable d) {
        drawable = d;
    }

    /**
     * 执行任务
     */
    @Override
    public final void run() {
        if (drawable.stepsLeft <= 0) {
            drawable.handler.removeCallbacks(drawable.ticker);
            drawable.handler = null;
            return;
        }
        drawable.invalidateSelf();
        drawable.handler.postDelayed(this, drawable.stepDelay);
        drawable.stepsLeft--;
    }
}
