/*
 * Collects one sequence event per phone-bind flow and one standalone event per bind request, and
 * sends both under the same reporter category. markStart creates the sequence event and stamps the
 * start time. Track calls then add key/value pairs, and every value put under "where" is also
 * appended to a dash-separated path. A report method adds the elapsed time and the path, then
 * sends the event. Values tracked before markStart are dropped because the event is still null,
 * and all instance methods synchronize on the singleton.
 */
package unnamed;

/**
 * 用户绑定手机号过程中的相关信息收集上报
 */
public class BindStatsTracker {

    /**
     * Created lazily by getInstance.
     */
    private static BindStatsTracker instance;

    private StatEvent tracker;
    private TimingData timing = new TimingData();

    /**
     * 获取唯一实例
     */
    public static synchronized BindStatsTracker getInstance() {
        if (instance == null) {
            synchronized (BindStatsTracker.class) {
                if (instance == null) {
                    instance = new BindStatsTracker();
                }
            }
        }
        return instance;
    }

    public final synchronized void markAutoStart() {
        if (timing == null) {
            timing = new TimingData();
        }
        timing.autoStartTime = System.currentTimeMillis();
        trackLong("start_time_for_auto", timing.autoStartTime);
    }

    private synchronized void appendPath(String info) {
        if (timing != null) {
            if (timing.pathBuffer == null) {
                timing.pathBuffer = new StringBuffer();
            }
            // Each step is followed by a dash, so where values 8, 9 and 11 give 8-9-11- until
            // reportSequence trims the last dash.
            timing.pathBuffer.append(info).append("-");
        }
    }

    /**
     * 重置/设置开始时间
     */
    public final synchronized void markStart() {
        tracker = StatEvent.create("act_auto_phone_bind_sequence");
        if (timing == null) {
            timing = new TimingData();
        }
        timing.startTime = System.currentTimeMillis();
        // Recorded only after the event exists. A second markStart discards the earlier event and
        // its values, but it keeps the path buffer.
        trackLong("start_time", timing.startTime);
    }

    private synchronized void track(String key, String value) {
        if (tracker != null) {
            if (key != null) {
                tracker.put(key, value);
                if ("where".equals(key)) {
                    appendPath(value);
                }
            }
        }
    }

    public final synchronized void trackInt(String key, int value) {
        track(key, String.valueOf(value));
    }

    private synchronized void trackLong(String key, Long value) {
        track(key, String.valueOf(value));
    }

    /**
     * 中断退出
     */
    public final synchronized void reportAbort() {
        // Reports result 3 without adding a final where step.
        trackInt("result", 3);
        reportSequence();
    }

    /**
     * 绑定完成
     */
    public final synchronized void reportFinish() {
        // Step 11 is appended to the path before reporting.
        trackInt("where", 11);
        trackInt("result", 1);
        reportSequence();
    }

    /**
     * 自动绑定完成
     */
    public final synchronized void reportAutoFinish() {
        if (timing != null) {
            // Measured from markAutoStart. If that was never called, autoStartTime is 0 and the
            // value is the raw current time.
            trackLong("duration_time_for_auto", System.currentTimeMillis() - timing.autoStartTime);
            trackInt("result", 1);
            trackInt("where", 11);
            reportSequence();
        }
    }

    /**
     * 上报绑定时间序列
     */
    private synchronized void reportSequence() {
        if (timing != null) {
            // Elapsed time since markStart, e.g. a start of 1000 and a current time of 4500 give
            // 3500.
            trackLong("duration_time", System.currentTimeMillis() - timing.startTime);
            if (timing.pathBuffer != null && timing.pathBuffer.length() > 0) {
                // Drops the trailing dash, so 8-9-11- is reported as 8-9-11.
                timing.pathBuffer.deleteCharAt(timing.pathBuffer.length() - 1);
                track("path", timing.pathBuffer.toString());
            }
            if (tracker == null) {
                // A report before markStart still sends an event. The event is new and empty,
                // because the track calls above found no event and were dropped.
                tracker = StatEvent.create("act_auto_phone_bind_sequence");
            }
            WaStatReporter.report("ctGuild", tracker);
        }
    }

    /**
     * 统计绑定相关状态
     *
     * @param event     事件名
     * @param bizType   业务类型
     * @param bizStep   业务类型内的第几步
     * @param errorCode 错误码
     */
    public static void trackBindRequest(String event, int bizType, int bizStep, int errorCode) {
        // Each call builds and sends its own event, independent of the sequence event.
        StatEvent statEvent = StatEvent.create(event);
        statEvent.put("bizType", String.valueOf(bizType));
        statEvent.put("bizTypeStep", String.valueOf(bizStep));
        statEvent.put("statusCode", String.valueOf(errorCode));
        WaStatReporter.report("ctGuild", statEvent);
    }

    final class TimingData {
        //开始时间
        long startTime;
        //开始自动绑定时间
        long autoStartTime;
        //路径
        StringBuffer pathBuffer;
    }
}
