/*
 * Sits between the receive and send handlers and the outbound dispatcher, turning every callback
 * into a numbered event that is posted with send and processed in handle. Incoming messages (110,
 * 111) are filtered against messageWindow, a sorted store of MsgId values, before going to sender
 * with a ReplyHandler, which posts event 116 to acknowledge messages this client does not own.
 * Send results return as events 114 and 115, status as 112 and common data as 113, reaching
 * statusListener, sender and commonDataListeners. onStart starts both handlers, wires their
 * listeners to this object and loads the id store for config.uid; onStop saves it.
 */
package unnamed;

import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 协调发送和接收
 */
public final class MessageManager extends MultiHandler implements ReceiveListener, SendListener {
    /**
     * Receives deduplicated messages and send results; every use is guarded, so while it is null
     * those are dropped.
     */
    public MessageDispatcher sender;

    /**
     * Event code for a single incoming message; the literal 110 used elsewhere in this class is
     * the same value.
     */
    private static final int BiEventRecvFromClient = 110;

    public SendHandler sendHandler;
    public ReceiveHandler recvHandler;
    private StartupOptions config;
    // 通知广播
    public ConcurrentHashMap<String, HashSet<CommonDataListener>> commonDataListeners
            = new ConcurrentHashMap<String, HashSet<CommonDataListener>>(8);

    /**
     * Sorted store of MsgId values for messages already passed on; isDuplicate searches and
     * extends it, and onStart and onStop load and save it per uid.
     */
    public MessageIdStore messageWindow;
    public MessageMonitor monitor;
    /**
     * Receives status codes from events 112 and 114; may be null, in which case updates are
     * skipped.
     */
    public MessageManager.StatusListener statusListener;

    /**
     * Creates and registers both handlers, binds this object to its own event types and creates
     * the id store; with a null argument none of these are created.
     */
    public MessageManager(StartupOptions loginSession) {
        if (loginSession != null) {
            this.config = loginSession;

            sendHandler = new SendHandler(loginSession);
            addHandler(sendHandler);

            recvHandler = new ReceiveHandler(loginSession);
            addHandler(recvHandler);

            // 绑定事件
            bindTypes(getMessageTypes(), this);
            messageWindow = new MessageIdStore(config.context);
        }
    }

    // 外部接口调用
    @Override
    public final void onMessage(MessageInfo message) {
        ImStats.isEnabled();

        MessageBundle bdl = MessageBundle.obtain();
        // 110 is BiEventRecvFromClient, so the message goes through the duplicate filter in
        // handle.
        send(110, bdl.setMessage(message));
    }

    @Override
    public final void onMessages(ArrayList<MessageInfo> messages) {
        ImStats.isEnabled();

        MessageBundle bdl = MessageBundle.obtain();
        // A batch is posted as event 111 so duplicates are filtered across the whole list in one
        // pass.
        send(111, bdl.setMessageList(messages));
    }

    @Override
    public final void onCommonData(CommonDataInfo commonDataInfo) {
        ImStats.isEnabled();

        MessageBundle bdl = MessageBundle.obtain();
        // Common data goes to listeners through event 113 with no duplicate check here;
        // ReceiveHandler has already filtered it by server id.
        send(113, bdl.setCommonData(commonDataInfo));
    }

    @Override
    public final void onStatus(int code, String message) {
        MessageBundle bdl = MessageBundle.obtain();
        // Status code and text travel together; event 112 drops the update when the text is null.
        send(112, bdl.setStatusCode(code).setText(message));
    }

    /* 以下 SendListener*/
    @Override
    public final void onSendSuccess(MessageInfo message) {
        if (message != null) {
            MessageBundle bdl = MessageBundle.obtain();
            // Success is posted as event 115, which only informs sender.
            send(115, bdl.setMessage(message.clone()));
        }
    }

    @Override
    public final void onSendFailure(MessageInfo message, int code, String error) {
        if (message != null) {
            MessageBundle bdl = MessageBundle.obtain();
            // Failure is posted as event 114 with its code and text, which reach both
            // statusListener and sender.
            send(114, bdl.setMessage(message.clone()).setStatusCode(code).setText(error));
        }
    }

    @Override
    public final void onSendTimeout(MessageInfo message) {
        if (message != null) {
            MessageBundle bdl = MessageBundle.obtain();
            // A timeout joins the failure path as status 401 with the text "time out".
            send(114, bdl.setMessage(message.clone()).setStatusCode(401).setText("time out"));
        }
    }

