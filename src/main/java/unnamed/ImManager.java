/*
 * Turns each IM operation into a numbered command plus an ImMessageBuilder of arguments and hands
 * it to one ChatBroker, reached through a single instance built on first use. The constructor
 * wires the shared StartupOptions into a MessageQueryHelper, a MessageBroker carrying an
 * ImEventListener, and the ChatBroker that is given both. Every command-sending method first calls
 * create(), which throws until ImConfig reports that configuration is done. Listener registration
 * skips the command path and edits the listener sets held by the broker's message handler or
 * session directly. ImEventListener turns monitor callbacks into statistics events and
 * network-state updates.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.receiver.NetworkStateBroadcastReceiver;
import cn.brivovia.im.push.model.message.MessageInfo;

import com.wa.base.wa.WaEntry;

import java.util.HashSet;

/**
 * IM管理类，将调用转为命令交给ChatBroker处理
 *
 */
public final class ImManager {
    /**
     * Receives events: it gets the ImEventListener at construction and the ErrorListener from
     * setEventCallback, and its session holds the common-data listener sets.
     */
    public MessageBroker callbackHub;
    public boolean initialized;
    /**
     * Every command goes through this broker's handleCommand; its messageHandler and
     * conversationHandler are also used directly for listener sets, clearing and conversation
     * lookup.
     */
    public ChatBroker sender;
    /**
     * Given to the broker as its database message handler in the constructor.
     */
    public MessageQueryHelper dispatcher;
    /**
     * Built from the application instance; the helper and both brokers are created from it.
     */
    public StartupOptions context;
    public NetworkStateBroadcastReceiver networkReceiver;

    /**
     * 单例持有者
     */
    public static final class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which the JVM does once, so every
         * getInstance call returns this same object.
         */
        private static final ImManager instance = new ImManager();

