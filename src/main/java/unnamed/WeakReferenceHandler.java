/*
 * Handler that forwards messages to a Handler.Callback held only weakly, so the handler does not
 * keep its callback alive. When the callback has been collected, it asks the subclass for a fresh
 * reference through createCallbackRef and retries once; if that is also empty, the message is
 * dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHandler extends Handler {

    private WeakReference<Callback> callbackRef;

    public WeakReferenceHandler(Callback callback) {
        callbackRef = new WeakReference<Callback>(callback);
    }

    public abstract WeakReference<Callback> createCallbackRef();

    @Override
    public void handleMessage(Message what) {
        Callback callback = callbackRef.get();
        Logger.debug("WeakReferenceHandler#handleMessage get() callback is: %s", callback == null ? "null" : "not null");
        if (callback == null) {
            callbackRef = createCallbackRef();
            callback = callbackRef.get();
            Logger.debug("WeakReferenceHandler#handleMessage initValue() callback is: %s", callback == null ? "null" : "not null");
        }
        if (callback != null) {
            callback.handleMessage(what);
        }
    }
}
