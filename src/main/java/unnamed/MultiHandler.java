/*
 * Routes each message type to a registered child processor, and uses its own queue only when no
 * children are registered at all. addHandler binds every type a child reports, and send,
 * sendDelayed and cancel look up the child and forward to it. Its own processing runs on the main
 * looper instead of a separate thread.
 */
package unnamed;

import android.os.Looper;
import android.util.SparseArray;

/**
 * 按消息类型把消息分派给多个子处理器的Handler
 *
 */
public abstract class MultiHandler<T extends ParamMap> extends ThreadedMessageProcessor<T> {

    /**
     * 消息类型-handler 映射表
     */
    protected SparseArray<ThreadedMessageProcessor<T>> handlers = new SparseArray<ThreadedMessageProcessor<T>>();

    public MultiHandler() {
        // Marked running at construction, so messages routed to itself are accepted; until start
        // creates the handler they have no handler to go to.
        running = true;
    }

    public final void addHandler(ThreadedMessageProcessor<T> handler) {
        if (handler != null) {
            bindTypes(handler.getMessageTypes(), handler);
        }
    }

    public final void bindTypes(int[] types, ThreadedMessageProcessor<T> handler) {
        int typeCount = types.length;
        for (int i = 0; i < typeCount; ++i) {
            // append on a SparseArray replaces an existing mapping for the same type, so the child
            // bound last wins.
            handlers.append(types[i], handler);
        }
    }

    private ThreadedMessageProcessor findHandler(int msgWhat) {
        // Once any child is registered, a type without a binding returns null and the call is
        // dropped without notice.
        return (handlers != null && handlers.size() > 0) ? handlers.get(msgWhat) : this;
    }

    @Override
    public final void sendDelayed(int msgWhat, long delayMillis) {
        ThreadedMessageProcessor h = findHandler(msgWhat);
        if (h != null) {
            if (h != this) {
                h.sendDelayed(msgWhat, delayMillis);
            } else {
                super.sendDelayed(msgWhat, delayMillis);
            }
        }
    }

    @Override
    public final void send(int msgWhat, T msgObj) {
        ThreadedMessageProcessor handler = findHandler(msgWhat);
        if (handler != null) {
            if (handler != this) {
                handler.send(msgWhat, msgObj);
            } else {
                super.send(msgWhat, msgObj);
            }
        }
    }

    @Override
    public final void cancel(int msgWhat) {
        ThreadedMessageProcessor handler = findHandler(msgWhat);
        if (handler != null) {
            if (handler != this) {
                handler.cancel(msgWhat);
            } else {
                super.cancel(msgWhat);
            }
        }
    }

    @Override
    public final void start() {
        // Uses the main looper instead of starting a HandlerThread, and leaves the running and
        // starting flags unchanged.
        createHandler(Looper.getMainLooper());
        onStart();
    }

    @Override
    public final void doStop() {
        // Only calls onStop; the handler and the running flag stay as they are, and the main
        // looper is never quit.
        onStop();
    }

}
