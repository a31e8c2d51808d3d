package unnamed;

import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles the conversation commands (7 to 19) of ChatBroker: keeps the conversations in memory,
 * writes every change through the database commands (20 to 41) and tells the observers of the
 * conversation's biz type and the conversation info listener.
 */
public final class ConversationDispatcher extends ImTaskBase {
    public final String logTag = "ConversationHandler";
    private final ChatBroker broker;
    private final StartupOptions session;

    /**
     * Observers keyed by biz type; every change of a conversation of that type is reported to them.
     */
    public ConcurrentHashMap<Integer, HashSet<ConversationObserver>> observers = new ConcurrentHashMap<>(4);

    /**
     * Told of conversations created by incoming messages and of the unread count an incoming
     * message proposes.
     */
    public ConversationInfoListener conversationInfoListener;

    private final HashMap<Long, ConversationInfo> conversations = new HashMap<>();

    public ConversationDispatcher(StartupOptions startupOptions, ChatBroker broker2) {
        this.session = startupOptions;
        this.broker = broker2;
    }

    @Override
    protected final void handleCommand(int cmd, ImMessageBuilder b) {
        if (this.broker != null) {
            this.broker.dispatchCommand(cmd, b);
        }
    }

    @Override
    protected final void onInit() {
        // Conversations are kept per logged-in uid.
        synchronized (conversations) {
            conversations.clear();
        }
    }

    private static long keyOf(int bizType, long targetId) {
        return (((long) bizType) << 48) ^ targetId;
    }

    /**
     * Finds the conversation in memory, else loads it from the database of the logged-in user.
     *
     * @return the conversation, or null if there is none
     */
    public final ConversationInfo findConversation(int bizType, long targetId) {
        long key = keyOf(bizType, targetId);
        synchronized (conversations) {
            ConversationInfo conversation = conversations.get(key);
            if (conversation == null) {
                conversation = ConversationModel.InstanceHolder.getInstance().queryConversation(bizType, targetId, session.uid);
                if (conversation != null) {
                    conversations.put(key, conversation);
                }
            }
            return conversation;
        }
    }

    /**
     * Reports a changed (or removed) conversation to the observers of its biz type. A null
     * conversation is not reported.
     */
    public final void notifyConversationChanged(ConversationInfo conversation, boolean removed) {
        if (conversation == null) {
            return;
        }
        HashSet<ConversationObserver> set = observers.get(conversation.getBizType());
        if (set != null) {
            for (ConversationObserver observer : new ArrayList<>(set)) {
                observer.onConversationChanged(conversation.copy(), removed);
            }
        }
    }

    /**
     * Takes the last message of a conversation from the message.
     */
    private static void applyMessage(ConversationInfo conversation, MessageInfo message) {
        conversation.setMessageUid(message.getUid());
        conversation.setMessageFlag(message.getFlags());
        conversation.setMessageContent(message.getContent());
        conversation.setMessageNickname(message.getNickname());
        conversation.setMessageIndex(message.getIndex());
        conversation.setTimestamp(message.getTimestamp());
    }

