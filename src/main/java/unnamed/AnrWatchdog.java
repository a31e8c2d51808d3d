/*
 * Arms a delayed stack-dump task on its own HandlerThread at every dispatch start and cancels it
 * at dispatch end, so the dump runs only when one message outlasts timeoutMillis. The paused flag,
 * shared with AnrStackDumper and LooperMonitor.stop, tells the dump whether that message already
 * finished.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

final class AnrWatchdog implements MessageDispatchListener {

    /**
     * 当前进程上下文
     */
    Context context;

    /**
     * 需要监控的线程Id，小于0时输出所有线程
     */
    long watchedThreadId;

    /**
     * 判断卡死的阀值
     */
    private long timeoutMillis;

    private HandlerThread handlerThread;

    /**
     * 当前消息是否已分发结束
     */
    boolean paused = false;

    Handler mainHandler;

    Handler watchdogHandler;
    // 超时后执行的堆栈采集任务
    Runnable timeoutTask;

    AnrCallback listener;

    public AnrWatchdog(Context context, long timeoutMillis, long watchedThreadId) {
        this.mainHandler = new Handler();
        this.timeoutTask = new AnrStackDumper(this);
        this.context = context;
        this.timeoutMillis = timeoutMillis;
        this.watchedThreadId = watchedThreadId;
        this.handlerThread = new HandlerThread("ANR HANDLER THREAD", 10);
        this.handlerThread.start();
        this.watchdogHandler = new Handler(this.handlerThread.getLooper());
    }

    @Override
    public final void onDispatchStart() {
        this.paused = false;
        // Removing before posting keeps at most one pending dump, so each dispatch start restarts
        // the countdown from zero.
        this.watchdogHandler.removeCallbacks(this.timeoutTask);
        this.watchdogHandler.postDelayed(this.timeoutTask, this.timeoutMillis);
    }

    @Override
    public final void onDispatchEnd(String message, long consumeRealTime, long consumeCPUTime) {
        this.paused = true;
        this.watchdogHandler.removeCallbacks(this.timeoutTask);
    }
}
