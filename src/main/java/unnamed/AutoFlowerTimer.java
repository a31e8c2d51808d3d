/*
 * Counts down, once a second, to the next automatic flower of a FlowerDisplayPresenter, showing
 * the remaining time formatted from the presenter's shared Date. On finish it adds a flower,
 * resets the wait and calls updateFlowerInfo, which restarts the countdown unless the flower limit
 * is reached.
 */
package unnamed;

import android.os.CountDownTimer;

final class AutoFlowerTimer extends CountDownTimer {
    final FlowerDisplayPresenter outer;

    AutoFlowerTimer(FlowerDisplayPresenter outer, long time) {
        super(time, 1000);
        this.outer = outer;
    }

    @Override
    public final void onTick(long l) {
        FlowerDisplayPresenter presenter = this.outer;
        presenter.date.setTime(l);
        presenter.view.setCountDownText(presenter.timeFormat.format(presenter.date));
    }

    @Override
    public final void onFinish() {
        this.outer.autoGetRunning = false;
        this.outer.flowerInfo.setFlowerCount(this.outer.flowerInfo.getFlowerCount() + 1);
        this.outer.flowerInfo.setAutoGetFlowerTime(this.outer.flowerInfo.getAutoFlowerInternal());
        this.outer.updateFlowerInfo(this.outer.flowerInfo);
    }
}