    /**
     * Stores a message as the last one of its conversation. The unread count is not changed here:
     * a new conversation is handed to the conversation info listener, and for a message from
     * someone else the listener gets the count plus one; the listener stores the count it accepts
     * (command 16), so the open conversation stays read.
     */
    private void onMessage(MessageInfo message) {
        int bizType = message.getBizType();
        long targetId = message.getTargetId();
        ConversationInfo conversation = findConversation(bizType, targetId);
        boolean added = conversation == null;
        if (added) {
            conversation = new ConversationInfo();
            conversation.setBizType(bizType);
            conversation.setTargetId(targetId);
            synchronized (conversations) {
                conversations.put(keyOf(bizType, targetId), conversation);
            }
        } else if (conversation.getMessageIndex() > message.getIndex() && message.getIndex() > 0) {
            // An older message does not replace the last one.
            return;
        }
        applyMessage(conversation, message);
        handleCommand(20, ImMessageBuilder.create().setConversation(conversation.copy()));
        if (conversationInfoListener != null) {
            // copy() leaves the message index out; the listener reads it
            ConversationInfo reported = conversation.copy();
            reported.setMessageIndex(conversation.getMessageIndex());
            if (added) {
                conversationInfoListener.onConversationAdded(reported);
            } else if (!message.isOwner() && message.getMessageState() != 1792) {
                conversationInfoListener.onUnreadCountChanged(reported, conversation.getUnreadCount() + 1);
            }
        }
        notifyConversationChanged(conversation, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final boolean tryHandle(int cmd, ImMessageBuilder b) {
        ConversationInfo conversation;
        switch (cmd) {
            case 7:
                // Load one conversation; the callback is called on the main thread.
                final int bizType = b.getBizType();
                final long targetId = b.getTargetId();
                final ConversationChangeListener callback = (ConversationChangeListener) b.get(ImMessageBuilder.extraCallbackKey);
                conversation = findConversation(bizType, targetId);
                final ConversationInfo result = conversation != null ? conversation.copy() : null;
                if (callback != null) {
                    ThreadPools.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onConversationUpdated(bizType, targetId, result);
                        }
                    });
                }
                return true;
            case 8:
                MessageInfo message = b.getMessage();
                if (message != null) {
                    onMessage(message);
                }
                return true;
            case 9:
                // The state of the last message changed (sent 512, failed 768); the message index
                // travels in the content-type slot.
                conversation = findConversation(b.getBizType(), b.getTargetId());
                if (conversation != null && conversation.getMessageIndex() == b.getContentType()) {
                    conversation.setMessageState((int) b.get(ImMessageBuilder.flagsKey));
                    handleCommand(27, ImMessageBuilder.create().setBizType(conversation.getBizType())
                            .setTargetId(conversation.getTargetId()).setContentType(conversation.getMessageIndex())
                            .setTimestamp(conversation.getMessageFlag()));
                    notifyConversationChanged(conversation, false);
                }
                return true;
            case 10:
                ArrayList<MessageInfo> messages = b.getMessageList();
                if (messages != null) {
                    for (MessageInfo each : messages) {
                        onMessage(each);
                    }
                }
                return true;
            case 11:
                // The last message was deleted: the given message becomes the last one.
                MessageInfo last = b.getMessage();
                if (last != null) {
                    conversation = findConversation(last.getBizType(), last.getTargetId());
                    if (conversation != null) {
                        applyMessage(conversation, last);
                        handleCommand(20, ImMessageBuilder.create().setConversation(conversation.copy()));
                        notifyConversationChanged(conversation, false);
                    }
                }
                return true;
            case 12:
                // Every message was cleared: the conversation stays without a last message.
                conversation = findConversation(b.getBizType(), b.getTargetId());
                if (conversation != null) {
                    conversation.setMessageContent(null);
                    conversation.setMessageNickname(null);
                    conversation.setMessageFlag(0L);
                    conversation.setMessageIndex(0);
                    conversation.setUnreadCount(0);
                    handleCommand(32, ImMessageBuilder.create().setBizType(b.getBizType()).setTargetId(b.getTargetId()));
                    notifyConversationChanged(conversation, false);
                }
                final IdListener clearCallback = b.getClearCallback();
                final int clearedType = b.getBizType();
                final long clearedId = b.getTargetId();
                if (clearCallback != null) {
                    ThreadPools.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            clearCallback.onItemRemoved(clearedType, clearedId);
                        }
                    });
                }
                return true;
            case 13:
                // Load the conversations of the biz types (messageKey), sorted by the comparator
                // (extraKey), and keep the observer (extraCallbackKey) told of their changes.
                final int[] types = (int[]) b.get(ImMessageBuilder.messageKey);
                Comparator<ConversationInfo> comparator = (Comparator<ConversationInfo>) b.get(ImMessageBuilder.extraKey);
                final ConversationObserver observer = (ConversationObserver) b.get(ImMessageBuilder.extraCallbackKey);
                List<ConversationInfo> stored = ConversationModel.InstanceHolder.getInstance().queryConversationList(types, session.uid);
                final ArrayList<ConversationInfo> loaded = new ArrayList<>();
                if (stored != null) {
                    synchronized (conversations) {
                        for (ConversationInfo each : stored) {
                            long key = keyOf(each.getBizType(), each.getTargetId());
                            ConversationInfo cached = conversations.get(key);
                            if (cached == null) {
                                conversations.put(key, each);
                                cached = each;
                            }
                            loaded.add(cached.copy());
                        }
                    }
                }
                if (comparator != null) {
                    Collections.sort(loaded, comparator);
                }
                if (observer != null) {
                    for (int type : types) {
                        HashSet<ConversationObserver> set = observers.get(type);
                        if (set == null) {
                            set = new HashSet<>(2);
                            observers.put(type, set);
                        }
                        set.add(observer);
                    }
                    ThreadPools.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            observer.onConversationsLoaded(loaded);
                        }
                    });
                }
                return true;
            case 15:
            case 16:
                conversation = findConversation(b.getBizType(), b.getTargetId());
                if (conversation != null) {
                    int unreadCount = cmd == 15 ? 0 : b.getUnreadCount();
                    if (conversation.getUnreadCount() != unreadCount) {
                        conversation.setUnreadCount(unreadCount);
                        handleCommand(33, ImMessageBuilder.create().setBizType(b.getBizType())
                                .setTargetId(b.getTargetId()).setUnreadCount(unreadCount));
                        notifyConversationChanged(conversation, false);
                    }
                }
                return true;
            case 17:
                conversation = findConversation(b.getBizType(), b.getTargetId());
                if (conversation != null) {
                    conversation.setMessageTitle(b.getMessageTitle());
                    conversation.setIconUrl(b.getIconUrl());
                    notifyConversationChanged(conversation, false);
                }
                handleCommand(25, ImMessageBuilder.create().setBizType(b.getBizType()).setTargetId(b.getTargetId())
                        .putField(ImMessageBuilder.messageTitleKey, b.getMessageTitle()).setIconUrl(b.getIconUrl()));
                return true;
            case 18:
                // The flags travel in the timestamp slot.
                conversation = findConversation(b.getBizType(), b.getTargetId());
                if (conversation != null) {
                    conversation.setFlags((int) b.getTimestamp());
                    notifyConversationChanged(conversation, false);
                }
                handleCommand(26, ImMessageBuilder.create().setBizType(b.getBizType()).setTargetId(b.getTargetId())
                        .setTimestamp(b.getTimestamp()));
                return true;
            case 19:
                synchronized (conversations) {
                    conversation = conversations.remove(keyOf(b.getBizType(), b.getTargetId()));
                }
                handleCommand(30, ImMessageBuilder.create().setBizType(b.getBizType()).setTargetId(b.getTargetId()));
                notifyConversationChanged(conversation, true);
                return true;
            default:
                return false;
        }
    }

    /**
     * Drops the conversations and the observers, as on logout.
     */
    public final void release() {
        synchronized (conversations) {
            conversations.clear();
        }
        observers.clear();
    }
}
