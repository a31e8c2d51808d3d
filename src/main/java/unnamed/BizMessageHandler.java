/*
 * Routes chat message commands. tryHandle switches on a command id to send, page in, delete, clear
 * or migrate messages, and passes the follow-up work as numbered commands through handleCommand to
 * the ChatBroker. Incoming messages pass filterMessage first. A message in state 1792 becomes a
 * draft; any other message is cached in the MessageCache and forwarded. For outgoing messages,
 * reportSuccess and reportFailure later find the cached copy, set it to state 512 or 768 and call
 * the send callback kept beside it. onInit replaces the draft list and rebuilds
 * MessageTableManager's table index for the session uid; listener notifications assert the main
 * thread.
 */
package unnamed;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import com.wa.base.wa.WaEntry;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.gx.R;

public final class BizMessageHandler extends ImTaskBase implements MessageDispatcher {
    /**
     * Cache of messages in flight. messages, sendFlags and softViews are per-key maps, and
     * clearConversation trims all three together for the same key.
     */
    MessageCache store;
    private final ChatBroker broker;
    /**
     * Drafts held in memory, at most one per biz type and target pair, because saveDraft updates
     * an existing match. onInit replaces the whole list, and the code tolerates it being null.
     */
    private ArrayList<DraftMessage> drafts = new ArrayList<>();
    private final String tag = "IMBizManager";
    /**
     * Supplies the uid used for table lookups and logs, and the context used to read string
     * resources.
     */
    private final StartupOptions session;

    /**
     * Ack listeners keyed by biz type; reportShown and reportSuccess notify every listener
     * registered for the message's biz type.
     */
    public ConcurrentHashMap<Integer, HashSet<AckListener>> listeners = new ConcurrentHashMap<>(4);

    public BizMessageHandler(StartupOptions startupOptions, ChatBroker broker2) {
        this.session = startupOptions;
        this.broker = broker2;
        this.store = new MessageCache();
    }

    /**
     * Every numbered follow-up command goes through here to the broker. With no broker, the
     * command is dropped.
     */
    @Override
    protected final void handleCommand(int messageId, ImMessageBuilder messageFactory) {
        if (this.broker != null) {
            this.broker.dispatchCommand(messageId, messageFactory);
        }
    }

