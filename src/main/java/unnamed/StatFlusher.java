/*
 * Base for a stat store that flush() persists and sendStats(priority) uploads.
 */
package unnamed;

import android.content.Context;

/**
 * StatSendThread calls flush on each tick and sendStats through StatSendTask.
 */
public abstract class StatFlusher {
    protected final Context context;

    StatFlusher(Context context) {
        this.context = context;
    }

    protected abstract void flush();

    protected abstract void sendStats(int priority);
}