        /**
         * 获得ImManager的实例
         *
         * @return ImManager的实例
         */
        public static ImManager getInstance() {
            return instance;
        }
    }

    /**
     * 创建单例
     */
    private ImManager() {
        // Order matters: each object below takes one built before it, and the event listener is
        // attached to the hub before the hub is handed to the ChatBroker.
        context = new StartupOptions(BrivoViaClientApplication.getInstance());
        dispatcher = new MessageQueryHelper(context);
        callbackHub = new MessageBroker(context);
        callbackHub.setEventListener(new ImEventListener());
        sender = new ChatBroker(context, callbackHub);
        sender.setDbMessageHandler(dispatcher);
    }

    /**
     * 检查配置是否完成，未完成时抛出异常
     */
    public static void create() {
        // Called at the top of each command method, so nothing is queued before ImConfig is
        // configured; the check runs again on every call and is not cached.
        if (!ImConfig.isConfigured()) {
            throw new RuntimeException("The configuration is not completed!");
        }
    }

    /**
     * 同步设置监听器
     *
     * @param listener 监听器
     */
    public final void setEventCallback(ErrorListener listener) {
        MessageBroker broker = callbackHub;
        // The assignment runs under the broker's own monitor, so it is ordered with any other code
        // that locks the same broker.
        synchronized (broker) {
            broker.callback = listener;
        }
    }

    /**
     * 判断参数并发送可控制的消息
     *
     * @param bizType      业务ID
     * @param targetId     业务目标结果ID
     * @param callback     会话改变后调用的监听器
     */
    public final void sendWithExtra(int bizType, long targetId, ConversationChangeListener callback) {
        create();
        if (sender != null) {
            // Command 7 carries the change callback under extraCallbackKey; if sender were null
            // the call would be dropped silently, callback included.
            sender.handleCommand(7, ImMessageBuilder.create().setBizType(bizType)
                    .setTargetId(targetId).putField(ImMessageBuilder.extraCallbackKey, callback));
        }
    }

    /**
     * 将对象添加到会话列表中
     *
     * @param conversationInfo 会话类
     */
    public final void setConversation(ConversationInfo conversationInfo) {
        create();
        if (sender != null) {
            // The conversation's flags travel in the timestamp field, widened from int to long,
            // e.g. flags 3 becomes timestamp 3L; the object itself is not passed.
            sender.handleCommand(18, ImMessageBuilder.create().setBizType(conversationInfo.getBizType())
                    .setTargetId(conversationInfo.getTargetId()).setTimestamp((long) conversationInfo.getFlags()));
        }
    }

    /**
     * 更新会话信息
     * @param conversation 会话
     */
    public final void updateConversationInfo(ConversationInfo conversation) {
        // Goes through updateConversationDisplay, so a conversation with a null title or icon URL
        // causes no update.
        updateConversationDisplay(conversation.getBizType(), conversation.getTargetId(), conversation.getMessageTitle(), conversation.getIconUrl());
    }

    /**
     * 更新会话信息
     *  @param bizType      业务ID
     * @param targetId     业务目标ID
     * @param title        标题
     * @param iconUrl      头像地址
     */
    public final void updateConversationDisplay(int bizType, long targetId, String title, String iconUrl) {
        create();
        ChatBroker sender2 = sender;
        // Both values must be non-null; if either is null nothing is sent and no error is raised.
        if (title != null && iconUrl != null) {
            ImMessageBuilder builder = ImMessageBuilder.create();
            builder.setBizType(bizType);
            // The title goes under messageTitleKey, read by getMessageTitle, not under titleKey
            // used by setTitle and getTitle.
            builder.putField(ImMessageBuilder.messageTitleKey, title);
            builder.setTargetId(targetId);
            builder.setIconUrl(iconUrl);
            sender2.handleCommand(17, builder);
        }
    }

    /**
     * 将指定会话的状态设置为已读
     *
     * @param bizType      业务ID
     * @param targetId     业务目标结果ID
     */
    public final void markConversationRead(int bizType, long targetId) {
        create();
        // Only type and target identify the conversation; command 15 carries no callback.
        sender.handleCommand(15, ImMessageBuilder.create().setBizType(bizType)
                .setTargetId(targetId));
    }

    /**
     * 传入会话ID，以及相应信息设置未读消息个数
     *
     * @param bizType      业务ID
     * @param targetId     业务目标结果ID
     * @param unreadCount  未读消息数量
     */
    public final void setUnreadCount(int bizType, long targetId, int unreadCount) {
        create();
        // The count goes into command 16 as given, without a range check.
        sender.handleCommand(
                16,
                ImMessageBuilder.create().setBizType(bizType).setTargetId(targetId)
                        .setUnreadCount(unreadCount));
    }

    /**
     * 清除指定会话
     *
     * @param bizType      业务ID
     * @param targetId     业务目标结果ID
     */
    public final void clearConversation(int bizType, long targetId) {
        create();
        if (sender != null) {
            ChatBroker sender2 = sender;
            // The message handler is cleared first and directly, before the two queued commands;
            // with no handler only the commands are sent.
            if (sender2.messageHandler != null) {
                sender2.messageHandler.clearConversation(bizType, targetId);
            }
            // Same command 5 as clearMessages but with no clear callback, so the caller gets no
            // completion notice; command 19 then follows for the same conversation.
            sender2.handleCommand(5, ImMessageBuilder.create().setBizType(bizType)
                    .setTargetId(targetId).setClearCallback((IdListener) null));
            sender.handleCommand(19, ImMessageBuilder.create().setBizType(bizType)
                    .setTargetId(targetId));
        }
    }

    /**
     * 清除指定会话对象
     * @param conversation 会话
     */
    public final void clearConversationInfo(ConversationInfo conversation) {
        // Only the type and target of the object are used; its other fields are ignored.
        clearConversation(conversation.getBizType(), conversation.getTargetId());
    }

    /**
     * 创建会话
     *
     * @param bizType      业务ID
     * @param targetId     业务目标结果ID
     * @param flags        标志
     * @return 新建的会话，没有会话处理器时为null
     */
    public final ConversationInfo createConversation(int bizType, long targetId, int flags) {
        create();
        ChatBroker sender2 = sender;
        // One timestamp is taken up front so the log line and the new conversation carry the same
        // time.
        long curTime = System.currentTimeMillis();
        ConversationInfo newConversation;
        // Without a conversation handler nothing is built, stored or notified, and null is
        // returned.
        if (sender2.conversationHandler != null) {
            ConversationDispatcher handler = sender2.conversationHandler;
            ImLog.debugFormat(handler.logTag, "Generate conversation: type=%d, id=%d, flags=%d, time=%d",
                    bizType, targetId, flags, curTime);
            newConversation = new ConversationInfo();
            newConversation.setBizType(bizType);
            newConversation.setTargetId(targetId);
            newConversation.setFlags(flags);
            newConversation.setTimestamp(curTime);
            // The new object merges into an existing conversation. If none exists, it is stored
            // (command 20), from where findConversation loads it, and is itself reported.
            ConversationInfo curConversation = handler.findConversation(bizType, targetId);
            if (curConversation != null) {
                curConversation.merge(newConversation);
            } else {
                curConversation = newConversation;
                sender2.handleCommand(20, ImMessageBuilder.create().setConversation(newConversation.copy()));
            }
            // Listeners are told about the existing conversation after the merge when there is
            // one, otherwise about the new object.
            handler.notifyConversationChanged(curConversation, false);
        } else {
            newConversation = null;
        }

        // The returned object is always the freshly built one, so when a conversation already
        // existed the caller holds a different object from the one that was merged and notified.
        return newConversation;
    }

    /**
     *
     * 传入消息的具体信息发送消息
     *
     * @param messageInfo      发送的消息结果
     * @param successMsgCallback 发送成功后调用的监听器
     * @param failMsgCallback    发送失败后调用的监听器
     * @param refer              来源，为null时记为others
     */
    public final void sendMessage(MessageInfo messageInfo, ImMessageSendCallback successMsgCallback,
                                  MessagePreprocessor failMsgCallback,String refer) {
        create();
        ChatBroker sender2 = sender;
        if (messageInfo != null) {
            int bizType = messageInfo.getBizType();
            long targetId = messageInfo.getTargetId();
            int contentType = messageInfo.getContentType();
            // Statistics are sent only for a non-null message and before the uid check, so the
            // reported fields are those the caller supplied; a null refer is reported as others.
            StatEvent event = StatEvent.create("send_msg");
            event.put("biz_type", String.valueOf(bizType));
            event.put("con_type", String.valueOf(contentType));
            event.put("to_id", String.valueOf(targetId));
            event.put("refer", refer != null ? refer : "others");
            ImEventReporter.reportWaEvent(event);

            // A second send_msg event without fields goes to a separate reporter under the corepv
            // category.
            StatEvent evt = StatEvent.create("send_msg");
            WaStatReporter.report("corepv",evt);
        }

        if (messageInfo != null) {
            // A foreign sender id is overwritten in the caller's own object: uid 5 with
            // ImConfig.uid 9 becomes 9, and a warning logs both values.
            if (messageInfo.getUid() != ImConfig.uid) {
                long senderId = messageInfo.getUid();
                messageInfo.setUid(ImConfig.uid);
                ImLog.warn("IMBizManager", String.format("The sender id(%1$d) is not my uid(%2$d). This id will be fixed automatically", senderId, ImConfig.uid));
            }

            // Success and failure callbacks travel under their own keys; unlike setMessageInfo,
            // the caller's message object is queued rather than a clone.
            sender2.handleCommand(42, ImMessageBuilder.create().putField(ImMessageBuilder.sendSuccessKey, successMsgCallback)
                    .putField(ImMessageBuilder.sendFailKey, failMsgCallback).setMessageInfo(messageInfo));
        } else {
            // A null message is only logged; create() has already run, so an unconfigured state
            // still throws first.
            ImLog.warn("IMBizManager", "Argument 'messageInfo' is null!");
        }
    }

    /**
     *
     * @param bizType      业务ID
     * @param targetId     业务目标结果ID
     * @param msgIndex     消息ID
     * @param pageSize     消息页面数量
     * @param callback     消息列表调用的回调方法
     */
    public final void loadMessages(int bizType, long targetId, int msgIndex, int pageSize, UnreadMessagesListener callback) {
        create();
        ChatBroker sender2 = sender;
        // Nothing is validated: index and page size go into command 2 as given, together with the
        // load callback.
        ImLog.debugFormat("IMBizManager", "Start load messages: type=%d, id=%d, idx=%d, pageSize=%d",
                bizType, targetId, msgIndex, pageSize);
        ImMessageBuilder builder = ImMessageBuilder.create();
        builder.setBizType(bizType);
        builder.setTargetId(targetId);
        builder.setMsgIndex(msgIndex);
        builder.setPageSize(pageSize);
        builder.setLoadCallback(callback);
        sender2.handleCommand(2, builder);
    }

    /**
     * 设置消息的具体信息
     * @param messageInfo 需要设置的消息的类
     */
    public final void setMessageInfo(MessageInfo messageInfo) {
        create();
        // A clone is queued, so a null argument throws NullPointerException before any command is
        // sent.
        sender.handleCommand(28, ImMessageBuilder.create().setMessageInfo(messageInfo.clone()));
    }

    /**
     *
     * @param messageInfo 发送的消息的具体信息
     * @param callback 发送后执行的回调方法
     */
    public final void sendMessageWithCallback(final MessageInfo messageInfo, final VoidCallback callback) {
        create();
        // As in setMessageInfo a clone is queued, and the callback travels with command 4 under
        // sendCallbackKey.
        sender.handleCommand(4, ImMessageBuilder.create().putField(ImMessageBuilder.sendCallbackKey, callback)
                .setMessageInfo(messageInfo.clone()));
    }

    /**
     *
     * @param bizType      业务ID
     * @param targetId  业务目标结果ID
     * @param callback     清除消息后的回调和接口
     */
    public final void clearMessages(int bizType, long targetId, IdListener callback) {
        create();
        ChatBroker sender2 = sender;
        ImLog.debugFormat("IMBizManager", "Start clear messages: type=%d, id=%d", bizType, targetId);
        // Command 5 with the caller's callback; clearConversation uses the same command with a
        // null callback.
        sender2.handleCommand(5, ImMessageBuilder.create().setBizType(bizType)
                .setTargetId(targetId).setClearCallback(callback));
    }

    /**
     * Registers the callback once per business type in the message handler's map, creating a small
     * set on first use; the HashSet keeps a callback at most once per type. Nothing happens
     * without a message handler, with a null callback or with an empty array, and create() is not
     * called.
     */
    public final void addMessageListener(int bizType[], AckListener callback) {
        ChatBroker sender2 = sender;
        if (sender2.messageHandler != null) {
            BizMessageHandler handler = sender2.messageHandler;
            if (callback != null && bizType.length > 0) {
                for (int type : bizType) {
                    HashSet<AckListener> listeners = handler.listeners.get(type);
                    if (listeners == null) {
                        listeners = new HashSet<>(2);
                        handler.listeners.put(type, listeners);
                    }
                    listeners.add(callback);
                }
            }
        }
    }

    /**
     * Mirror of addMessageListener: sets left empty stay in the map, and types never registered
     * are skipped.
     */
    public final void removeMessageListener(int bizType[], AckListener callback) {
        ChatBroker sender2 = sender;
        if (sender2.messageHandler != null) {
            BizMessageHandler handler = sender2.messageHandler;
            if (callback != null && bizType.length > 0) {
                for (int type : bizType) {
                    HashSet<AckListener> listeners = handler.listeners.get(type);
                    if (listeners != null) {
                        listeners.remove(callback);
                    }
                }
            }
        }
    }

    /**
     * 发送消息，提交后调用回调
     *
     * @param messageInfo   需要发送的消息的具体信息
     * @param callback 发送后执行的回调方法
     */

    public final void sendMessageAsync(MessageInfo messageInfo, ImResultCallback callback) {
        create();
        if (messageInfo != null) {
            // The callback is passed along with command 1 and also called right away after
            // queuing, so its first onResult means the message was submitted, not delivered.
            sender.handleCommand(1, ImMessageBuilder.create().putField(ImMessageBuilder.sendResultKey, callback)
                    .setMessageInfo(messageInfo));
            if (callback != null) {
                callback.onResult();
            }
        } else {
            // With a null message nothing is queued and the callback is not called.
            ImLog.warn("IMManager", "Argument 'messageInfo' is null!");
        }
    }

    /**
     *
     * @param types 需要添加监听器的类型
     * @param callback 传入的监听器
     */
    public final void addCommonDataListener(String[] types, CommonDataListener callback) {
        // Type strings map to listener sets in the broker's session, and nothing happens when
        // there is no session. A null entry in types is logged and skipped while the others are
        // still registered, e.g. {"a", null, "b"} registers for a and b.
        MessageBroker broker = callbackHub;
        if (broker.session != null) {
            MessageManager manager = broker.session;
            if (types.length > 0) {
                String[] typeArray = types;
                int count = types.length;

                for (int index = 0; index < count; ++index) {
                    String type = typeArray[index];
                    if (type == null) {
                        ImLog.warn("MessageManager", "Type should not be null on addCommonDataListener()");
                    } else {
                        HashSet<CommonDataListener> listeners = manager.commonDataListeners.get(type);
                        if (listeners == null) {
                            listeners = new HashSet<>(1);
                            manager.commonDataListeners.put(type, listeners);
                        }

                        listeners.add(callback);
                    }
                }
            }
        }
    }

    /**
     *从监听器列表中将指定的监听器和类型去除
     *
     * @param type     去除监听器的类型
     * @param listener 去除的监听器
     */
    public final void removeCommonDataListener(String[] type, CommonDataListener listener) {
        MessageBroker broker = callbackHub;
        // Each non-null type loses the listener from its set; sets left empty stay in the map, and
        // a null type is logged and skipped.
        MessageManager manager = broker.session;
        if (listener != null && type.length > 0) {
            String[] typeArray = type;
            int count = type.length;

            for (int index = 0; index < count; ++index) {
                String currentType = typeArray[index];
                if (currentType == null) {
                    ImLog.warn("MessageManager", "Type should not be null on removeCommonDataListener()");
                } else {
                    HashSet<CommonDataListener> listeners = manager.commonDataListeners.get(currentType);
                    if (listeners != null) {
                        listeners.remove(listener);
                    }
                }
            }
        }
    }

    /**
     * 实现消息监听器接口的类
     *
     */
    static final class ImEventListener implements MessageMonitor {
        @Override
        public final void onStart() {
            // Each start of the monitor is counted as one login event.
            ImEventReporter.reportWaEvent(StatEvent.create("login"));
        }

        @Override
        public final void onMessageAdded(MessageInfo messageInfo) {
            // A result code of 0 is reported, and one success is added to the network statistics.
            ImEventReporter.reportReceiveSendResult(messageInfo.getBizType(), messageInfo.getTargetId(), messageInfo.getContentType(), 0);
            NetworkState.addSuccessCount(1);
        }

        @Override
        public final void onMessageReceived(MessageInfo messageInfo) {
            // Reported as a send failure with code 401 and phase 0, and logged to the network
            // state with the same values.
            ImEventReporter.reportSendMessageFailure(messageInfo.getBizType(),messageInfo.getTargetId(),messageInfo.getContentType(),0,"client send time out",401);
            NetworkState.logNetError(0,401,"client send time out");
        }

        @Override
        public final void onMessageFailed(MessageInfo messageInfo, int phaseCode, int errCode, String message) {
            // Phase 2 only produces a dispatch failure event with the error code. Every other
            // phase reports per-message results when a message is given and always logs the
            // network error, e.g. phase 1 with code 500 and a null message logs only the network
            // error.
            if (phaseCode == 2) {
                StatEvent event = StatEvent.create("dispatch_server_req_faild");
                event.put("error_code", String.valueOf(errCode));
                ImEventReporter.reportWaEvent(event);
            } else {
                if (messageInfo != null) {
                    ImEventReporter.reportReceiveSendResult(messageInfo.getBizType(), messageInfo.getTargetId(), messageInfo.getContentType(), errCode);
                    ImEventReporter.reportSendMessageFailure(messageInfo.getBizType(), messageInfo.getTargetId(), messageInfo.getContentType(), phaseCode, message, errCode);
                }

                NetworkState.logNetError(phaseCode, errCode, message);
            }

        }

        @Override
        public final void onRecv() {
            // Starts the msg_show timer in the ctIm category.
            WaEntry.timeBegin("ctIm", "msg_show");
        }

        @Override
        public final void onDuplicate() {
            ImEventReporter.reportWaEvent(StatEvent.create("recv_d_msg"));
        }

        @Override
        public final void onClear() {
            ImEventReporter.reportWaEvent(StatEvent.create("msg_rest"));
        }

        @Override
        public final void onResult(boolean success, int result) {
            // The integer result is reported as the duration, with error_code 0 on success and 1
            // otherwise.
            StatEvent event = StatEvent.create("save_msg_id");
            event.put("dur", String.valueOf(result));
            event.put("error_code", success ? "0" : "1");
            ImEventReporter.reportEvent(event, new String[0]);
        }

        @Override
        public final void onWindowSize(int windowSize) {
            // The window size is reported in the dur field.
            StatEvent event = StatEvent.create("load_msg_id");
            event.put("dur", String.valueOf(windowSize));
            ImEventReporter.reportEvent(event, new String[0]);
        }

        @Override
        public final void onSlowQuery(int size, long duration) {
            StatEvent event = StatEvent.create("d_msg_ot");
            event.put("size", String.valueOf(size));
            event.put("dur", String.valueOf(duration));
            ImEventReporter.reportEvent(event, new String[0]);
        }

        @Override
        public final void onEvent(NetworkType state) {
            // Passes the new network type straight to NetworkState.
            NetworkState.setNetworkState(state);
        }

        @Override
        public final void onMessageSent(MessageInfo messageInfo) {
            int bizType = messageInfo.getBizType();
            long targetId = messageInfo.getTargetId();
            int contentType = messageInfo.getContentType();

            StatEvent event = StatEvent.create("send_recv_res");
            event.put("biz_type", String.valueOf(bizType));
            // The target id is reported under the from field.
            event.put("from", String.valueOf(targetId));
            event.put("con_type", String.valueOf(contentType));
            ImEventReporter.reportWaEvent(event);
        }
    }
}
