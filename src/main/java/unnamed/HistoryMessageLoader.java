package unnamed;

import android.content.Context;
import android.util.Pair;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads history pages for the current chat, finds unread messages on the first load, and marks
 * loaded messages as read.
 */
public final class HistoryMessageLoader implements UnreadMessagesListener {
    int unreadCount;
    int lastLoadedIndex;
    public int pageCursor;
    final ChatView chatPresenter;
    final Context context;
    private final TimeDividerFactory messageConverter;
    private boolean loadingPage;
    private boolean firstLoad;
    public HistoryMessageLoader(final Context context, final ChatView chatPresenter, final TimeDividerFactory messageConverter) {
        super();
        this.context = context;
        this.chatPresenter = chatPresenter;
        this.messageConverter = messageConverter;
        loading = false;
        loadingPage = false;
        firstLoad = true;
        // A cursor of -1 asks for the newest page; -2 later marks that the oldest message has been
        // reached.
        pageCursor = -1;
    }

    List<MessageInfo> messageInfos;
    List<ChatMessage> chatMessages;

    protected final void loadHistory() {
        // A page is 18 messages; the count is also used below to tell whether older messages may
        // remain.
        int pageSize = 18;
        int cursor = this.pageCursor;
        loading = true;
        ((ImManager.SingletonHolder) null).getInstance().loadMessages(chatPresenter.getBizType(), chatPresenter.getTargetId(),
                cursor, pageSize, this);
    }
    boolean loading = false;
    int firstIndex;
    @Override
    public final void onMessagesLoaded(final int bizType, final long targetId, final int cursor, final int pageSize, final List<MessageInfo> messages) {
        this.loading = false;
        final boolean firstLoad = this.firstLoad;
        // Ignores results for another chat, which can arrive after the user switches conversation.
        if (bizType != chatPresenter.getBizType() || targetId != chatPresenter.getTargetId()) {
            return;
        }

        // Only the very first request for the newest page shows the empty-history hint.
        if (firstLoad && cursor < 0 && messages.isEmpty()) {
            chatPresenter.showNoMoreHint();
        }
        if (messages.isEmpty()) {
            chatPresenter.hideHasMore();
            this.applyMessages(messages, Collections.emptyList());
        } else {
            loadingPage = true;
            int count = messages.size();
            // A full page of 18 suggests more may exist; a short page means none remain.
            if (count == pageSize) {
                chatPresenter.showHasMore();
            } else {
                chatPresenter.hideHasMore();
            }

            // The next page ends just before the oldest message of this one. For example, an
            // oldest index of 40 gives a cursor of 39.
            pageCursor = messages.get(0).getIndex() - 1;
            if (pageCursor < 0) {
                // An oldest index of 0 gives -1, which would mean "newest page" again, so -2 is
                // used instead.
                pageCursor = -2;
                chatPresenter.hideHasMore();
            }
            final List<ChatMessage> allMessages = this.convertMessages(new ArrayList<ChatMessage>(count), messages, count);
            this.applyMessages(messages, allMessages);
            loadingPage = false;
            if (this.messageInfos != null&&messageInfos.size()>0) {
                // Messages already fetched by the unread load are dropped from the cached lists,
                // and the rest are marked read.
                if(messageInfos.removeAll(messages))
                {
                    if (this.chatMessages!=null && this.chatMessages.size()>0){
                        this.chatMessages.removeAll(messages);
                    }
                    this.markRead(messages);
                }
            }
        }
    }

