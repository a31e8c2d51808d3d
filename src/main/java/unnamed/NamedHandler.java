package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Non-anonymous extension of {@link Handler}. Easier to debug (with .toString method)! :)
 */
public final class NamedHandler extends Handler {

    /**
     * Only used by toString, so the tag shows up when a handler is printed in logs or a debugger.
     */
    private String tag;

    public NamedHandler(String tag, Looper looper) {
        super(looper);
        this.tag = tag;
    }

    public NamedHandler(String tag, Looper looper, Callback callback) {
        super(looper, callback);
        this.tag = tag;
    }

    @Override
    public final String toString() {
        return "HandlerEx (" + tag + ") {}";
    }

}
