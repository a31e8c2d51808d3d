/*
 * Drives one chat screen. onViewCreated wires the list, its header and the input bar;
 * onActivityCreated reads the target from the arguments, registers for this chat's messages and
 * loads the user or group. History pages come through HistoryMessageLoader and are placed by
 * prependMessages, onMessagesPrepared and showUnread. Sending adds the message to the list through
 * onMessageAdded and hands it to ChatController with an UploadPreprocessor, while incoming
 * messages arrive through onSent. Calls must follow the lifecycle: init before onViewCreated,
 * onViewCreated before onActivityCreated, with onStart/onStop and onResume/onPause in pairs, since
 * each pair registers and releases state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;
import cn.brivovia.im.biz.common.voice.ui.VoiceRecordButton;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Pattern;

import jiuyou.gx.R;

/**
 * 聊天页面的基类：消息列表、输入栏、发送和历史消息加载。ChatInputFragment（客户端聊天页）和
 * ChatWindowFragment.FloatChatView（悬浮窗聊天）在此之上加各自的菜单和表情选择器。
 */
public class ChatView implements INotify, AckListener {

    /**
     * The chat page's listener: title, stats, clicks and the resend question. Every method does
     * nothing unless overridden.
     */
    public static abstract class ChatViewCallback {
        public void onTitleChanged(String title) {
        }

        public void onEvent(Object data) {
        }

        public void onMessagesReceived(List<MessageInfo> messages, int size) {
        }

        public void showResendDialog(Callback<Boolean> callback) {
        }

        public void onResendTracked() {
        }

        public void onMessageSendStat(ChatMessage message) {
        }

        public void onTextSendStat(String text) {
        }

        public void onVoiceSendStat(int length) {
        }

        public void onPicSendStat() {
        }

        public void onImageClicked(MessageContentParser.ImageInfo imageInfo) {
        }

        public void onAvatarClicked(ChatMessage message) {
        }

        public void onLinkClicked(String url) {
        }

        public void onNumberSpanLongClick(String numberString) {
        }

        public void onInputFocusChanged(boolean hasFocus) {
        }

        public void onScrollBottomRequested() {
        }
    }

    public interface OnSendListener {
        void onSend();
    }

    /**
     * A scroll towards the newest message that runs once, either when posted or when asked for
     * at once.
     */
    final class ScrollPending {
        /**
         * Gives the posted ScrollToLatestRunnable the outer view through an explicit field.
         */
        final ChatView chatView = ChatView.this;
        boolean done;

        final void scrollNow() {
            // done is set before the post, so the flag is already true when the runnable runs.
            done = true;
            uiHandler.post(new ScrollToLatestRunnable(this));
        }
    }

    /**
     * Sends queued messages one by one on the main thread.
     */
    final class SendQueue {
        /**
         * flush posts the drain only when something is waiting, so an empty queue posts nothing.
         */
        final Queue<ChatMessage> pending = new LinkedList<ChatMessage>();

        final void send(ChatMessage message) {
            sendMessage(message);
        }

        final void flush() {
            if (!pending.isEmpty()) {
                uiHandler.post(new DrainQueueRunnable(this));
            }
        }
    }

    /**
     * Asks before a message is deleted; ChatMessageDeleteConfirmCallback deletes on yes.
     */
    final class DeleteConfirm {
        final ChatView chatView = ChatView.this;
    }

    /**
     * Refreshes the list after the input was sent.
     */
    final class InputResetter {
        final ChatView chatView = ChatView.this;
    }

    /** A picture (content type 3) or voice (2) is uploaded before the message goes out; other messages go at once. */
    final class UploadPreprocessor implements MessagePreprocessor {
        /**
         * The message shown in the list; the controller may pass a different MessageInfo object
         * for the same send.
         */
        private final ChatMessage message;

        UploadPreprocessor(ChatMessage message) {
            this.message = message;
        }

