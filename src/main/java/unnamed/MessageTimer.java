/*
 * Turns the lines a Looper prints before and after each message into timing callbacks. A line
 * starting with '>' records start times and calls onDispatchStart on every listener; the next '<'
 * line computes elapsed wall and thread CPU time and passes them, with the saved start line, to
 * onDispatchEnd.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Printer;

import java.util.Iterator;
import java.util.Vector;

final class MessageTimer implements Printer {

    /**
     * Set by a start line; an end line is ignored unless it is set, so a '<' arriving before any
     * '>' is skipped.
     */
    private boolean inMessage;

    private long startRealTime;
    private long startCpuTime;
    private Vector<MessageDispatchListener> listeners;
    //消息耗时超过此阀值时才通知监听者
    private long threshold;

    private String currentMessage;

    MessageTimer() {
        this.inMessage = false;
        this.currentMessage = null;
        this.startRealTime = -1L;
        this.startCpuTime = -1L;
        this.listeners = new Vector();
    }

    public final void addListener(MessageDispatchListener listener) {
        this.listeners.add(listener);
    }

    public final void removeListener(MessageDispatchListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * 处理 Looper 分发消息前后输出的日志：
     * 以"&gt;"开头表示开始分发，以"&lt;"开头表示分发结束
     */
    @Override
    public final void println(String message) {
        if (message.startsWith(">")) {
            this.startRealTime = SystemClock.elapsedRealtime();
            // currentThreadTimeMillis measures the calling thread, so the CPU delta describes the
            // message only because the Looper prints from its own thread.
            this.startCpuTime = SystemClock.currentThreadTimeMillis();
            this.currentMessage = message;
            this.inMessage = true;
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                ((MessageDispatchListener) iterator.next()).onDispatchStart();
            }
        } else if ((this.inMessage) && (message.startsWith("<"))) {
            this.inMessage = false;
            long consumeRealTime = SystemClock.elapsedRealtime() - this.startRealTime;
            // threshold is never assigned in this class, so it stays 0; a message finishing within
            // the same millisecond does not reach onDispatchEnd.
            if (consumeRealTime > this.threshold) {
                long consumeCpuTime = SystemClock.currentThreadTimeMillis() - this.startCpuTime;
                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext())
                    ((MessageDispatchListener) iterator.next()).onDispatchEnd(this.currentMessage, consumeRealTime, consumeCpuTime);
            }
        }
    }
}
