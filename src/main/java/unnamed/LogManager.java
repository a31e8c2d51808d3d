/*
 * Hands out loggers by type from a shared map, creating the file logger on first request and
 * reusing it afterwards. FILE_LOG is the only type, so getLog() returns a FileLogWriter.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志系统管理
 *
 */

public final class LogManager {

    /**
     * 不同类型的日志
     */
    enum LogType {
        // 日志保存到文件中
        FILE_LOG
    }

    /**
     * 日志类型和实现之间的映射
     */
    private static final Map<LogType, EventLogger> logs = new HashMap<>();


    /**
     * 获取默认的一个日志器：保存到日志文件的日志器
     */
    public static EventLogger getLog() {
        return getLog(LogType.FILE_LOG);
    }

    /**
     * 指定日志类型，获取对应的一个日志器
     */
    private static EventLogger getLog(LogType logType) {
        EventLogger eventLogger;
        // The map is only read and written while holding its own lock.
        synchronized (logs) {
            eventLogger = logs.get(logType);
        }
        if (eventLogger == null && logType == LogType.FILE_LOG) {
            // 目前就只支持日志文件的写入了
            eventLogger = new FileLogWriter();
            synchronized (logs) {
                logs.put(logType, eventLogger);
            }
        }
        // A type with no instance logs a warning and returns null.
        if (eventLogger == null) {
            Logger.warn("LogUtil# getLog logType:" + logType + " is not exist.");
        }
        return eventLogger;
    }
}