    /*
     * CommonDataInfo 只给UI线程发
     */
    private void notifyCommonData(CommonDataInfo commonDataInfo) {
        // Listeners are looked up by the data's type; a type with no registered set is only
        // logged, and each listener's boolean result is ignored.
        DebugAssert.assertMainThread("MessageManager 的对外通知必须在UI线程");
        HashSet listeners = (HashSet) commonDataListeners.get(commonDataInfo.getType());
        if (listeners != null) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((CommonDataListener) iterator.next()).onCommonData(commonDataInfo);
            }
        }
        ImLog.debugFormat("MessageManager", "notifyReceivedCommonData: %s", commonDataInfo);
    }

    /**
     * 状态提醒
     */
    private void dispatchStatus(int code, String text) {
        DebugAssert.assertMainThread("MessageManager 的对外通知必须在UI线程");
        if (statusListener != null) {
            statusListener.onStatus(code, text);
        }
    }

    /**
     * 需要回复给服务的消息
     */
    final class ReplyHandler implements ReplyListener {
        @Override
        public final void onReply(MessageInfo mMsgInfo) {

            // msgInfo是否属于自己的消息
            // true，不做ack回复
            boolean isOwner = mMsgInfo.isOwner();
            // Only messages not owned by this client get an acknowledgement, posted as event 116,
            // one of SendHandler's types.
            if (!isOwner) {
                MessageBundle bdl = MessageBundle.obtain();
                MessageManager.this.send(116, bdl.setMessage(mMsgInfo));
            }
        }
    }

    @Override
    public final String getName() {
        return "MessageManager";
    }

    /**
     * 恢复记录数
     */
    @Override
    public final void onStart() {
        // Starts both handlers and routes their results back to this object through sendListener
        // and receiveListener.
        this.sendHandler.start();
        sendHandler.sendListener = this;
        recvHandler.start();
        recvHandler.receiveListener = this;

        // Loads the id window for this user: the pending count is reset, old entries are dropped,
        // and an empty list is used when load returns null.
        messageWindow.uid = config.uid;
        MessageIdStore store = this.messageWindow;
        MessageMonitor storeMonitor = this.monitor;
        store.pendingChanges = 0;
        store.entries.clear();
        store.entries = store.load(store.uid, storeMonitor);
        if (store.entries == null) {
            store.entries = new LinkedList<>();
        }
        // After a trim, pendingChanges is set 5 below the save threshold, so the trimmed list is
        // saved after 5 more new ids.
        if (store.trimIfNeeded()) {
            store.pendingChanges = MessageIdStore.saveIntervalMillis - 5;
        }
    }

    @Override
    public final int[] getMessageTypes() {
        // 116 is not bound here; it appears in SendHandler's types instead.
        return new int[]{110, 111, 112, 113, 114, 115};
    }

    /**
     * 过滤重复消息通知
     */
    @Override
    public final void handle(int event, ParamMap params) {

        // Every event this class posts carries a MessageBundle, which is what the cast relies on.
        MessageBundle bundle = (MessageBundle) params;
        switch (event) {
            case BiEventRecvFromClient:
                MessageInfo message = bundle.getMessage();
                // 排除重复
                if ((message != null) && (!isDuplicate(message))) {
                    if (sender != null) {
                        sender.send(message, new ReplyHandler());
                    }
                }
                return;
            default:
                return;
            case 111:
                ArrayList<MessageInfo> messages = bundle.getMessageList();
                // A null or empty list sends nothing.
                if ((messages != null) && (messages.size() > 0)) {
                    ArrayList<MessageInfo> duplicates = new ArrayList<MessageInfo>();
                    for (MessageInfo messageInfo : messages) {
                        // Messages in state 1792 bypass the duplicate check: they are neither
                        // recorded in the window nor removed, so they stay in the batch.
                        if (messageInfo.getMessageState() == 1792) {
                            continue;
                        }
                        if (isDuplicate(messageInfo)) {
                            duplicates.add(messageInfo);
                        }
                    }
                    // Duplicates are collected first and removed after the loop, because removing
                    // from the list while iterating it would throw
                    // ConcurrentModificationException.
                    messages.removeAll(duplicates);
                    // If every message was a duplicate, no batch is sent.
                    if ((messages.size() != 0) && (sender != null)) {
                        sender.sendBatch(messages, new ReplyHandler());
                    }
                }
                return;
            case 112:
                String text = bundle.getText();
                if (text != null) {
                    // A status without text is ignored.
                    dispatchStatus(bundle.getStatusCode(), text);
                }
                return;
            case 113:
                notifyCommonData(bundle.getCommonData());
                return;
            case 114:
                MessageInfo failedMessage = bundle.getMessage();
                int statusCode = bundle.getStatusCode();
                String errorText = bundle.getText();
                // The status listener is told before sender records the failure.
                dispatchStatus(statusCode, errorText);
                if (sender != null) {
                    sender.reportFailure(failedMessage, statusCode, errorText);
                }
                return;
            case 115:
                MessageInfo info = bundle.getMessage();
                if (sender != null) {
                    sender.reportSuccess(info);
                }
        }
    }

    /**
     * 判断是否重复
     */
    private boolean isDuplicate(MessageInfo messageInfo) {
        // Identity is bizType, targetId and serverID together; ids stay sorted by MsgId.compareTo.
        MsgId msgId = new MsgId(messageInfo.getBizType(), messageInfo.getTargetId(), messageInfo.getServerID());
        MessageIdStore store = this.messageWindow;
        MessageMonitor storeMonitor = this.monitor;
        LinkedList<MsgId> ids = store.entries;
        // Timing covers only the search; at 10 ms or more the monitor hears the list size and the
        // elapsed time.
        long startTime = System.currentTimeMillis();
        int size = ids.size();
        int index;
        // 二分查找，未找到时 index 为 ~插入位置
        search: {
            // Result encoding: index >= 0 is the matching position; a negative index is ~p, where
            // p is where msgId would be inserted to keep the list sorted, so -1 means insertion at
            // the front.
            if (size <= 0) {
                index = -1;
            } else {
                // Checking both ends first settles ids that sort before all entries, after all
                // entries, or equal to either end without a search.
                long firstCompare = msgId.compareTo(ids.getFirst());
                if (firstCompare < 0L) {
                    index = -1;
                } else if (firstCompare == 0L) {
                    index = 0;
                } else {
                    long lastCompare = msgId.compareTo(ids.getLast());
                    if (lastCompare > 0L) {
                        // Sorts after every entry: the insertion point is the list size, encoded
                        // as ~size.
                        index = ~ids.size();
                    } else if (lastCompare != 0L) {
                        int low = 0;
                        int high = size - 1;
                        while (low <= high) {
                            // + binds tighter than >>>, so this is (low + high) >>> 1; the
                            // unsigned shift keeps the midpoint non-negative even if the sum
                            // overflows int.
                            index = low + high >>> 1;
                            // LinkedList.get walks node by node from the nearer end, so each probe
                            // costs up to half the list length.
                            long compare = msgId.compareTo(ids.get(index));
                            if (compare > 0L) {
                                low = index + 1;
                                continue;
                            }
                            if (compare >= 0L) {
                                break search;
                            }
                            high = index - 1;
                        }
                        // Not found: low is the insertion point, so for example low 3 becomes -4.
                        index = ~low;
                    } else {
                        index = ids.size() - 1;
                    }
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed >= 10L && storeMonitor != null) {
            storeMonitor.onSlowQuery(size, elapsed);
        }
        // An id sorting before the oldest entry empties the whole window, and the id then becomes
        // its only entry at position 0.
        if (store.entries.size() > 0 && index == -1) {
            store.entries.clear();
            if (storeMonitor != null) {
                storeMonitor.onClear();
            }
            index = -1;
        }
        boolean duplicate;
        // A match counts as a duplicate: the monitor is told and nothing is stored.
        if (index >= 0) {
            String statKey = ImStats.statDuplicateMessage;
            ImStats.isDebug();
            if (this.monitor != null) {
                this.monitor.onDuplicate();
            }
            duplicate = true;
        } else {
            // Turns ~p into -p: -4 becomes -3, so the add below inserts at position 3, and -1
            // becomes 0 for the front.
            index++;
            MessageIdStore idStore = this.messageWindow;
            MessageMonitor idMonitor = this.monitor;
            idStore.entries.add(-index, msgId);
            // Counts inserts since the last save; reaching MessageIdStore.saveIntervalMillis
            // resets the count and forces a save.
            idStore.pendingChanges++;
            boolean saveDue = false;
            if (idStore.pendingChanges >= MessageIdStore.saveIntervalMillis) {
                idStore.pendingChanges = 0;
                saveDue = true;
            }
            boolean trimmed;
            // At maxEntries the lowest-sorting half is removed from the front, keeping the highest
            // ids by MsgId order.
            if (idStore.entries.size() >= MessageIdStore.maxEntries) {
                int half = MessageIdStore.maxEntries / 2;
                for (int j = 0; j < half; j++) {
                    idStore.entries.removeFirst();
                }
                String statKey = ImStats.statDuplicateMessage;
                ImStats.isDebug();
                trimmed = true;
            } else {
                trimmed = false;
            }
            // Saves when the insert count reached its threshold or a trim happened, passing -1 as
            // the second argument.
            if (saveDue | trimmed) {
                idStore.save(idStore.uid, -1L, idMonitor);
            }
            duplicate = false;
        }
        return duplicate;
    }

    @Override
    public final void stop() {
        // Stops this dispatcher before its two handlers.
        super.stop();
        this.sendHandler.stop();
        this.recvHandler.stop();
    }

    @Override
    public final void onStop() {
        this.commonDataListeners.clear();
        // Persists the window for config.uid on shutdown so the next onStart reloads it; listener
        // registrations are not kept.
        this.messageWindow.save(this.config.uid, -1, this.monitor);
    }

    /**
     * 外部的消息状态、通知 回调目前都在主线程
     */
    public interface StatusListener {
        void onStatus(int code, String error);
    }
}
