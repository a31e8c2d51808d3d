/*
 * Hands out one LooperMonitor per calling thread, created lazily and kept in a ThreadLocal, so
 * each thread's monitor is bound to that thread's own Looper.
 */
package unnamed;

/**
 * 对外提供 {@link MonitorApi} 的工具类
 */
public final class MonitorProvider {

    static final ThreadLocal<MonitorApi> threadInstance = new ThreadLocal<MonitorApi>();


    /**
     * 获取监视器对象
     * @return {@link MonitorApi} 类型对象
     */
    public static MonitorApi getInstance() {
        return MonitorProvider.getOrCreate();
    }

    private static synchronized MonitorApi getOrCreate() {
        MonitorApi monitor = MonitorProvider.threadInstance.get();
        if (monitor == null) {
            monitor = new LooperMonitor();
            MonitorProvider.threadInstance.set(monitor);
        }
        return monitor;
    }
}
