/*
 * Sends messages through CoreApi and tracks each one in PendingSends under a fresh sequence number
 * until CoreApi reports on it. Event 101 registers and sends a message and schedules the timeout
 * sweep 102; CoreApi's onStatus and onResult callbacks are reposted as 103 for success and 104 for
 * failure, which resolve the sequence number to its message. Timeouts, successes and failures
 * reach sendListener, which MessageManager sets, and the monitor. Event 116 acknowledges a
 * received message to CoreApi.
 */
package unnamed;

import cn.brivovia.im.push.coreapi.CoreApi;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;

/**
 * 发送消息
 */
public final class SendHandler extends BaseHandler implements ImSendMsgListener {
    /**
     * Maps sequence numbers to in-flight messages and their send times for every event handled
     * here.
     */
    private PendingSends sendStore = new PendingSends();
    public SendListener sendListener;
    public MessageMonitor monitor;

    public SendHandler(StartupOptions config) {
        super(config);
    }

    @Override
    public final void onStart() {
        // Registers for CoreApi's send results, which arrive as onStatus and onResult and are
        // reposted as events 103 and 104.
        CoreApi.setSendMsgListener(this);
    }

    @Override
    public final void onStop() {
        CoreApi.setSendMsgListener(null);
        // Discards in-flight entries without reporting them as failed or timed out.
        if (this.sendStore != null) {
            PendingSends pending = this.sendStore;
            if (pending.messages != null) {
                pending.messages.clear();
            }
            if (pending.sendTimes != null) {
                pending.sendTimes.clear();
            }
        }
    }

    @Override
    public final int[] getMessageTypes() {
        // Event 116 is posted by MessageManager's ReplyHandler to acknowledge a received message.
        return new int[]{101, 102, 103, 104, 105, 116};
    }

    @Override
    public final void handle(int messageType, ParamMap params) {
        MessageBundle bundle = (MessageBundle) params;

        switch (messageType) {
            case 102:
                // Cancels queued 102 events, so one sweep covers every overdue entry and the next
                // is scheduled below only if needed.
                cancel(messageType);
                // take removes each overdue entry, so a later success or failure for the same seq
                // finds nothing.
                ArrayList<Integer> timedOutSeqs = this.sendStore.getTimedOutSeqs();
                for (int i = 0; i < timedOutSeqs.size(); i++) {
                    MessageInfo message = this.sendStore.take(timedOutSeqs.get(i));
                    if ((message != null) && (this.sendListener != null)) {
                        ImLog.debug("SendHandler", "发送消息超时 " + message + " seq = " + timedOutSeqs.get(i));
                        // A timeout reaches sendListener, which MessageManager turns into status
                        // 401.
                        this.sendListener.onSendTimeout(message);
                        if (monitor != null) {
                            monitor.onMessageReceived(message);
                        }
                    }
                }

                // Sweeps repeat every half reconnectDelay while anything is in flight; once the
                // store empties they stop until the next send.
                if (this.sendStore.messages.size() > 0) {
                    sendDelayed(102, ImConfig.reconnectDelay / 2);
                }
                return;
            case 101:
                MessageInfo message = bundle.getMessage();
                PendingSends store = this.sendStore;
                int seq;
                if (message == null) {
                    seq = -1;
                } else {
                    String chatStat = ImStats.statImChat;
                    ImStats.isDebug();
                    PendingSends.seqCounter++;
                    // append suits SparseArray's sorted keys because each new seq is larger than
                    // any earlier one.
                    store.messages.append(PendingSends.seqCounter, message);
                    store.sendTimes.append(PendingSends.seqCounter, System.currentTimeMillis());
                    seq = PendingSends.seqCounter;
                }
                if ((message != null) && (seq != -1)) {
                    if (message != null) {
                        ImLog.debug("SendHandler", "发送消息" + message + "seq = " + seq);
                        CoreApi.sendMessage(message, seq);
                    }
                    // Arms the timeout sweep; its interval is half the timeout, so an overdue
                    // entry is found within about half a timeout after expiring.
                    sendDelayed(102, ImConfig.reconnectDelay / 2);
                }
                return;
            case 103:
                // Success: the seq from onStatus finds and removes the message; an unknown or
                // already timed-out seq gives null and nothing is reported.
                seq = bundle.getSeq();
                message = this.sendStore.take(seq);
                if (message != null) {
                    ImLog.debugFormat("SendHandler", "Success send message from %d to server: %s", this.manager.uid, message);
                    if (this.sendListener != null) {
                        this.sendListener.onSendSuccess(message);
                    }
                    if (monitor != null) {
                        monitor.onMessageAdded(message);
                    }
                }
                return;
            case 104:
                seq = bundle.getSeq();
                int statusCode = bundle.getStatusCode();
                int errorCode = ValueCasts.toInt(bundle.get(MessageBundle.keyErrorCode));
                String text = bundle.getText();
                // Removed before the status check, so a status from 300 to 312 inclusive clears
                // the entry without calling sendListener.
                message = this.sendStore.take(seq);
                ImLog.debugFormat("SendHandler", "Fail send message from %d to server, [%d] %s, msg=%s", this.manager.uid, statusCode, text, message);
                // Example: status 305 stays silent, while 299 or 313 calls onSendFailure, which
                // MessageManager posts as event 114.
                if ((message != null) && ((statusCode < 300) || (312 < statusCode))) {
                    this.sendStore.take(seq);
                    if (this.sendListener != null) {
                        this.sendListener.onSendFailure(message, statusCode, text);
                    }
                }
                // The monitor hears every failure, including one whose seq was unknown and whose
                // message is therefore null.
                if (monitor != null) {
                    monitor.onMessageFailed(message, errorCode, statusCode, text);
                    return;
                }
                break;
            case 116:
                MessageInfo receivedMessage = bundle.getMessage();
                // Acknowledges receipt to CoreApi using the message's server id.
                CoreApi.respondForReceivedMessage(receivedMessage, receivedMessage.getServerID());
                if (monitor != null) {
                    monitor.onMessageSent(receivedMessage);
                }
        }
    }

    @Override
    public final void onStatus(int seq) {
        ImLog.debug("SendHandler", "发送消息成功seq = " + seq);
        // Reposted as event 103 so the sendStore lookup runs inside handle alongside the other
        // sendStore changes.
        send(103, MessageBundle.obtain().setSeq(seq));
    }

    @Override
    public final void onResult(int seq, int errorCode, int statusCode, String text) {
        ImLog.debug("SendHandler", "发送消息失败seq = " + seq);
        MessageBundle bundle = MessageBundle.obtain();
        // Packs seq, error code, status and text for event 104; the error code goes under
        // keyErrorCode because the bundle has no dedicated setter for it.
        send(104, bundle.setSeq(seq).putValue(MessageBundle.keyErrorCode, errorCode).setStatusCode(statusCode).setText(text));
    }

    @Override
    public final String getName() {
        return "SendHandler";
    }
}
