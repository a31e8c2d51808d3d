/*
 * Observer for message statistics: MessageManager reports duplicates, window clears and slow
 * lookups, ReceiveHandler reports arrivals, and SendHandler reports successes, failures, timeouts
 * and acknowledgements through its message callbacks.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

public abstract interface MessageMonitor {
    public abstract void onStart();

    public abstract void onResult(boolean success, int result);

    public abstract void onEvent(NetworkType state);

    public abstract void onWindowSize(int size);

    public abstract void onRecv();

    public abstract void onMessageAdded(MessageInfo message);

    public abstract void onMessageSent(MessageInfo message);

    public abstract void onMessageReceived(MessageInfo message);

    public abstract void onMessageFailed(MessageInfo message, int errorcode, int statusCode, String statusMsg);

    public abstract void onSlowQuery(int size, long duration);

    public abstract void onDuplicate();

    public abstract void onClear();
}
