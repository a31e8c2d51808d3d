/*
 * Contract only: start and stop bracket monitoring, each callback kind has its own add and remove
 * call, and the ANR one also takes a timeout and a thread id.
 */
package unnamed;

import android.content.Context;

/**
 * A monitor of one thread's message loop: reports each message's timing to a trace callback and a
 * stack dump to an ANR callback when a single message runs longer than the timeout.
 */
public interface MonitorApi {
    void start();

    void stop();

    void addTraceCallback(TraceCallback callback);

    void removeTraceCallback();

    void removeAnrCallback();

    void addAnrCallback(Context context, AnrCallback callback, long timeoutMillis, long watchedThreadId);
}
