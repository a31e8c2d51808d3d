/*
 * Runs user-behavior reporting on one background thread started at minimum priority, and exposes
 * groupId and orderId, which the event tasks read and advance. Tasks posted through handler run
 * one at a time in posting order on that thread, so their reads and increments of orderId do not
 * interleave.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 用户行为统计
 */
public final class BehaviorStat {

    private static BehaviorStat instance;

    HandlerThread thread = new HandlerThread(getClass().getSimpleName(), Thread.MIN_PRIORITY);

    public Handler handler;
    /**
     * 群组ID
     */
    public String groupId = null;
    /**
     * 顺序Id
     */
    public int orderId = 0;

    public BehaviorStat() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static BehaviorStat getInstance() {
        if (instance == null) {
            instance = new BehaviorStat();
        }
        return instance;
    }

    /**
     * 添加用户行为统计
     *
     * @param where   在哪
     * @param dowhat  做了什么
     * @param kvParam 其它参数，kv对
     */
    public final void addBehavior(String where, String dowhat, String... kvParam) {
        if (Logger.isEnabled()) {
            // Nothing is queued while Logger is disabled, so orderId does not advance then.
            handler.post(new BehaviorTask(this, where, dowhat, kvParam));
        }
    }
}