    @Override
    public final void onInit() {
        // Replaces the draft list first. Next, the shared MessageTableManager's tables and
        // tableRowCounts are reset and refilled from the index rows for this uid.
        this.drafts = DraftModel.InstanceHolder.getInstance().loadDraftList(this.session.uid);
        // Rebuild the message table index of the logged-in user
        MessageTableManager tableManager = MessageTableManager.getInstance();
        long uid = this.session.uid;
        // The Vector is replaced before the query runs, so a failed query leaves the index empty
        // rather than holding another session's tables.
        tableManager.tables = new Vector<>();
        Cursor cursor = null;
        try {
            cursor = tableManager.rawQuery(tableManager.dbManager.getReadableDatabase(),
                    "SELECT table_name ,biz_type FROM all_message_table_idx WHERE login_uid =? ",
                    new String[]{String.valueOf(uid)});
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String tableName = cursor.getString(0);
                    if (!StringUtil.isEmpty(tableName)) {
                        int tableNumber;
                        try {
                            // The digits after the 18-character "all_message_table_" prefix become
                            // the table number; for example, "all_message_table_7" gives 7.
                            tableNumber = Integer.parseInt(tableName.substring(tableName.indexOf("all_message_table_")
                                    + 18));
                        } catch (Exception e) {
                            // A name without a numeric suffix skips the row. The cursor must
                            // advance before continue, or the loop would read the same row again
                            // forever.
                            cursor.moveToNext();
                            continue;
                        }
                        int bizType = cursor.getInt(1);
                        MessageStats tableIndex = new MessageStats(uid);
                        tableIndex.label = tableName;
                        // In MessageStats, success holds the biz type and total holds the table
                        // number; the loops below read success back as the biz type.
                        tableIndex.success = bizType;
                        tableIndex.total = tableNumber;
                        tableIndex.updateMax(tableManager.getMaxIndex(tableName));
                        // endIndex assumes each biz type's tables are numbered in order, each
                        // holding TABLE_CAPACITY rows. With two tables already listed for this biz
                        // type, endIndex = 3 * TABLE_SIZE - 1.
                        tableIndex.minValue = (tableManager.getTableNames(bizType).size() + 1) * MessageTableManager.TABLE_CAPACITY - 1;
                        tableManager.tables.add(tableIndex);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Throwable e) {
            ImLog.infoFormat("MessageModel", "queryMessageIndexTableNameList error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        tableManager.tableRowCounts = new SparseIntArray(2);
        // Used as a set of distinct biz types. Repeated puts of the same key collapse to one
        // entry, and keyAt iterates the keys in ascending order.
        SparseIntArray bizTypes = new SparseIntArray();
        for (MessageStats tableIndex : tableManager.tables) {
            int bizType = tableIndex.success;
            bizTypes.put(bizType, bizType);
        }
        for (int i = 0; i < bizTypes.size(); i++) {
            int bizType = bizTypes.keyAt(i);
            // The maxValue of the last entry that getTables returns for each biz type becomes that
            // biz type's row count. A biz type with no tables gets no entry.
            ArrayList<MessageStats> indexes = tableManager.getTables(bizType);
            if (indexes.size() > 0) {
                MessageStats last = indexes.get(indexes.size() - 1);
                tableManager.tableRowCounts.put(bizType, last.maxValue);
            }
        }
    }

    @Override
    protected final boolean tryHandle(int messageId, ImMessageBuilder messageFactory) {
        // Returns true for the command ids handled here (1 to 6 and 42) and false for any other.
        // Command 4 also returns false when no message is attached.
        switch (messageId) {
            // A single incoming message goes through send with no reply listener. The optional
            // result callback fires afterwards, even when filterMessage dropped the message.
            case 1:
                MessageInfo message = messageFactory.getMessage();
                if (message == null) {
                    return true;
                }
                send(message, null);
                ImResultCallback callback = (ImResultCallback) messageFactory.get(ImMessageBuilder.sendResultKey);
                if (callback != null) {
                    callback.onResult();
                }
                return true;
            // Page load. If the conversation has a draft, it becomes a pseudo message with index
            // -1 and state 1792, which MessageLoadCallback appends after the stored messages.
            case 2:
                final int bizType = messageFactory.getBizType();
                final long targetId = messageFactory.getTargetId();
                int msgIndex = messageFactory.getMsgIndex();
                final int pageSize = messageFactory.getPageSize();
                final UnreadMessagesListener callback2 = messageFactory.getLoadCallback();
                MessageInfo draftMessage = null;
                DraftMessage draftMessage2 = findDraft(bizType, targetId);
                if (draftMessage2 != null) {
                    draftMessage = new MessageInfo();
                    draftMessage.setIndex(-1);
                    draftMessage.setBizType(bizType);
                    draftMessage.setTargetId(targetId);
                    draftMessage.setMessageState(1792);
                    draftMessage.setContentType(draftMessage2.contentType);
                    draftMessage.setContent(draftMessage2.content);
                }
                if (draftMessage != null) {
                    ImLog.debugFormat(this.tag, "load draft message: %s", draftMessage);
                }
                // One slot is kept for the draft. For example, a page size of 20 with a draft
                // queries 19 stored messages; 19 plus the draft makes 20.
                int loadCount = draftMessage == null ? pageSize : pageSize - 1;
                // Command 41 carries the query (MessageLoader) and the step that runs on its
                // result (MessageLoadCallback). The callback gets the full pageSize so the
                // listener sees the size that was asked for.
                handleCommand(41, ImMessageBuilder.create().setRecvListener(new MessageLoader(this, bizType, targetId, msgIndex, loadCount)).setSendListener(new MessageLoadCallback(this, draftMessage, callback2, bizType, targetId, msgIndex, pageSize)));
                return true;
            // Same flow as the page load, but it uses RangeMessageLoader and adds no draft.
            case 3:
                final int bizType2 = messageFactory.getBizType();
                final long targetId2 = messageFactory.getTargetId();
                // The extra field becomes an int; RangeMessageLoader takes it as the content type
                // the page is restricted to.
                final int extraValue = ValueCasts.toInt(messageFactory.get(ImMessageBuilder.extraKey));
                final int msgIndex2 = messageFactory.getMsgIndex();
                final int pageSize2 = messageFactory.getPageSize();
                final UnreadMessagesListener callback3 = messageFactory.getLoadCallback();
                handleCommand(41, ImMessageBuilder.create().setRecvListener(new RangeMessageLoader(this, bizType2, targetId2, extraValue, msgIndex2, pageSize2)).setSendListener(new RangeMessageLoadCallback(this, callback3, bizType2, targetId2, msgIndex2, pageSize2)));
                return true;
            // Deletes one message. Before deleting, it checks whether the message is one of the
            // last stored messages of the conversation.
            case 4:
                VoidCallback voidCallback = (VoidCallback) messageFactory.get(ImMessageBuilder.sendCallbackKey);
                MessageInfo message2 = messageFactory.getMessage();
                if (message2 == null) {
                    return false;
                }
                int index = message2.getIndex();
                int bizType3 = message2.getBizType();
                long targetId3 = message2.getTargetId();
                // Fetches up to two messages with index -1 and count 2. The checks below compare
                // their indexes with the index being deleted.
                List<MessageInfo> queryMessages = MessageTableManager.getInstance().queryMessages(bizType3, targetId3, -1, 2);
                // Index -1 marks a draft, the same value case 2 gives draft pseudo messages. If
                // nothing is stored, command 12 is sent; otherwise command 11 is sent with a copy
                // of the last message returned.
                if (index == -1) {
                    if (queryMessages == null || queryMessages.size() == 0) {
                        handleCommand(12, ImMessageBuilder.create().setBizType(bizType3).setTargetId(targetId3).setClearCallback((IdListener) null));
                    } else {
                        handleCommand(11, ImMessageBuilder.create().setMessageInfo(queryMessages.get(queryMessages.size() - 1).clone()));
                    }
                } else if (queryMessages != null) {
                    // When the deleted message is the only one returned, command 12 is sent. When
                    // it is the second of two, command 11 is sent with a copy of the first. In
                    // other cases neither is sent.
                    if (queryMessages.size() == 1) {
                        if (queryMessages.get(0).getIndex() == index) {
                            handleCommand(12, ImMessageBuilder.create().setBizType(bizType3).setTargetId(targetId3).setClearCallback((IdListener) null));
                        }
                    } else if (queryMessages.size() == 2 && queryMessages.get(1).getIndex() == index) {
                        handleCommand(11, ImMessageBuilder.create().setMessageInfo(queryMessages.get(0).clone()));
                    }
                }
                // A draft is removed from the draft list. A stored message is deleted by command
                // 35, which carries the index in the content-type field.
                if (index == -1) {
                    removeDraft(bizType3, targetId3);
                } else {
                    handleCommand(35, ImMessageBuilder.create().setBizType(bizType3).setTargetId(targetId3).setContentType(index));
                }
                ImLog.infoFormat(this.tag, "Finish delete specified message info: loginId=%d, type=%d, targetId=%d, index=%d", Long.valueOf(this.session.uid), Integer.valueOf(bizType3), Long.valueOf(targetId3), Integer.valueOf(index));
                if (voidCallback == null) {
                    return true;
                }
                voidCallback.onComplete();
                return true;
            // Clears a conversation. The draft is dropped first, then commands 31 and 12 are sent
            // in that order; the clear callback rides on command 12.
            case 5:
                final int bizType4 = messageFactory.getBizType();
                final long targetId4 = messageFactory.getTargetId();
                IdListener clearCallback = messageFactory.getClearCallback();
                removeDraft(bizType4, targetId4);
                handleCommand(31, ImMessageBuilder.create().setBizType(bizType4).setTargetId(targetId4));
                handleCommand(12, ImMessageBuilder.create().setBizType(bizType4).setTargetId(targetId4).setClearCallback(clearCallback));
                return true;
            // Moves drafts kept in account preferences into the draft list, then deletes those
            // preference keys for every listed conversation.
            case 6:
                List list = (List) messageFactory.get(ImMessageBuilder.conversationListKey);
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ConversationInfo conversationInfo = (ConversationInfo) it.next();
                    int bizType5 = conversationInfo.getBizType();
                    long targetId5 = conversationInfo.getTargetId();
                    // For example, biz type 2 and target 1001 give the keys draft_content_2_1001
                    // and draft_contentType_2_1001.
                    String format = String.format("draft_content_%1$d_%2$d", new Object[]{Integer.valueOf(bizType5), Long.valueOf(targetId5)});
                    String format2 = String.format("draft_contentType_%1$d_%2$d", new Object[]{Integer.valueOf(bizType5), Long.valueOf(targetId5)});
                    SharedPreferences preferences = ImAccountPreferences.getAccountPreferences();
                    if (preferences != null) {
                        int contentType = preferences.getInt(format2, -1);
                        // A missing content type reads as -1, so only a saved type of 0 or more
                        // creates a draft. A missing content string becomes "".
                        if (contentType >= 0) {
                            String string = preferences.getString(format, "");
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setIndex(-1);
                            messageInfo.setBizType(bizType5);
                            messageInfo.setTargetId(targetId5);
                            messageInfo.setMessageState(1792);
                            messageInfo.setContentType(contentType);
                            messageInfo.setContent(string);
                            saveDraft(messageInfo);
                        }
                    }
                }
                // The second pass removes both keys for every listed conversation, whether or not
                // it had a draft. commit writes synchronously before the command returns.
                Iterator it2 = list.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    ConversationInfo conversationInfo2 = (ConversationInfo) it2.next();
                    int bizType6 = conversationInfo2.getBizType();
                    long targetId6 = conversationInfo2.getTargetId();
                    String format3 = String.format("draft_content_%1$d_%2$d", new Object[]{Integer.valueOf(bizType6), Long.valueOf(targetId6)});
                    String format4 = String.format("draft_contentType_%1$d_%2$d", new Object[]{Integer.valueOf(bizType6), Long.valueOf(targetId6)});
                    SharedPreferences preferences2 = ImAccountPreferences.getAccountPreferences();
                    if (preferences2 != null) {
                        preferences2.edit().remove(format3).remove(format4).commit();
                    }
                }
                return true;
            // Outgoing message from this user. It is marked as the owner's and set to state 256,
            // then cached with its send callback under the same main key. That lets reportSuccess
            // and reportFailure find both later.
            case 42:
                MessageInfo message3 = messageFactory.getMessage();
                ImMessageSendCallback sendCallback = (ImMessageSendCallback) messageFactory.get(ImMessageBuilder.sendSuccessKey);
                if (message3 == null) {
                    return true;
                }
                message3.setOwner(true);
                message3.setMessageState(256);
                MessageCache messageCache = this.store;
                long mainKey = message3.getMainKey();
                messageCache.addMessageAt(mainKey, message3, 0);
                // The send callback is held only through a SoftReference, so the garbage collector
                // may clear it under memory pressure.
                messageCache.softViews.put(mainKey, new SoftReference(sendCallback));
                MessagePreprocessor messagePreprocessor = (MessagePreprocessor) messageFactory.get(ImMessageBuilder.sendFailKey);
                if (messagePreprocessor != null) {
                    // With a preprocessor, commands 22 and 8 go out here and again later from
                    // handleLocalMessage on accept or from SendPreprocessCallback.onReject.
                    if (message3.getMessageState() != 1792) {
                        handleCommand(22, ImMessageBuilder.create().setMessageInfo(message3));
                        handleCommand(8, ImMessageBuilder.create().setMessageInfo(message3.clone()));
                    }
                    messagePreprocessor.preprocessMessage(message3, new SendPreprocessCallback(this, message3));
                } else {
                    handleLocalMessage(message3);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * A message in draft state updates the draft list; any other message goes out as command 22.
     * If the broker has a context and session, a copy is sent to the session as message 101.
     * Command 8 with a copy always follows.
     */
    public final void handleLocalMessage(MessageInfo messageInfo) {
        if (messageInfo.getMessageState() == 1792) {
            saveDraft(messageInfo);
        } else {
            handleCommand(22, ImMessageBuilder.create().setMessageInfo(messageInfo));
        }
        ChatBroker chatBroker = this.broker;
        if (chatBroker.context != null) {
            MessageBroker messageBroker = chatBroker.context;
            if (messageBroker.session != null) {
                messageBroker.session.send(101, MessageBundle.obtain().setMessage(messageInfo.clone()));
            }
        }
        handleCommand(8, ImMessageBuilder.create().setMessageInfo(messageInfo.clone()));
    }

    /**
     * Linear scan that returns the first draft matching both biz type and target. Null entries are
     * skipped, and a null or empty list gives null.
     */
    private DraftMessage findDraft(int bizType, long targetId) {
        if (this.drafts == null || this.drafts.size() <= 0) {
            return null;
        }
        Iterator<DraftMessage> it = this.drafts.iterator();
        while (true) {
            if (!it.hasNext()) {
                return null;
            }
            DraftMessage next = it.next();
            if (next != null && next.bizType == bizType && next.targetId == targetId) {
                return next;
            }
        }
    }

    /**
     * Adds a new draft built from the message, or overwrites the content and content type of an
     * existing one. Either way, command 38 carries the draft object. A null message does nothing.
     */
    final void saveDraft(MessageInfo messageInfo) {
        if (messageInfo != null) {
            if (this.drafts == null) {
                this.drafts = new ArrayList<>();
            }
            DraftMessage findDraft = findDraft(messageInfo.getBizType(), messageInfo.getTargetId());
            if (findDraft == null) {
                findDraft = new DraftMessage(messageInfo);
                this.drafts.add(findDraft);
            } else {
                findDraft.content = messageInfo.getContent();
                findDraft.contentType = messageInfo.getContentType();
            }
            if (findDraft != null) {
                handleCommand(38, ImMessageBuilder.create().setListener(findDraft));
            }
        }
    }

    /**
     * Drops the cached messages of one conversation; the stored ones are cleared by command 5.
     */
    public final void clearConversation(int bizType, long targetId) {
        // Walks from the end so that removeAt does not shift entries that have not been visited
        // yet.
        for (int i = this.store.messages.size() - 1; i >= 0; i--) {
            MessageInfo cached = this.store.messages.valueAt(i);
            if (cached.getBizType() == bizType && cached.getTargetId() == targetId) {
                long key = this.store.messages.keyAt(i);
                this.store.messages.removeAt(i);
                this.store.sendFlags.remove(key);
                this.store.softViews.remove(key);
            }
        }
    }

    /**
     * Command 39 is sent only when a draft was actually found and removed.
     */
    public final void removeDraft(int bizType, long targetId) {
        DraftMessage findDraft;
        if (this.drafts != null && this.drafts.size() > 0 && (findDraft = findDraft(bizType, targetId)) != null) {
            this.drafts.remove(findDraft);
            handleCommand(39, ImMessageBuilder.create().setBizType(bizType).setTargetId(targetId));
        }
    }

    /**
     * Returns false to drop a message, and only content type 5 can be dropped. It is dropped when
     * its chosen notification text is empty or equals the im_chat_item_upgrade_tips string. Each
     * dropped message is reported as a recv_i_msg event with its biz type, content type and sender
     * uid.
     */
    private boolean filterMessage(MessageInfo msg) {
        boolean result = true;
        if (msg.getContentType() == 5) {
            ChatMessage chatMessage = new ChatMessage(msg);
            MessageContentParser.NotificationContent contentInfo = (MessageContentParser.NotificationContent) chatMessage.getMessageContentInfo();
            if (contentInfo != null) {
                // ownerText is used only when ownerId is positive and equals ImConfig.uid.
                // Otherwise otherText is used, so an ownerId of 0 always gets otherText.
                String str = contentInfo.ownerId <= 0 || ImConfig.uid != contentInfo.ownerId ? contentInfo.otherText : contentInfo.ownerText;
                String string = this.session.context.getString(R.string.im_chat_item_upgrade_tips);
                if (TextUtils.isEmpty(str)) {
                    Logger.debug("Find empty notification message: %s", msg);
                    result = false;
                } else if (str.equals(string)) {
                    Logger.debug("Receive blocked notification message: %s", msg);
                    result = false;
                }
            }
        }
        if (!result) {
            int bizType = msg.getBizType();
            long uid = msg.getUid();
            int contentType = msg.getContentType();
            StatEvent event = StatEvent.create("recv_i_msg");
            event.put("biz_type", String.valueOf(bizType));
            event.put("con_type", String.valueOf(contentType));
            event.put("from", String.valueOf(uid));
            ImEventReporter.reportWaEvent(event);
        }
        return result;
    }

    /**
     * Unless the message type appears in ImConfig.connectTimeouts (the group chat and public
     * account types, whose target is the group or the account), the target id is replaced with the
     * sender's uid.
     */
    private static void applyUidTarget(MessageInfo message) {
        boolean z;
        int messageType = message.getMessageType();
        int[] iArr = ImConfig.connectTimeouts;
        int length = iArr.length;
        int i = 0;
        // z stays true unless the message type is found in the array. An empty array therefore
        // always replaces the target id.
        while (true) {
            if (i >= length) {
                z = true;
                break;
            } else if (iArr[i] == messageType) {
                z = false;
                break;
            } else {
                i++;
            }
        }
        if (z) {
            message.setTargetId(message.getUid());
        }
    }

    @Override
    public final void send(MessageInfo message, ReplyListener callback) {
        if (filterMessage(message)) {
            if (message.getMessageState() == 1792) {
                saveDraft(message);
            } else {
                applyUidTarget(message);
                ImEventReporter.reportReceiveMessage(message.getBizType(), message.getUid(), message.getContentType(), message.getServerID());
                this.store.addMessage(message);
                // Only command 22 carries the reply listener. Draft-state messages never pass it
                // on.
                handleCommand(22, ImMessageBuilder.create().setMessageInfo(message.clone()).setExtraData(callback));
            }
            reportShown(message, true);
            handleCommand(8, ImMessageBuilder.create().setMessageInfo(message.clone()));
        }
    }

    @Override
    public final void sendBatch(List<MessageInfo> messages, ReplyListener callback) {
        int size = messages.size();
        ArrayList<MessageInfo> arrayList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            MessageInfo messageInfo = messages.get(i);
            if (filterMessage(messageInfo)) {
                if (messageInfo.getMessageState() == 1792) {
                    saveDraft(messageInfo);
                } else {
                    applyUidTarget(messageInfo);
                    ImEventReporter.reportReceiveMessage(messageInfo.getBizType(), messageInfo.getUid(), messageInfo.getContentType(), messageInfo.getServerID());
                    this.store.addMessage(messageInfo);
                }
                reportShown(messageInfo, true);
                arrayList.add(messageInfo);
            }
        }
        handleCommand(34, ImMessageBuilder.create().setMessageListField(arrayList).setExtraData(callback));
        handleCommand(10, ImMessageBuilder.create().setMessageListField(arrayList));
    }

    @Override
    public final void reportFailure(MessageInfo message, int i, String str) {
        if (str != null && message != null) {
            MessageInfo message2 = this.store.getMessage(message);
            if (message2 != null) {
                ImMessageSendCallback sendCallback = this.store.getCachedView(message2);
                this.store.completeMessage(message2);
                message2.setMessageState(768);
                reportShown(message2, false);
                handleCommand(23, ImMessageBuilder.create().setMessageInfo(message2.clone()));
                handleCommand(9, ImMessageBuilder.create().setBizType(message2.getBizType()).setTargetId(message2.getTargetId()).setFlags(768).setContentType(message2.getIndex()));
                if (sendCallback != null) {
                    sendCallback.onMessageSendFailed(message2, i, str);
                }
            }
        }
    }

    @Override
    public final void reportSuccess(MessageInfo message) {
        if (message != null) {
            MessageInfo message2 = this.store.getMessage(message);
            if (message2 != null) {
                ImMessageSendCallback sendCallback = this.store.getCachedView(message2);
                // State 512 is sent, the same state a loaded message gets once it is no longer
                // pending.
                message2.setMessageState(512);
                this.store.completeMessage(message2);
                reportShown(message2, false);
                handleCommand(23, ImMessageBuilder.create().setMessageInfo(message2.clone()));
                DebugAssert.assertMainThread(this.tag + " 的对外通知必须在UI线程");
                HashSet<AckListener> hashSet = this.listeners.get(Integer.valueOf(message2.getBizType()));
                if (hashSet != null) {
                    Iterator<AckListener> it = hashSet.iterator();
                    while (it.hasNext()) {
                        it.next().onTimeout(message2);
                    }
                }
                ShowTracker.track();
                handleCommand(9, ImMessageBuilder.create().setBizType(message2.getBizType()).setTargetId(message2.getTargetId()).setFlags(512).setContentType(message2.getIndex()));
                if (sendCallback != null) {
                    sendCallback.onMessageSendSuccess(message2);
                }
            }
        }
    }

    private void reportShown(MessageInfo message, boolean z) {
        // With z true (a message received), it counts im_receive by chat kind and ends the
        // msg_show timer. It then reports a msg_show event with that duration. With z false (a
        // send outcome), a resent message returns early and no listener is called.
        DebugAssert.assertMainThread(this.tag + " 的对外通知必须在UI线程");
        if (z) {
            if (message.isSingleMsg()) {
                StatManager.getInstance().recordEvent("im_receive", "sl");
            } else if (message.isGroupMsg()) {
                StatManager.getInstance().recordEvent("im_receive", "ql");
            } else if (message.isPublicAccountMsg()) {
                StatManager.getInstance().recordEvent("im_receive", "gzh");
            }
            long timeEnd = WaEntry.timeEnd("ctIm", "msg_show");
            int bizType = message.getBizType();
            long targetId = message.getTargetId();
            int contentType = message.getContentType();
            message.getContent();
            StatEvent event = StatEvent.create("msg_show");
            event.put("biz_type", String.valueOf(bizType));
            event.put("con_type", String.valueOf(contentType));
            event.put("dur", String.valueOf(timeEnd));
            event.put("from", String.valueOf(targetId));
            ImEventReporter.reportEvent(event, new String[0]);
        } else if (message.isResent()) {
            return;
        }
        // Every listener registered for the message's biz type gets onSent, then ShowTracker.track
        // runs.
        HashSet<AckListener> hashSet = this.listeners.get(Integer.valueOf(message.getBizType()));
        if (hashSet != null) {
            Iterator<AckListener> it = hashSet.iterator();
            while (it.hasNext()) {
                it.next().onSent(message);
            }
        }
        ShowTracker.track();
    }
}