        @Override
        public void preprocessMessage(MessageInfo info, PreprocessCallback callback) {
            // When the controller passes another object, its data is merged into the shown
            // message, so the upload and the list row work on one message.
            if (message != info) {
                message.merge(info);
            }
            if (info.getContentType() == 3) {
                // A picture upload runs on a pool thread and a voice upload goes to AudioUploader;
                // both are given the callback, so the send continues from there.
                ThreadPools.execute(new PictureUploadRunnable(message, context, callback));
            } else if (info.getContentType() == 2) {
                AudioUploader.uploadAudio(context, message, callback);
            } else {
                // Any other content type needs no upload, so the send goes on at once.
                callback.onAccept();
            }
        }
    }

    /** A tap on a voice message's button plays it. */
    final class ItemClicks implements BaseChatItem.ItemListener {
        @Override
        public void onItemClick(View itemView) {
            // Only voice buttons react to a tap; other item views do nothing here.
            if (itemView instanceof VoicePlayButton) {
                VoicePlayController.getInstance(context).playButton((VoicePlayButton) itemView);
            }
        }

        @Override
        public void onItemLongClick(View itemView) {
        }
    }

    /**
     * One object serves as the click, long-click and touch listener for all of the view's
     * controls, and passes each event to the overridable onViewClick, onViewLongClick or
     * onListTouch.
     */
    final class ViewClickListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        @Override
        public void onClick(View v) {
            onViewClick(v);
        }

