/*
 * Batches log lines from ImLog into a static text buffer on a worker thread. enqueue appends to
 * pendingLines and starts the thread when none is running. run repeatedly drains the list, joining
 * each batch into one timestamped line, and exits as soon as it finds the list empty. appendLine
 * buffers text, and flushBuffer writes it to the print stream if one is set, otherwise to logcat.
 * The running and drained flags together gate when a thread starts and exits.
 */
package unnamed;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MsgIdManager implements Runnable {
    private DateFormat dateFormat;
    /**
     * Guarded by its own monitor: enqueue adds to it and run takes out the whole batch under it.
     */
    private List<String> pendingLines;
    static MsgIdManager INSTANCE = new MsgIdManager();
    /**
     * Set when the worker finds the queue empty or when requestStop is called. While it is true no
     * new worker starts; run resets it on exit.
     */
    private boolean drained;
    private boolean running;
    private static final String LOG_TAG = "BrivoviaIMCoreAndroid";
    private FileOutputStream fileStream;
    private PrintStream printStream;
    /**
     * Starts at -1 and is never reset, so the first flush happens on the 101st appendLine call and
     * every call after that flushes at once.
     */
    private int lineCount;
    /**
     * Static, so every instance appends to and flushes the same buffer.
     */
    private static final StringBuilder buffer = new StringBuilder();

    MsgIdManager() {
        this.pendingLines = new ArrayList<String>();
        this.fileStream = null;
        this.printStream = null;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        this.running = false;
        this.drained = false;
        this.lineCount = -1;
    }

    public static MsgIdManager getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        try {
            this.appendLine("[LogProxyFileImp] < info > start new thread ... ");
            do {
                if (running) {
                    String s = null;
                    synchronized (pendingLines) {
                        if (pendingLines.isEmpty()) {
                            drained = true;
                        } else {
                            // Entries are concatenated with no separator, so a batch of queued
                            // messages becomes one buffered line with one timestamp.
                            StringBuilder sbuilder = new StringBuilder();
                            for (String s2 : pendingLines) {
                                sbuilder.append(s2);
                            }
                            pendingLines.clear();
                            s = sbuilder.toString();
                        }
                    }
                    if (s != null) {
                        appendLine(s);
                    }
                }
                // Leaves the loop on the first pass that finds the queue empty, or after
                // requestStop has set drained.
                if (!running || drained) {
                    break;
                }
            } while (true);
            // Marks the worker as stopped before the final flush; together with drained being
            // reset below, this lets the next enqueue start a fresh thread.
            this.running = false;
            appendLine("[LogFileProxyImpl] < info > thread stop !");
            if (buffer.length() > 0) {
                flushBuffer();
            }
            try {
                try {
                    if (printStream != null) {
                        printStream.close();
                    }
                } catch (Exception ex) {
                    Log.w(LOG_TAG, "[LogFileProxyImpl] unexpected exception on close print stream.", ex);
                }
            } finally {
                try {
                    if (this.fileStream != null) {
                        this.fileStream.close();
                    }
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "[LogFileProxyImpl] unexpected exception on close()!", ex);
                }
            }
            // Clearing drained last re-enables startThread. Lines enqueued between the empty check
            // and here stay pending until the next enqueue starts a worker.
            this.drained = false;
        } catch (Exception ex) {
            appendLine("[LogProxyFileImp] < warn > thread error : " + ex.getLocalizedMessage());
            // A failure during normal draining starts a replacement thread on the same instance; a
            // requested stop or a drained queue does not.
            if (this.running && !this.drained) {
                appendLine("[LogProxyFileImp] thread is forced broken up " + ex.getLocalizedMessage());
                new Thread(this).start();
            }
            this.drained = false;
        }
    }

    private synchronized void startThread() {
        // A worker that is running, or one that is stopping with drained still set, blocks a
        // second one from starting.
        if (this.running || this.drained) {
            return;
        }
        this.running = true;
        new Thread(this).start();
    }

    public final synchronized void requestStop() {
        if (this.running) {
            Log.i(LOG_TAG, "LogFileProxyImpl queue size:" + pendingLines.size());
            // Only flags the stop; the worker still finishes its current pass.
            this.drained = true;
        }
    }

    protected final synchronized void enqueue(String s) {
        this.startThread();
        synchronized (this.pendingLines) {
            this.pendingLines.add(s);
        }
    }

    private void appendLine(final String message) {
        buffer.append("[" + LOG_TAG + "] "
                + dateFormat.format(new Date()) + ": " + message + "\n");
        ++lineCount;
        if (lineCount >= 100) {
            flushBuffer();
        }
    }

    private void flushBuffer() {
        // A buffer holding only whitespace is left as is. Otherwise it is written to the print
        // stream, or to logcat when there is none, and the buffer emptied.
        final String content = buffer.toString().trim();
        if (content == null || "".equals(content)) {
            return;
        }
        if (printStream != null) {
            printStream.print(buffer);
            printStream.flush();
        } else {
            Log.i(LOG_TAG, content);
        }
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
    }
}
