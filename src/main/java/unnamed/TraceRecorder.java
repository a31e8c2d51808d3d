/*
 * Turns each finished message's Looper log line into a TraceRecord and hands it on: to Logcat when
 * logEnabled, to the output stream when logPath is set, and to the callback. Dispatch starts are
 * ignored; LooperMonitor sets logEnabled and callback before adding this as a MessageTimer
 * listener.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedOutputStream;

final class TraceRecorder implements MessageDispatchListener {

    boolean logEnabled;

    private String logPath;
    private BufferedOutputStream output;
    TraceCallback callback;

    @Override
    public final void onDispatchStart() {

    }

    @Override
    public final void onDispatchEnd(String message, long consumeRealTime, long consumeCPUTime) {
        TraceRecord record = parseRecord(message, consumeRealTime, consumeCPUTime);
        if (record != null) {
            if (this.logEnabled) {
                Log.e("PerformanceAnalyze", record.toString());
            }
            if (this.logPath != null) {
                // A write error is caught and dropped, so the callback below still runs.
                try {
                    this.output.write((record.toString() + "\n").getBytes());
                } catch (Exception ex) {

                }
            }
            if (this.callback != null)
                this.callback.onRecord(record);
        }
    }

    /**
     * Yields null for a null message or for any exception while cutting fields; timings are copied
     * only after parsing succeeds.
     */
    private static TraceRecord parseRecord(String message, long consumeRealTime, long consumeCPUTime) {
        TraceRecord result = null;
        if (message != null) {
            TraceRecord record = new TraceRecord();
            try {
                // get msg id
                int start = message.indexOf(":");
                int end = 0;
                // msgId is everything from two characters after the first ':' to the end: for
                // 'Handler (com.a.H) {1f} com.a.R@2c: 0' it is '0'. No ':' or nothing after ': '
                // gives ''.
                if ((start != -1) && (start + 2 < message.length())) {
                    start += 2;
                    end = message.length();
                    record.msgId = message.substring(start, end);
                } else
                    record.msgId = "";
                // get target
                int startIdx = 0;
                int finishIdx = 0;
                // target lies between the first '(' and first ')', or failing that the first '{'
                // and '}'; the example gives 'com.a.H'. Adjacent or reversed brackets give ''.
                if (message.contains("(") && message.contains(")")) {
                    startIdx = message.indexOf("(");
                    finishIdx = message.indexOf(")");
                    if ((startIdx != -1) && (finishIdx != -1) &&
                            (startIdx + 1 < message.length()) && (finishIdx > startIdx + 1))
                        record.target = message.substring(startIdx + 1, finishIdx);
                    else
                        record.target = "";
                } else if (message.contains("{") && message.contains("}")) {
                    startIdx = message.indexOf("{");
                    finishIdx = message.indexOf("}");
                    if ((startIdx != -1) && (finishIdx != -1) &&
                            (startIdx + 1 < message.length()) && (finishIdx > startIdx + 1))
                        record.target = message.substring(startIdx + 1, finishIdx);
                    else
                        record.target = "";
                } else {
                    record.target = "";
                }
                // get callback
                int startIdx2 = 0;
                int finishIdx2 = 0;
                // callback is everything after the last '}', leading space included, e.g. '
                // com.a.R@2c: 0'; 'null' anywhere in the line, or a line ending in '}', gives ''.
                if (!(message.contains("null")) && message.contains("}")) {
                    finishIdx2 = message.lastIndexOf("}");
                    if ((finishIdx2 != -1) && (finishIdx2 + 1 < message.length())) {
                        startIdx2 = finishIdx2 + 1;
                        finishIdx2 = message.length();
                        record.callback = message.substring(startIdx2, finishIdx2);
                    } else {
                        record.callback = "";
                    }
                } else {
                    record.callback = "";
                }
            } catch (Exception ex) {
                return result;
            }
            record.consumeRealTime = consumeRealTime;
            record.consumeCPUTime = consumeCPUTime;
            result = record;
        }
        return result;
    }

}
