/*
 * Turns events into timestamped text lines and leaves where they go to the subclass's write.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A log of events: each event becomes one line "time tag#event detail" handed to write().
 */
public abstract class EventLogger {

    public abstract void write(String log);

    public final void log(String tag, String event, String detail) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe to
        // share.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // A null or empty detail drops the trailing space: tag "ui", event "tap" and no detail end
        // as "ui#tap".
        write(time + " " + tag + "#" + event + (detail == null || detail.length() == 0 ? "" : " " + detail));
    }
}
