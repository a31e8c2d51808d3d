/*
 * Connects a Looper's message logging to the ANR watchdog and the trace recorder. Construction
 * captures the calling thread's Looper, start installs the MessageTimer as that Looper's Printer,
 * and the add and remove methods attach or detach the watchdog and recorder as MessageTimer
 * listeners. Callbacks therefore fire only between start and stop while a listener is registered.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

/**
 * 实现 {@link MonitorApi} 类
 */
public final class LooperMonitor implements MonitorApi {

    /**
     * 是否打印日志
     */
    private boolean logEnabled;

    /**
     * 监视器是否开启状态
     */
    private boolean running;

    private Looper looper;
    private MessageTimer messageTimer;
    private TraceRecorder traceRecorder;
    private AnrWatchdog anrWatchdog;

    private PropertyBag extras;
    private PropertyStore extraStore;

    public LooperMonitor() {
        // start and stop dereference this Looper, so the monitor must be created on a thread that
        // has one.
        this.looper = Looper.myLooper();
        this.messageTimer = new MessageTimer();
        this.extras = new PropertyBag();
        this.extraStore = new PropertyStore();
    }

    /**
     * 开启监视器
     */
    @Override
    public final void start() {
        this.running = true;
        this.looper.setMessageLogging(this.messageTimer);
    }

    /**
     * 停止监视器
     */
    @Override
    public final void stop() {
        this.running = false;
        // A null Printer stops the Looper from sending dispatch lines to the MessageTimer.
        this.looper.setMessageLogging(null);

        if (this.anrWatchdog != null) {
            AnrWatchdog w = this.anrWatchdog;
            // Marking paused and dropping the pending task keeps a dump armed by the last dispatch
            // start from reporting after stop.
            w.paused = true;
            w.watchdogHandler.removeCallbacks(w.timeoutTask);
        }
    }

    /**
     * 添加消息追踪回调方法
     * @param callback    回调方法对象 {@link TraceCallback}
     */
    @Override
    public final void addTraceCallback(TraceCallback callback) {
        // One recorder is reused; each call replaces its callback and copies the current
        // logEnabled value.
        if (this.traceRecorder == null) {
            this.traceRecorder = new TraceRecorder();
        }
        this.traceRecorder.logEnabled = this.logEnabled;
        this.traceRecorder.callback = callback;
        this.messageTimer.addListener(this.traceRecorder);
    }

    /**
     * 移除消息追踪回调方法
     */
    @Override
    public final void removeTraceCallback() {
        if (this.traceRecorder != null) {
            this.traceRecorder.callback = null;
            this.messageTimer.removeListener(this.traceRecorder);
        }
    }

    /**
     * 移除ANR监控回调
     */
    @Override
    public final void removeAnrCallback() {
        if (this.anrWatchdog != null) {
            this.anrWatchdog.listener = null;
            this.messageTimer.removeListener(this.anrWatchdog);
        }
    }

    /**
     * 添加ANR回调方法
     * @param context   上下文{@link Context}
     * @param callback  ANR回调方法对象 {@link AnrCallback}
     * @param timeoutMillis   设置卡死超时阀值
     * @param watchedThreadId    设置指定监控的线程Id
     */
    @Override
    public final void addAnrCallback(Context context, AnrCallback callback, long timeoutMillis,
                                     long watchedThreadId) {
        // Only the first call creates the watchdog; later calls swap the listener but keep the
        // first context, timeout and thread id.
        if (this.anrWatchdog == null) {
            this.anrWatchdog = new AnrWatchdog(context, timeoutMillis, watchedThreadId);
        }
        this.anrWatchdog.listener = callback;
        this.messageTimer.addListener(this.anrWatchdog);
    }
}
