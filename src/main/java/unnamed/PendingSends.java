package unnamed;

import android.util.SparseArray;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;

/**
 * 记录包序号
 */
public final class PendingSends {
    /**
     * A message is timed out once it has waited at least reconnectDelay since it was sent.
     */
    private long timeoutMs = ImConfig.reconnectDelay;

    static int seqCounter = 100;
    SparseArray<MessageInfo> messages = new SparseArray<MessageInfo>();
    SparseArray<Long> sendTimes = new SparseArray<Long>();

    /**
     * 取出并移除指定序号的消息
     */
    public final MessageInfo take(int seq) {
        String str = ImStats.statImChat;
        ImStats.isDebug();

        MessageInfo localMsgInfo = this.messages.get(seq);
        this.messages.remove(seq);
        this.sendTimes.remove(seq);

        return localMsgInfo;
    }

    public final ArrayList<Integer> getTimedOutSeqs() {
        long l = System.currentTimeMillis();
        ArrayList<Integer> localArrayList = new ArrayList();
        int i = this.sendTimes.size();
        for (int j = 0; j < i; j++) {
            // The two arrays hold the same seqs, since each is appended and removed together.
            if (l - this.sendTimes.valueAt(j).longValue() >= this.timeoutMs) {
                localArrayList.add(Integer.valueOf(this.sendTimes.keyAt(j)));
            }
        }
        return localArrayList;
    }
}
