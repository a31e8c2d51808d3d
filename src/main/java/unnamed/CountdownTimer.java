/*
 * Counts down a fixed length on the Handler of the thread that constructs it, calling the abstract
 * onStart, onTick and onFinish hooks there. start records an end time on the elapsed-realtime
 * clock and queues message 1. Each handled message computes what is left, then either ticks and
 * requeues itself one second later or finishes once time is up. cancel sets a flag and drops any
 * queued message, and start clears the flag again.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer implements Handler.Callback {
    public boolean cancelled;
    private final long interval;
    public final Handler handler;
    public final long millisInFuture;
    public long stopTimeMillis;

    public abstract void onFinish();

    public abstract void onStart(long millis);

    public abstract void onTick(long millis);

    public CountdownTimer(long millisInFuture) {
        this.interval = 1000;
        this.handler = new Handler(this);
        this.millisInFuture = millisInFuture;
    }

    /**
     * Starts the countdown: onStart gets the full length, then onTick about every second and
     * onFinish when it has run out.
     */
    public final synchronized CountdownTimer start() {
        this.cancelled = false;
        // A zero or negative length finishes at once, without onStart or any tick.
        if (this.millisInFuture <= 0) {
            onFinish();
            return this;
        }
        this.stopTimeMillis = SystemClock.elapsedRealtime() + this.millisInFuture;
        onStart(this.millisInFuture);
        this.handler.sendMessageDelayed(this.handler.obtainMessage(1), this.interval);
        return this;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.handler.removeMessages(1);
    }

    @Override
    public boolean handleMessage(Message message) {
        synchronized (this) {
            if (this.cancelled) {
                return false;
            }
            // Rounding example: 2600 ms left gives 3000, 2400 gives 2000, and exactly 2500 gives
            // 2000, since only more than 500 rounds up.
            long remaining = this.stopTimeMillis - SystemClock.elapsedRealtime();
            // remaining time rounded to whole seconds
            long rounded = (Math.round((float) (remaining % 1000)) > 500 ? 1000 : 0) + (remaining / 1000) * 1000;
            if (remaining <= 0) {
                onFinish();
            } else {
                onTick(rounded);
                this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 1000);
            }
            return true;
        }
    }
}
