/*
 * Builds a text dump of thread stacks when the watchdog's delayed task fires on its HandlerThread,
 * and posts it back through mainHandler only if the message is still being dispatched. It reads
 * watchedThreadId, paused, context and mainHandler from the shared AnrWatchdog. An idle main
 * looper (first frame nativePollOnce) suppresses the report.
 */
package unnamed;

import android.app.ActivityManager;

import java.util.Map;

final class AnrStackDumper implements Runnable {

    /**
     * 所属的 {@link AnrWatchdog} 对象
     */
    final AnrWatchdog watchdog;

    AnrStackDumper(AnrWatchdog watchdog) {
        this.watchdog = watchdog;
    }

    /**
     * 采集线程堆栈，生成格式化的堆栈文本信息并回调
     */
    @Override
    public final void run() {
        AnrWatchdog watchdog = this.watchdog;
        StringBuffer dumpBuffer = new StringBuffer();

        //获取所有线程
        Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();

        //主线程是否不处于消息队列空闲状态
        boolean isMessageError = true;

        // A negative watchedThreadId dumps every thread; otherwise the filter below skips all but
        // the matching thread.
        for (Thread thread : traces.keySet()) {

            //指定了线程Id时只输出该线程
            if ((watchdog.watchedThreadId >= 0L) && (watchdog.watchedThreadId != thread.getId())) continue;

            //写入线程基本信息
            dumpBuffer.append(thread.getName() + " " + thread.getPriority() + " " + thread.getState() + "\n");

            //获取当前处于执行状态的堆栈
            int i = 0;
            StackTraceElement[] stes = traces.get(thread);
            int ste_length = stes.length;

            for (int ste_Id = 0; ste_Id < ste_length; ++ste_Id) {
                String line = stes[ste_Id].toString();

                //说明当前主线程消息队列处于空置状态
                if ((i == 0) && ("main".equals(thread.getName())) &&
                        ("android.os.MessageQueue.nativePollOnce(Native Method)".equals(line))) {
                    // Only the first frame of the thread named main is tested: if it is parked in
                    // nativePollOnce, the looper is waiting for work, so that thread's stack is
                    // not written and no report is sent.
                    isMessageError = false;
                    break;
                }

                line = line + "\n";
                dumpBuffer.append(line);
                ++i;
            }
            dumpBuffer.append("\n");

            //已输出指定的线程时结束遍历
            if ((watchdog.watchedThreadId < 0L) || (watchdog.watchedThreadId != thread.getId())) continue;
            break;
        }

        //消息仍未分发结束且主线程不空闲时，在堆栈文本前插入可用内存并回调
        if ((!watchdog.paused) && (isMessageError)) {
            // Reached only when onDispatchEnd has not set paused and main was not found idle, e.g.
            // a handler still running after timeoutMillis.
            StringBuilder sb = new StringBuilder();
            sb.append("FreeMem:");
            long realizeSize = 0L;
            if (watchdog.context != null) {
                ActivityManager activityManager = (ActivityManager) watchdog.context.getSystemService("activity");
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(info);
                // availMem is in bytes, so dividing by 1048576 gives whole MiB: 1610612736 bytes
                // becomes 1536. Without a context the value stays 0.
                realizeSize = info.availMem / 1048576L;
            }
            sb.append(realizeSize).append("\n");
            // Inserting at offset 0 puts the FreeMem line ahead of all thread stacks.
            dumpBuffer.insert(0, sb.toString());
            //AnrReportTask在主线程回调发生ANR的信息
            watchdog.mainHandler.post(new AnrReportTask(watchdog, dumpBuffer));
        }
    }
}