    private void applyMessages(final List<MessageInfo> messages, final List<ChatMessage> allMessages) {
        if (!allMessages.isEmpty()) {
            this.chatPresenter.prependMessages(allMessages);
        }

        // Unread detection and jumping run only for the first non-empty page; later pages are
        // shown as they are.
        if (firstLoad && !messages.isEmpty()) {
            // 取第一条未读消息的位置
            int unreadTotal = 0;
            int firstUnreadIndex = -1;
            // Scans from newest to oldest, so the index kept at the end is that of the oldest
            // unread message. State 1024 from the other side counts as unread.
            for (int i = messages.size() - 1; i >= 0; i--) {
                final MessageInfo info = messages.get(i);
                if (!info.isOwner() && info.getMessageState() == 1024) {
                    firstUnreadIndex = info.getIndex();
                    unreadTotal++;
                }
            }
            final Pair<Integer, Integer> pair = new Pair<>(firstUnreadIndex, unreadTotal);
            final int firstUnreadMessageIndex = pair.first;
            final int unreadCount = pair.second;
            this.chatPresenter.onMessagesPrepared(messages, allMessages, unreadCount);


            boolean needLoadFirstPage = false;
            final int count = messages.size();
            if (count > 0) {
                MessageInfo latestMessageCandidate = messages.get(count - 1);
                // A last item in state 1792 is skipped, and the one before it is used instead.
                // With a single item there is no candidate.
                if (latestMessageCandidate.getMessageState() == 1792) {
                    // 如果最后一项是Beta数据项，向上取一项
                    latestMessageCandidate = count > 1 ? messages.get(count - 2) : null;
                }
                if (latestMessageCandidate != null) {
                    // 判断上次加载的最后一项是不是在本次加载的第一项之前
                    // 本次加载的第一项的index
                    final int firstLoadedIndex = latestMessageCandidate.getIndex() - 9;
                    if (this.lastLoadedIndex >= 0 && this.lastLoadedIndex < firstLoadedIndex) {
                        // Jumps back to the last read position only when it lies before this load
                        // and fewer than 999 messages behind the newest one.
                        needLoadFirstPage = latestMessageCandidate.getIndex() - this.lastLoadedIndex < 999;
                    }
                }
            }

            boolean loadingUnread = false;
            // With more than one page of unread messages, up to 999 of them, all text-type unread
            // messages are requested at once.
            if (this.unreadCount > 18) {
                // 未读消息较多时，加载全部未读消息
                final ImManager manager = ((ImManager.SingletonHolder) null).getInstance();
                final int bizType = chatPresenter.getBizType();
                final long targetId = chatPresenter.getTargetId();
                final int[] types = {5};
                final UnreadLoadCallback callback = new UnreadLoadCallback(this, messages);
                ImManager.create();
                final ChatBroker bizModule = manager.sender;
                ImLog.debugFormat("IMBizManager", "Start load unread messages: type=%d, id=%d", Integer.valueOf(bizType),
                        Long.valueOf(targetId));
                // The callback gets this page so that duplicates can be removed before the unread
                // batch is shown.
                bizModule.handleCommand(40, ImMessageBuilder.create().setBizType(bizType).setTargetId(targetId).putField(ImMessageBuilder.messageKey, types)
                        .putField(ImMessageBuilder.statusKey, Integer.valueOf(999)).setLoadCallback(callback));
                loadingUnread = true;
            }

            if (needLoadFirstPage) {
                this.chatPresenter.scrollToIndex(this.lastLoadedIndex);
            } else if (this.unreadCount > 9) {
                this.firstIndex = firstUnreadMessageIndex;
                this.chatPresenter.showUnread(firstUnreadMessageIndex, this.unreadCount);
            }

            // When an unread load is running, marking waits for its result instead.
            if (!loadingUnread) {
                // 未开始向上加载未读消息，标记阅读
                this.markRead(messages);
            }
        } else {
            this.chatPresenter.showMessages(allMessages);
        }

        // Cleared on every path, so the unread logic runs once per loader.
        this.firstLoad = false;
    }

    /**
     * Appends a time divider before each message when the factory gives one. Items in state 1792
     * never get one. Returns the target list.
     */
    public final List<ChatMessage> convertMessages(final List<ChatMessage> target, final List<MessageInfo> messages, final int count) {
        for (int i = 0; i < count; i++) {
            final MessageInfo info = messages.get(i);

            final ChatMessage chatMessage = new ChatMessage(info);

            // 1792 items take no time divider.
            if (info.getMessageState() != 1792) {
                final ChatMessage divider = this.messageConverter.createTimeDivider(info);
                if (divider != null) {
                    target.add(divider);
                }
            }

            target.add(chatMessage);
        }

        return target;
    }

    /**
     * Marking runs on a worker thread and does nothing for a null or empty list.
     */
    void markRead(final List<MessageInfo> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        final Runnable task = new MarkSentRunnable(this, messages);
        ThreadPools.execute(task);
    }
}