        @Override
        public boolean onLongClick(View v) {
            return onViewLongClick(v);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The cast holds because this touch listener is set only on listView.
            return onListTouch((ListView) v, event);
        }
    }

    public Context context;
    /**
     * Posts to the main looper; onDestroy clears whatever is still queued on it.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public ChatViewCallback viewListener;
    public OnSendListener sendListener;
    public Callback<Integer> durationCallback;

    protected View rootView;
    protected View rootLayout;
    protected String pageName;
    protected String themeAction;
    protected int windowType;
    protected int windowMode;

    public ListView listView;
    public ChatMessageAdapter adapter;
    public ChatMessageHandler messageHandler;
    public EditText inputEditText;
    protected View editorBar;
    View sendButton;
    View voiceToggle;
    VoiceRecordButton recordButton;
    View loadingView;
    protected ViewClickListener clickListener;

    /**
     * Set to currentUid when a chat is opened in onActivityCreated.
     */
    public long bindUcid;
    public long currentUid;
    /**
     * Read from the arguments in onActivityCreated and written back in onSaveInstanceState.
     */
    long targetId;
    /**
     * Null until onActivityCreated finds a target; until then getBizType returns 0, and onResume
     * and onDestroy skip their IM calls.
     */
    ChatConstants.ChatType chatType;
    boolean groupChat;
    public BaseGroupInfo groupInfo;
    public BaseUserInfo userInfo;

    /**
     * Created at the end of onViewCreated; the scroll listener reaches it only once the header's
     * loading view is visible.
     */
    HistoryMessageLoader historyLoader;
    ConversationUpdateListener conversationListener;
    /**
     * Written by ChatInputSetTextRunnable.
     */
    boolean enableSend;
    /**
     * onBackPressed checks it and collapseInput clears it.
     */
    boolean inputExpanded;
    /**
     * True by default, so sent and received messages move the list to the last row until
     * setAutoScroll(false) is called.
     */
    boolean autoScroll = true;
    /** An "@" that the code itself inserts, skipped once by the text watcher. */
    String skipMention = "";
    /** A character before "@" that makes it part of a word (e.g. a mail address), not a mention. */
    final Pattern mentionPattern = Pattern.compile("[A-Za-z0-9_.]");

    /**
     * Must run before onViewCreated, which builds the adapter and inflates with this context; the
     * logged-in ucid is read only here, so currentUid stays the account present at init.
     */
    public void init(Context context) {
        this.context = context;
        this.currentUid = AccountState.getInstance().getAccountInfo().getUcid();
        this.messageHandler = new ChatMessageHandler(context);
    }

    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // The base returns rootView as it stands, which stays null unless a subclass assigns it.
        return rootView;
    }

    public void onViewCreated(View view) {
        clickListener = new ViewClickListener();
        rootLayout = view.findViewById(R.id.layout_root);
        listView = (ListView) view.findViewById(R.id.lv_chat_list);
        // Inflated without a parent and added as the list header; its progress bar also marks that
        // older messages can still be loaded.
        View headerView = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_list_view_header, null);
        listView.addHeaderView(headerView);
        loadingView = headerView.findViewById(R.id.pb_loading);
        // Hidden before setAdapter, so any onScroll fired then stops at the visibility check and
        // never touches historyLoader, which is still null.
        loadingView.setVisibility(View.GONE);
        // An adapter kept from an earlier view keeps its messages when the view is rebuilt.
        if (adapter == null) {
            adapter = new ChatMessageAdapter(context);
            adapter.itemCallback = new ItemClicks();
        }
        if (themeAction != null) {
            adapter.theme = themeAction;
        }
        listView.setAdapter(adapter);
        listView.setOnTouchListener(clickListener);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the header is reached while older messages remain: the next older page
                if (firstVisibleItem == 0 && loadingView.getVisibility() == View.VISIBLE && !historyLoader.loading) {
                    historyLoader.loadHistory();
                }
            }
        });

        // A subclass may set its own editor bar before this runs; the layout's bar is used only
        // when none is set.
        if (editorBar == null) {
            editorBar = view.findViewById(R.id.layout_edit_bar);
        }
        inputEditText = (EditText) editorBar.findViewById(R.id.et_input);
        inputEditText.addTextChangedListener(new ChatInputTextWatcher(this));
        inputEditText.setOnEditorActionListener(new EditorActionListener(this));
        sendButton = editorBar.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(clickListener);
        // Starts disabled, matching the empty input.
        sendButton.setEnabled(false);
        voiceToggle = editorBar.findViewById(R.id.iv_voice);
        // The voice, record, emotion and extension controls are optional in a layout, and each is
        // wired only when found.
        if (voiceToggle != null) {
            voiceToggle.setOnClickListener(clickListener);
        }
        recordButton = (VoiceRecordButton) editorBar.findViewById(R.id.btn_voice_record);
        if (recordButton != null) {
            recordButton.stateListener = new RecordButtonTextUpdater(this);
            // held down, the button records over the chat; a finished recording goes out as a voice message
            VoiceManager.getInstance(context).createRecorder(new VoiceRecordIndicator((ViewGroup) view.findViewById(R.id.layout_content)),
                    1000, 60000, new VoiceRecordCallback(this));
        }
        View emotionButton = editorBar.findViewById(R.id.iv_emotion);
        if (emotionButton != null) {
            emotionButton.setOnClickListener(clickListener);
        }
        View extensionButton = editorBar.findViewById(R.id.iv_extension);
        if (extensionButton != null) {
            extensionButton.setOnClickListener(clickListener);
        }
        // Built last, after the list, adapter and header exist, and given this view to work
        // through.
        historyLoader = new HistoryMessageLoader(context, this, new TimeDividerFactory());
    }

    /**
     * Reads the chat target from the arguments (or the saved state) and loads the newest page.
     */
    public void onActivityCreated(Bundle savedInstanceState, Bundle args) {
        // The arguments are used only if they carry a target type; for example, after a restore
        // with empty arguments, the saved state written by onSaveInstanceState is read instead.
        Bundle bundle = args != null && args.containsKey("extra_args_target_type") ? args : savedInstanceState;
        if (bundle == null) {
            // With neither bundle, chatType stays null, and no listener is registered and no
            // target is loaded.
            return;
        }
        targetId = bundle.getLong("extra_args_target_id");
        chatType = (ChatConstants.ChatType) bundle.getSerializable("extra_args_target_type");
        groupChat = chatType == ChatConstants.ChatType.GroupChat;
        bindUcid = currentUid;
        conversationListener = new ConversationUpdateListener(this);
        ImManager.SingletonHolder.getInstance().sendWithExtra(getBizType(), targetId, conversationListener);
        // Registers for this chat's bizType only; onDestroy removes the same registration.
        ImManager.SingletonHolder.getInstance().addMessageListener(new int[]{getBizType()}, this);
        loadTarget();
    }

    /**
     * Loads the chat's user or group (the title, the settings pages and the stats read it) through
     * the models that keep them; GroupModelListener and ChatUserListener keep it current.
     */
    void loadTarget() {
        if (groupChat) {
            ChatGroupModel.getInstance().requestGroup(targetId, false, new GroupModelListener(targetId, new ModelCallback<BaseGroupInfo>() {
                public void onSuccess(BaseGroupInfo info) {
                    // Success and failure share one path: a non-null info sets the group and the
                    // title whichever way it arrives.
                    onError(info);
                }

                public void onError(BaseGroupInfo info) {
                    if (info != null) {
                        groupInfo = info;
                        showTitle(info.groupName);
                    }
                }
            }));
        } else if (chatType == ChatConstants.ChatType.SingleChat || chatType == ChatConstants.ChatType.OfficialChat) {
            ChatUserModel.getInstance().fetchUser(targetId, false, new ChatUserListener(targetId, new ModelCallback<BaseUserInfo>() {
                public void onSuccess(BaseUserInfo info) {
                    onError(info);
                }

                public void onError(BaseUserInfo info) {
                    if (info != null) {
                        // The ucid is set from targetId, so the stored info always carries the
                        // chat target's id.
                        info.setUcid(targetId);
                        userInfo = info;
                        showTitle(info.getName());
                    }
                }
            }));
        }
    }

    void showTitle(final String title) {
        // Posted to the main looper whatever thread the model calls back on; it is skipped if no
        // listener is set by the time it runs.
        uiHandler.post(new Runnable() {
            public void run() {
                if (viewListener != null) {
                    viewListener.onTitleChanged(title);
                }
            }
        });
    }

    public void onSaveInstanceState(Bundle outState) {
        // Written under the same keys that onActivityCreated reads, so a restored page reopens the
        // same chat.
        if (outState != null) {
            outState.putSerializable("extra_args_target_type", chatType);
            outState.putLong("extra_args_target_id", targetId);
        }
    }

    public void onStart() {
        // Paired with onStop; while registered, IM state changes redraw the list rows.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("im_state_changed", this);
    }

    public void onResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The open chat is read: it counts no unread messages and raises no notification.
        if (chatType != null) {
            ChatController.getInstance(context).onSessionChanged(getBizType(), targetId);
            ImManager.SingletonHolder.getInstance().markConversationRead(getBizType(), targetId);
        }
    }

    public void onPause() {
        hideKeyboard();
        // Resets the session given in onResume to bizType 0 and target 0.
        ChatController.getInstance(context).onSessionChanged(0, 0L);
    }

    public void onStop() {
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("im_state_changed", this);
    }

    public void onDetach() {
    }

    public void onDestroy() {
        // Passing null removes every queued runnable, so posted titles, scrolls and refreshes
        // cannot reach a destroyed view.
        uiHandler.removeCallbacksAndMessages(null);
        if (chatType != null) {
            ImManager.SingletonHolder.getInstance().removeMessageListener(new int[]{getBizType()}, this);
        }
    }

    /**
     * A message of this chat came in: shown at the end of the list and marked read.
     */
    @Override
    public void onSent(MessageInfo message) {
        // The user's own messages are already in the list through onMessageAdded, and messages for
        // other chats do not belong here, so both are skipped.
        if (message.isOwner() || message.getBizType() != getBizType() || message.getTargetId() != targetId) {
            return;
        }
        List<MessageInfo> received = Collections.singletonList(message);
        adapter.addMessages(historyLoader.convertMessages(new ArrayList<ChatMessage>(2), received, 1));
        adapter.notifyDataSetChanged();
        if (autoScroll) {
            // getCount includes the header, so count - 1 is the last message row.
            listView.setSelection(listView.getCount() - 1);
        }
        // Marked read only after it has been shown.
        historyLoader.markRead(received);
    }

    @Override
    public void onTimeout(MessageInfo message) {
    }

    public void onClose() {
        hideInputPanel();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @return true when back was used here (an open panel was closed)
     */
    public boolean onBackPressed() {
        // Example: with a panel open, back collapses it and returns true so the page stays; a
        // second back returns false.
        if (inputExpanded) {
            collapseInput();
            return true;
        }
        return false;
    }

    @Override
    public void onNotify(Notification event) {
        // The adapter is null before onViewCreated, so an early notification is ignored.
        if ("im_state_changed".equals(event.mId) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public ChatConstants.ChatType getChatType() {
        return chatType;
    }

    public int getBizType() {
        // Gives 0 when no chat is open, the same value that onPause passes.
        return chatType == null ? 0 : chatType.value;
    }

    public long getTargetId() {
        return targetId;
    }

    public boolean isPrivateChat() {
        return chatType == ChatConstants.ChatType.SingleChat;
    }

    public void hideKeyboard() {
        if (inputEditText != null) {
            DisplayUtils.hideKeyboardFromWindow(context, inputEditText.getWindowToken());
        }
    }

    protected void showSoftInput() {
        DisplayUtils.showKeyboard(context, inputEditText);
    }

    protected void hideInputPanel() {
        hideKeyboard();
    }

    public void collapseInput() {
        inputExpanded = false;
        hideKeyboard();
    }

    /**
     * True when the last row of the list is on screen.
     */
    public boolean isAtBottom() {
        int count = listView.getCount();
        // The count includes the header row; for example, with the header and 10 messages the
        // count is 11, and a last visible position of 10 means the bottom.
        return count == 0 || listView.getLastVisiblePosition() >= count - 1;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        // ALWAYS_SCROLL makes the list follow new rows by itself, while NORMAL follows only when
        // the last row is already visible.
        listView.setTranscriptMode(autoScroll ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
                : AbsListView.TRANSCRIPT_MODE_NORMAL);
    }

    /**
     * Returns true for a handled click, so an override can call this first and handle only the
     * views it leaves.
     */
    protected boolean onViewClick(View view) {
        if (view.getId() == R.id.btn_send) {
            sendText();
            return true;
        }
        if (view.getId() == R.id.iv_voice && recordButton != null) {
            // the voice key swaps the text box for the hold-to-talk button, and back
            boolean voice = recordButton.getVisibility() != View.VISIBLE;
            recordButton.setVisibility(voice ? View.VISIBLE : View.GONE);
            inputEditText.setVisibility(voice ? View.GONE : View.VISIBLE);
            return true;
        }
        return false;
    }

    protected boolean onViewLongClick(View view) {
        return false;
    }

    protected boolean onListTouch(ListView v, MotionEvent event) {
        // Only the first finger's down closes the input panel; returning false leaves the touch to
        // the list, so it still scrolls.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            hideInputPanel();
        }
        return false;
    }

    /**
     * The long-press menu of a message; the base shows nothing.
     */
    protected void showMessageMenu(View anchor, ChatMessage message, boolean copyable, boolean forwardable) {
    }

    protected void onAvatarLongClick(View view, ChatMessage message) {
    }

    /**
     * Called when "@" is typed in a group chat; the base does nothing.
     */
    protected void onMentionTyped(CharSequence text) {
    }

    /**
     * Sends the input text as a text message (content type 1) and clears the input.
     */
    final void sendText() {
        // The text is trimmed, so an input of only spaces sends nothing and keeps its text.
        String text = inputEditText.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        ChatMessage message = ChatMessage.makeSendMessage(currentUid, targetId, text, getBizType(), 1);
        inputEditText.setText("");
        sendMessage(message);
        if (viewListener != null) {
            viewListener.onTextSendStat(text);
        }
    }

    /**
     * Shows the message at the end of the list and hands it to the chat controller.
     */
    public void sendMessage(ChatMessage message) {
        // Added to the list first, so the row appears before the controller starts sending or
        // waits for an upload.
        onMessageAdded(message);
        // The send listener and the preprocessor are both tied to this one message, and pageName
        // goes along with it.
        ChatController.getInstance(context).sendMessage(message, new MessageSendListener(this, message), new UploadPreprocessor(message), pageName);
        if (viewListener != null) {
            viewListener.onMessageSendStat(message);
        }
    }

    /**
     * Deletes the message from the store, then from the list.
     */
    final void deleteMessage(ChatMessage message) {
        ImManager.SingletonHolder.getInstance().sendMessageWithCallback(message, new RemoveMessageRunnable(this, message));
    }

    protected void onMessageAdded(ChatMessage message) {
        adapter.addMessages(Collections.singletonList(message));
        adapter.notifyDataSetChanged();
        if (autoScroll) {
            // The list follows the new row only when autoScroll is on; otherwise it stays where
            // the user is reading.
            listView.setSelection(listView.getCount() - 1);
        }
    }

    final void refreshAfterSend() {
        // Posted to the main looper, so it may be called from any thread.
        uiHandler.post(new RefreshAdapterRunnable(this));
    }

    protected void onSendFailed(MessageInfo message, int failCode, String reason) {
        Logger.warn("ChatView# send failed code:%d reason:%s", failCode, reason);
    }

    final int getLastMessageIndex() {
        int count = adapter.getCount();
        // -1 marks an empty list; otherwise this is the stored index of the last row, not its
        // position.
        return count == 0 ? -1 : adapter.getMessage(count - 1).getIndex();
    }

    final void showHasMore() {
        // The visible header is the marker the scroll listener checks before loading older
        // messages.
        loadingView.setVisibility(View.VISIBLE);
    }

    final void hideHasMore() {
        loadingView.setVisibility(View.GONE);
    }

    final void showNoMoreHint() {
        // Has the same effect as hideHasMore: hiding the header stops further history loads.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * An older page: put above the shown messages, keeping the rows on screen where they are.
     */
    final void prependMessages(List<ChatMessage> messages) {
        int first = listView.getFirstVisiblePosition();
        adapter.insertMessagesAtTop(messages);
        adapter.notifyDataSetChanged();
        // Example: with row 3 first visible and 20 older messages inserted, the selection becomes
        // 23, so the rows seen before stay on screen.
        listView.setSelection(first + messages.size());
    }

    /**
     * The first page is shown: jump to the newest message and tell the listener.
     */
    final void onMessagesPrepared(List<MessageInfo> messages, List<ChatMessage> allMessages, int unreadCount) {
        // count - 1 is the last row, since the count includes the header.
        listView.setSelection(listView.getCount() - 1);
        if (viewListener != null) {
            viewListener.onMessagesReceived(messages, unreadCount);
        }
    }

    final void showMessages(List<ChatMessage> messages) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls to the message with the given index, if it is loaded.
     */
    final void scrollToIndex(int index) {
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            if (adapter.getMessage(i).getIndex() == index) {
                // Adapter positions leave out the header, so the header count is added; for
                // example, a message at 4 with one header is list position 5. If no message
                // matches, the list does not scroll.
                listView.setSelection(i + listView.getHeaderViewsCount());
                return;
            }
        }
    }

    final void showUnread(int firstUnreadIndex, int unreadCount) {
        // Only the first unread message's index is used; unreadCount is not read here.
        scrollToIndex(firstUnreadIndex);
    }
}
