/*
 * Keeps per-message state in three LongSparseArrays that share one key: the message, a one-element
 * send flag and a soft reference to a send callback. addMessageAt numbers a message per business
 * type and caches it with an unset flag, and completeMessage sets the flag and drops all three
 * entries.
 */
package unnamed;

import android.util.LongSparseArray;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.lang.ref.SoftReference;

/**
 * 消息在缓存中的保存类，大多为map对象，存储键值对
 *
 */
public final class MessageCache {
    public LongSparseArray<MessageInfo> messages;
    /**
     * A one-element array lets completeMessage set the flag in place without putting it back.
     */
    public LongSparseArray<boolean[]> sendFlags;
    /**
     * Soft references let cached callbacks be reclaimed under memory pressure, after which
     * getCachedView returns null.
     */
    public LongSparseArray<SoftReference<ImMessageSendCallback>> softViews;

    /**
     * 创建初始化默认对象和构建map对象
     */
    public MessageCache() {
        this.messages = new LongSparseArray<>();
        this.sendFlags = new LongSparseArray<>();
        this.softViews = new LongSparseArray<>();
    }

    /**
     * 为消息分配索引，并按需加入缓存
     *
     * @param timestamp       时间戳、
     * @param messageInfo     消息的信息
     * @param isClientMessage 为0时加入缓存
     */
    public final void addMessageAt(long timestamp, MessageInfo messageInfo, int isClientMessage) {
        ImLog.debug("viewmodel", "当前viewmodelsize为 " + String.valueOf(this.messages.size()));
        if (!messageInfo.isResent()) {
            MessageTableManager tableManager = MessageTableManager.getInstance();
            int bizType = messageInfo.getBizType();
            // A missing per-type counter reads as -1, so the first message of a type gets index 0
            // and the next 1; resent messages keep their index and do not advance the counter.
            int index = tableManager.tableRowCounts.get(bizType, -1) + 1;
            tableManager.tableRowCounts.put(bizType, index);
            messageInfo.setIndex(index);
        }

        // Only mode 0 caches, keyed by the given timestamp; lookups use getMainKey(), so the two
        // must match for the entry to be found.
        if (isClientMessage == 0) {
            this.messages.put(timestamp, messageInfo);
            this.sendFlags.put(timestamp, new boolean[]{false});
        }

    }

    public final void addMessage(MessageInfo messageInfo) {
        // Passes mode 1, so this only assigns an index and never caches the message.
        this.addMessageAt(messageInfo.getMainKey(), messageInfo, 1);
    }

    public final ImMessageSendCallback getCachedView(MessageInfo messageInfo) {
        ImMessageSendCallback messageReceive = null;
        if (messageInfo != null) {
            SoftReference<ImMessageSendCallback> softReference = this.softViews.get(messageInfo.getMainKey());
            if (softReference != null) {
                messageReceive = softReference.get();
            }

            return messageReceive;
        } else {
            return null;
        }
    }

    public final MessageInfo getMessage(MessageInfo messageInfo) {
        // A null argument throws NullPointerException, and an uncached key returns null.
        return this.messages.get(messageInfo.getMainKey());
    }

    /**
     * 处理缓存中根据消息的被关联的对象，将缓存中的无关的数据清除
     *
     * @param messageInfo 消息信息
     */
    public final void completeMessage(MessageInfo messageInfo) {
        long mainKey = messageInfo.getMainKey();
        // Setting the flag first makes the check below true whenever a flag exists, so any cached
        // message is evicted here; with no flag entry nothing is removed, including any soft
        // reference.
        boolean[] sent = this.sendFlags.get(mainKey);
        if (sent != null) {
            sent[0] = true;
        }

        boolean[] flags = this.sendFlags.get(mainKey);
        if (flags != null && flags[0]) {
            this.sendFlags.remove(mainKey);
            this.messages.remove(mainKey);
            this.softViews.remove(mainKey);
        }

    }
}
