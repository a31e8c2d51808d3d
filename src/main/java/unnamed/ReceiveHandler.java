/*
 * Receives messages and common data from CoreApi and reposts them as events before passing them to
 * receiveListener. Common data (event 108) is deduplicated by server id against a bounded list of
 * recently seen ids and is acknowledged back to CoreApi every time. Messages (event 106) are
 * buffered and flushed by event 107, as one onMessage call or a single onMessages batch, with a
 * flush forced once 50 are waiting. onStart clears the id list and registers with CoreApi; onStop
 * unregisters and empties the buffers.
 */
package unnamed;

import cn.brivovia.im.push.coreapi.CoreApi;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 接收消息与通用数据
 */
public final class ReceiveHandler extends BaseHandler implements MessageListener {

    /**
     * Once receivedIds reaches maxIdCount, all but the newest trimToCount ids are dropped: at 1000
     * ids the first 800 are cleared, leaving 200 before the new id is added.
     */
    private static int maxIdCount = 1000;
    private static int trimToCount = 200;

    /**
     * Server ids of common data already delivered, oldest first; searched linearly on each
     * arrival.
     */
    private ArrayList<Long> receivedIds = new ArrayList<Long>();
    /**
     * Messages waiting for the next 107 flush; after a batch it is replaced rather than cleared,
     * since the old list is handed to the listener.
     */
    private ArrayList<MessageInfo> pendingMessages = new ArrayList<MessageInfo>();
    public ReceiveListener receiveListener;
    public MessageMonitor monitor;

    public ReceiveHandler(final StartupOptions imInfo) {
        super(imInfo);
    }

    @Override
    public final void onCommonData(CommonDataInfo data) {
        MessageBundle bdl = MessageBundle.obtain();
        send(108, bdl.setCommonData(data));
    }

    @Override
    public final void onMessage(MessageInfo message) {
        MessageBundle bdl = MessageBundle.obtain();
        send(106, bdl.setMessage(message));
    }

    /**
     * Forwards on the calling thread rather than through an event.
     */
    @Override
    public final void onError(int code, String errorMessage) {
        if (receiveListener != null) {
            receiveListener.onStatus(code, errorMessage);
        }
    }

    @Override
    public final String getName() {
        return "RecvHandler";
    }

    @Override
    public final void onStart() {
        // Queued before registering with CoreApi, which places the clear ahead of events produced
        // by its callbacks.
        send(109, null);
        CoreApi.setReceiverListener(this);
    }

    @Override
    public final void onStop() {
        // Unregisters first so no new callbacks arrive while the buffers are emptied.
        CoreApi.setReceiverListener(null);
        if (receivedIds != null) {
            receivedIds.clear();
        }
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
    }

    @Override
    public final int[] getMessageTypes() {
        return new int[]{109, 108, 106, 107};
    }

    @Override
    public final void handle(int messageType, ParamMap params) {
        MessageBundle bundle = (MessageBundle) params;
        switch (messageType) {
            case 109:
                receivedIds.clear();
                break;
            case 108:
                CommonDataInfo commonData = bundle.getCommonData();
                if (commonData != null) {
                    long serverId = commonData.getServerId();
                    boolean seen = false;
                    // Linear scan; null entries are skipped and the loop stops at the first id
                    // equal to serverId.
                    Iterator<Long> iterator = receivedIds.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            Long id = iterator.next();
                            if (id == null) {
                                continue;
                            }
                            seen = id.equals(serverId);
                            if (seen) {
                                break;
                            }
                            continue;
                        }
                        break;
                    }
                    if (!seen) {
                        // Trims before adding, so the list never grows past maxIdCount.
                        if (receivedIds.size() >= maxIdCount) {
                            receivedIds.subList(0, receivedIds.size() - trimToCount).clear();
                        }
                        receivedIds.add(serverId);

                        if (receiveListener != null) {
                            receiveListener.onCommonData(commonData);
                        }
                    }
                    // Acknowledged to CoreApi even when it is a duplicate, so every copy is
                    // answered while the listener gets only the first.
                    CoreApi.respondForReceivedCommonData(commonData);
                }
                return;
            case 106:
                MessageInfo message = bundle.getMessage();
                if (message == null) {
                    return;
                }
                message.getServerID();
                String statKey = ImStats.statDuplicateMessage;
                ImStats.isDebug();
                if (monitor != null) {
                    monitor.onRecv();
                }

                // Below 50 buffered, event 107 is posted so arrivals close together can share one
                // flush; at 50 control falls through and flushes at once.
                pendingMessages.add(message);
                if (pendingMessages.size() < 50) {
                    send(107, null);
                    return;
                }
                // 积压达到上限时立即分发
            case 107:
                // With no receiveListener nothing is delivered and messages stay buffered until a
                // later flush finds one.
                if (receiveListener != null) {
                    // Cancels other queued 107 events, because this flush empties the whole
                    // buffer.
                    cancel(107);
                    int count = pendingMessages.size();
                    if (count > 0) {
                        // One message goes out through onMessage and several through onMessages;
                        // for example 3 buffered messages make one onMessages call.
                        if (count == 1) {
                            MessageInfo msgInfo = pendingMessages.remove(0);
                            receiveListener.onMessage(msgInfo);
                        } else {
                            // The current list goes to the listener and a fresh one takes its
                            // place, since MessageManager keeps the list in the event it posts.
                            ArrayList<MessageInfo> nextPending = new ArrayList<MessageInfo>();
                            receiveListener.onMessages(pendingMessages);
                            pendingMessages = nextPending;
                        }
                    }
                }
        }
    }
}
