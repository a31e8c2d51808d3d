package unnamed;

import cn.brivovia.im.push.coreapi.CoreApi;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;

/**
 * 发送消息
 */
public final class SendHandler extends BaseHandler implements ImSendMsgListener {
    /**
     * Holds in-flight messages by seq until a success, failure or timeout takes them out.
     */
    private PendingSends sendStore = new PendingSends();
    public SendListener sendListener;
    public MessageMonitor monitor;

    public SendHandler(StartupOptions config) {
        super(config);
    }

    @Override
    public final void onStart() {
        CoreApi.setSendMsgListener(this);
    }

    @Override
    public final void onStop() {
        CoreApi.setSendMsgListener(null);
        if (this.sendStore != null) {
            PendingSends localMessageNetIdManager = this.sendStore;
            if (localMessageNetIdManager.messages != null) {
                localMessageNetIdManager.messages.clear();
            }
            if (localMessageNetIdManager.sendTimes != null) {
                localMessageNetIdManager.sendTimes.clear();
            }
        }
    }

    @Override
    public final int[] getMessageTypes() {
        return new int[]{101, 102, 103, 104, 105, 116};
    }

    @Override
    public final void handle(int paramInt, ParamMap paramParamMap) {
        MessageBundle localImEventBundle = (MessageBundle) paramParamMap;

        switch (paramInt) {
            case 102:
                // Removes duplicate queued timeout checks; while messages remain pending, one is
                // rescheduled below.
                cancel(paramInt);
                ArrayList<Integer> localList = this.sendStore.getTimedOutSeqs();
                for (int i = 0; i < localList.size(); i++) {
                    MessageInfo localIsMessageInfo = this.sendStore.take(localList.get(i));
                    if ((localIsMessageInfo != null) && (this.sendListener != null)) {
                        ImLog.debug("SendHandler", "发送消息超时 " + localIsMessageInfo + " seq = " + localList.get(i));
                        this.sendListener.onSendTimeout(localIsMessageInfo);
                        if (monitor != null) {
                            monitor.onMessageReceived(localIsMessageInfo);
                        }
                    }
                }

                if (this.sendStore.messages.size() > 0) {
                    // Checks every half timeout, so a message expires between 1x and 1.5x
                    // reconnectDelay after sending.
                    sendDelayed(102, ImConfig.reconnectDelay / 2);
                }
                return;
            case 101:
                MessageInfo localIsMessageInfo = localImEventBundle.getMessage();
                PendingSends store = this.sendStore;
                int i;
                if (localIsMessageInfo == null) {
                    i = -1;
                } else {
                    String str = ImStats.statImChat;
                    ImStats.isDebug();
                    // The seq counter is static and shared by all PendingSends; values start at
                    // 101.
                    PendingSends.seqCounter++;
                    store.messages.append(PendingSends.seqCounter, localIsMessageInfo);
                    store.sendTimes.append(PendingSends.seqCounter, System.currentTimeMillis());
                    i = PendingSends.seqCounter;
                }
                if ((localIsMessageInfo != null) && (i != -1)) {
                    if (localIsMessageInfo != null) {
                        ImLog.debug("SendHandler", "发送消息" + localIsMessageInfo + "seq = " + i);
                        CoreApi.sendMessage(localIsMessageInfo, i);
                    }
                    // Each send schedules a timeout sweep, which keeps the check running while
                    // sends are in flight.
                    sendDelayed(102, ImConfig.reconnectDelay / 2);
                }
                return;
            case 103:
                i = localImEventBundle.getSeq();
                localIsMessageInfo = this.sendStore.take(i);
                if (localIsMessageInfo != null) {
                    ImLog.debugFormat("SendHandler", "Success send message from %d to server: %s", this.manager.uid, localIsMessageInfo);
                    if (this.sendListener != null) {
                        this.sendListener.onSendSuccess(localIsMessageInfo);
                    }
                    if (monitor != null) {
                        monitor.onMessageAdded(localIsMessageInfo);
                    }
                }
                return;
            case 104:
                i = localImEventBundle.getSeq();
                int j = localImEventBundle.getStatusCode();
                int k = ValueCasts.toInt(localImEventBundle.get(MessageBundle.keyErrorCode));
                String str1 = localImEventBundle.getText();
                localIsMessageInfo = this.sendStore.take(i);
                ImLog.debugFormat("SendHandler", "Fail send message from %d to server, [%d] %s, msg=%s", this.manager.uid, j, str1, localIsMessageInfo);
                // Status codes 300 to 312 get no failure callback, but the entry is still removed
                // by take above.
                if ((localIsMessageInfo != null) && ((j < 300) || (312 < j))) {
                    this.sendStore.take(i);
                    if (this.sendListener != null) {
                        this.sendListener.onSendFailure(localIsMessageInfo, j, str1);
                    }
                }
                if (monitor != null) {
                    monitor.onMessageFailed(localIsMessageInfo, k, j, str1);
                    return;
                }
                break;
            case 116:
                MessageInfo localMessageInfo = localImEventBundle.getMessage();
                // A null message in event 116 throws here; ReplyHandler always sets one.
                CoreApi.respondForReceivedMessage(localMessageInfo, localMessageInfo.getServerID());
                if (monitor != null) {
                    monitor.onMessageSent(localMessageInfo);
                }
        }
    }

    @Override
    public final void onStatus(int paramInt) {
        ImLog.debug("SendHandler", "发送消息成功seq = " + paramInt);
        send(103, MessageBundle.obtain().setSeq(paramInt));
    }

    @Override
    public final void onResult(int paramInt1, int paramInt2, int paramInt3, String paramString) {
        ImLog.debug("SendHandler", "发送消息失败seq = " + paramInt1);
        MessageBundle localObject = MessageBundle.obtain();
        // Argument order is seq, error code, status code, text; the error code is stored under
        // keyErrorCode.
        send(104, localObject.setSeq(paramInt1).putValue(MessageBundle.keyErrorCode, paramInt2).setStatusCode(paramInt3).setText(paramString));
    }

    @Override
    public final String getName() {
        return "SendHandler";
    }
}
