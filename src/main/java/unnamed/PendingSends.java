/*
 * Bookkeeping for sends awaiting a result: two SparseArrays keyed by sequence number hold each
 * message and its send time. SendHandler fills them, take removes an entry from both, and
 * getTimedOutSeqs lists the sequence numbers that have reached the timeout.
 */
package unnamed;

import android.util.SparseArray;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;

/**
 * 记录包序号
 */
public final class PendingSends {
    /**
     * An entry counts as timed out once it is at least this many milliseconds old.
     */
    private long timeoutMs = ImConfig.reconnectDelay;

    /**
     * Shared by all instances; SendHandler increments it before use, so the first number handed
     * out is 101.
     */
    static int seqCounter = 100;
    SparseArray<MessageInfo> messages = new SparseArray<MessageInfo>();
    SparseArray<Long> sendTimes = new SparseArray<Long>();

    /**
     * 取出并移除指定序号的消息
     */
    public final MessageInfo take(int seq) {
        String statKey = ImStats.statImChat;
        ImStats.isDebug();

        // Returns null for a seq that was never added or is already taken; removing from both
        // arrays keeps them in step.
        MessageInfo message = this.messages.get(seq);
        this.messages.remove(seq);
        this.sendTimes.remove(seq);

        return message;
    }

    public final ArrayList<Integer> getTimedOutSeqs() {
        long now = System.currentTimeMillis();
        ArrayList<Integer> timedOutSeqs = new ArrayList();
        int count = this.sendTimes.size();
        for (int j = 0; j < count; j++) {
            // Example: with timeoutMs at 10000, an entry sent at time 5000 is listed by any check
            // at 15000 or later.
            if (now - this.sendTimes.valueAt(j).longValue() >= this.timeoutMs) {
                timedOutSeqs.add(Integer.valueOf(this.sendTimes.keyAt(j)));
            }
        }
        return timedOutSeqs;
    }
}
