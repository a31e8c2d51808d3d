/*
 * Shows a read-only, paged history of one single, group or official chat, and lets the user pick
 * up to ten messages for a complaint. On first activity creation it reads the target type and id.
 * It then either redisplays the list left in ComplainFragment.pendingMessages or asks ImManager
 * for the newest page through HistoryMessageListener. That listener turns each page into
 * ChatMessage rows with time and unread dividers, then appends them or inserts them above the
 * current rows, while historyIndex tracks where the next older page starts. Scrolling to the end
 * of the list calls LoadMoreCallback for that next page, and confirming the header builds the
 * complaint payload.
 */
package cn.brivovia.im.biz.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountState;
import unnamed.AckListener;
import unnamed.CacheEntries;
import unnamed.ChatConstants.ChatType;
import unnamed.ChatGroupModel;
import unnamed.ChatHistorySaveCallback;
import unnamed.ChatHistoryUserCallback;
import unnamed.ChatHistoryViewsHandler;
import unnamed.ChatMessageAdapter;
import unnamed.ChatUserModel;
import unnamed.DisplayUtils;
import unnamed.ImManager;
import unnamed.Logger;
import unnamed.TimeDividerFactory;
import unnamed.ToastUtil;
import unnamed.TouchScrollRunnable;
import unnamed.UnreadMessagesListener;
import unnamed.UserSession;

public class ChatHistoryFragment extends IMFragmentWrapper implements CacheEntries.MessageObserver {
    /**
     * Passed as the count of every loadMessages request made by loadHistory.
     */
    private final int pageSize = 18;
    /**
     * Start index for the next loadMessages call. It is -1 for the first request, then one below
     * the oldest loaded message's index after each page, and -2 once that value would drop below
     * zero.
     */
    private int historyIndex = -1;
    private Context context;
    private long selfUcid = 0L;
    private long targetId = 0L;
    private ChatType targetType = ChatType.SingleChat;
    private BaseGroupInfo groupInfo;
    private BaseUserInfo userInfo;
    private ChatHistoryViewsHandler chatListController;
    /**
     * Produces the time-divider rows that onMessagesLoaded places before messages.
     */
    private TimeDividerFactory messageConverter;
    private LoadMoreCallback loadMoreCallback = new LoadMoreCallback();
    private HistoryMessageListener historyListener = new HistoryMessageListener();
    /**
     * Makes onActivityCreated read the arguments, load the first page and register the listener
     * only once per fragment instance.
     */
    private boolean argumentsHandled = false;
    private boolean selectionMode = false;

    public ChatHistoryFragment() {
    }

    /**
     * These static helpers give code outside this class read and write access to the private
     * target id and info fields, and to the header title and subtitle.
     */
    public static BaseUserInfo putUserInfo(ChatHistoryFragment fragment, BaseUserInfo userInfo) {
        fragment.userInfo = userInfo;
        return userInfo;
    }

    public static BaseGroupInfo getGroupInfo(ChatHistoryFragment fragment) {
        return fragment.groupInfo;
    }

    public static BaseGroupInfo putGroupInfo(ChatHistoryFragment fragment, BaseGroupInfo groupInfo) {
        fragment.groupInfo = groupInfo;
        return groupInfo;
    }

    public static void showTitle(ChatHistoryFragment fragment, String title) {
        fragment.setTitle(title);
    }

    public static long getTargetId(ChatHistoryFragment fragment) {
        return fragment.targetId;
    }

    public static void showSubTitle(ChatHistoryFragment fragment, String subTitle) {
        fragment.setSubTitle(subTitle);
    }

    public static BaseUserInfo getUserInfo(ChatHistoryFragment fragment) {
        return fragment.userInfo;
    }

    public static void showTitleText(ChatHistoryFragment fragment, String title) {
        fragment.setTitle(title);
    }

    public static void showSubTitleText(ChatHistoryFragment fragment, String subTitle) {
        fragment.setSubTitle(subTitle);
    }

    /**
     * Adds rows at the end of the adapter. Nothing happens when the handler is missing or the list
     * is empty, and it relies on onViewCreated having created the adapter.
     */
    final void appendMessages(List<ChatMessage> messageList) {
        if(this.chatListController != null) {
            ChatHistoryViewsHandler handler = this.chatListController;
            if(messageList.size() > 0) {
                handler.adapter.addMessages(messageList);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for the unread-divider label lookup in onMessagesLoaded.
        this.context = this.getActivity().getApplicationContext();
        ChatController.getInstance(this.context).initConnectionConfig();
        // The handler is built once per instance, and its scroll-end listener is wired to
        // LoadMoreCallback so reaching the end of the list asks for the next older page.
        if(this.chatListController == null) {
            this.chatListController = new ChatHistoryViewsHandler(this);
            this.chatListController.scrollEndListener = this.loadMoreCallback;
        }

        this.messageConverter = new TimeDividerFactory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated only once; when the view is recreated, the existing
        // contentView is reused.
        if(this.contentView == null) {
            ChatHistoryViewsHandler handler = this.chatListController;
            handler.contentView = inflater.inflate(R.layout.im_chat_fragment_chat_list, null, false);
            handler.contentLayout = (ViewGroup) handler.contentView.findViewById(R.id.layout_content);
            handler.listView = (ListView) handler.contentLayout.findViewById(R.id.lv_chat_list);
            handler.setTranscriptEnabled(true);
            View headerView = inflater.inflate(R.layout.im_chat_msg_list_view_header, null);
            // The header holds the loading spinner shown while older pages load. It starts hidden.
            handler.listView.addHeaderView(headerView);
            handler.loadingView = headerView.findViewById(R.id.pb_loading);
            handler.loadingView.setVisibility(View.GONE);
            handler.maskView = handler.contentLayout.findViewById(R.id.view_list_view_mask);
            handler.nonReadTipsView = (TextView) handler.contentLayout.findViewById(R.id.tv_non_read_tips);
            handler.newMessageView = handler.contentLayout.findViewById(R.id.iv_new_msg_come);
            this.contentView = handler.contentView;
            this.initHeaderBar(R.id.layout_header_bar, null);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ChatHistoryViewsHandler handler = this.chatListController;
        Context applicationContext = handler.activity.getApplicationContext();
        // Touch and scroll handlers and the adapter are created lazily and reused, so a rebuilt
        // view is reattached to the rows already loaded.
        if(handler.touchHandler == null) {
            handler.touchHandler = handler.new TouchHandler();
        }
        handler.listView.setOnTouchListener(handler.touchHandler);
        if(handler.scrollHandler == null) {
            handler.scrollHandler = handler.new ScrollHandler();
        }
        handler.listView.setOnScrollListener(handler.scrollHandler);
        if(handler.adapter == null) {
            handler.adapter = new ChatMessageAdapter(applicationContext);
            handler.adapter.itemCallback = handler.new NoopViewListener();
            // The adapter is flagged for history mode and given an item listener that ignores item
            // actions.
            handler.adapter.historyMode = true;
        }
        handler.listView.setAdapter(handler.adapter);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onActivityCreated can recover the target when the arguments carry no type.
        if(outState != null) {
            outState.putSerializable("extra_args_target_type", this.targetType);
            outState.putLong("extra_args_target_id", this.targetId);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.hideKeyboardFromActivity(this.getActivity());
        if(!this.argumentsHandled) {
            Bundle bundle = this.getBundleArguments();
            if(bundle != null) {
                AccountState.getInstance().getAccountInfo();
                this.selfUcid = UserSession.getUcid();
                this.targetId = bundle.getLong("extra_args_target_id");
                this.targetType = (ChatType)bundle.getSerializable("extra_args_target_type");
                // The target type falls back to the saved state, and the saved id then replaces
                // the argument id. If the type is still missing, debug builds throw and other
                // builds only log a warning.
                if(this.targetType == null) {
                    if(savedInstanceState != null) {
                        this.targetType = (ChatType)savedInstanceState.getSerializable("extra_args_target_type");
                        this.targetId = savedInstanceState.getLong("extra_args_target_id");
                    }

                    if(this.targetType == null) {
                        if(Logger.isDebug()) {
                            throw new IllegalArgumentException("can not open a chat fragment without ChatTargetType");
                        } else {
                            Logger.warn("the target type is null on ChatWindowFragment initial");
                        }
                    }
                }

                // A message list stored by a previous complaint confirmation is shown directly
                // instead of loading the first page.
                List<ChatMessage> pendingMessages = ComplainFragment.pendingMessages;
                if(pendingMessages == null || pendingMessages.size() <= 0) {
                    this.loadHistory(this.historyIndex);
                } else {
                    this.appendMessages(pendingMessages);
                }

                // The listener is registered only for this chat's type; onDetach removes it with
                // the same one-element type array.
                int[] targetTypes = new int[]{this.targetType.value};
                ((ImManager.SingletonHolder) null).getInstance().addMessageListener(targetTypes, this.historyListener);
                this.argumentsHandled = true;
            }
        }

    }

    @Override
    public void onResume() {
        // Each resume refreshes the header data: group chats request group info and single or
        // official chats request user info. Any other type requests nothing.
        if(this.targetType == ChatType.GroupChat) {
            ChatGroupModel.getInstance().requestGroup(this.targetId, false, new ChatHistorySaveCallback(this));
        } else if(this.targetType == ChatType.SingleChat || this.targetType == ChatType.OfficialChat) {
            ChatUserModel.getInstance().fetchUser(this.targetId, false, new ChatHistoryUserCallback(this));
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Undoes the listener registration from onActivityCreated and drops any cache observers
        // tied to the group or user info received so far.
        int[] targetTypes = new int[]{this.targetType.value};
        ((ImManager.SingletonHolder) null).getInstance().removeMessageListener(targetTypes, this.historyListener);
        if(this.groupInfo != null) {
            CacheEntries.getInstance().removeObserver(this.groupInfo, this);
        }

        if(this.userInfo != null) {
            CacheEntries.getInstance().removeObserver(this.userInfo, this);
        }

        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onHeaderBackClicked() {
        this.selectionMode = true;
        super.onHeaderBackClicked();
    }

    @Override
    public final void onHeaderReady() {
        // Confirming the header collects every message in multi-select state. With more than ten
        // selected, only a toast is shown and the screen stays open.
        int countOfSelected = 0;

        for(ChatMessage message : this.chatListController.adapter.messages) {
            countOfSelected = message.isMultiSelectState() ? countOfSelected + 1 : countOfSelected;
        }

        if(countOfSelected > 10) {
            ToastUtil.showToast("最多选择10条");
        } else {
            JSONArray jsonArray = new JSONArray();

            // Each selected message becomes a JSON object that is added to the array in its string
            // form, so the array holds strings. In single chats, own messages get the chat target
            // as receiver and other messages get the current user. Other chat types record the
            // sender and the group id.
            for(ChatMessage message : this.chatListController.adapter.messages) {
                if(message.isMultiSelectState()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if(message.getBizType() == ChatType.SingleChat.value) {
                            if(message.isOwner()) {
                                jsonObject.put("senderUcid", message.getUid());
                                jsonObject.put("receiverUcid", message.getTargetId());
                            } else {
                                jsonObject.put("senderUcid", message.getUid());
                                AccountState.getInstance().getAccountInfo();
                                jsonObject.put("receiverUcid", UserSession.getUcid());
                            }
                        } else {
                            jsonObject.put("senderUcid", message.getUid());
                            jsonObject.put("groupId", message.getTargetId());
                        }

                        jsonObject.put("contentType", message.getContentType());
                        jsonObject.put("sendTime", message.getTimestamp());
                        jsonObject.put("content", message.getContent());
                        jsonArray.put(jsonObject.toString());
                    } catch (JSONException e) {
                        ToastUtil.showToast("选取聊天内容失败");
                    }
                }
            }

            // The payload is broadcast as a notification. The adapter's list is stored in
            // ComplainFragment.pendingMessages so the next history screen shows it without
            // reloading.
            Bundle bundle = new Bundle();
            bundle.putString("complain_chatlist", jsonArray.toString());
            bundle.putInt("complain_chatlist_size", countOfSelected);
            this.sendNotification("im_complain_chat_message_changed", bundle);
            ComplainFragment.pendingMessages = this.chatListController.adapter.messages;
            super.onHeaderBackClicked();
        }
    }

    @Override
    public final void onEvent(Object dataObject) {
        if(dataObject instanceof BaseGroupInfo) {
            this.groupInfo = (BaseGroupInfo)dataObject;
            this.setTitle(this.groupInfo.groupName);
        } else if(dataObject instanceof BaseUserInfo) {
            this.userInfo = (BaseUserInfo)dataObject;
            this.userInfo.setUcid(this.targetId);
            this.setTitle(this.userInfo.getName());
        }

    }

    /**
     * The loading flag is raised before the request and cleared at the start of onMessagesLoaded.
     */
    private void loadHistory(int startIndex) {
        this.historyListener.loading = true;
        ((ImManager.SingletonHolder) null).getInstance().loadMessages(this.targetType.value, this.targetId, startIndex, this.pageSize, this.historyListener);
    }

    /**
     * Places a page of older rows. It first hides the spinner if it is shown and, on API 11 and
     * later, posts a scroll runnable. An empty adapter just receives the rows; otherwise they go
     * on top with the scroll position kept.
     */
    private void insertOlderMessages(List<ChatMessage> messageList) {
        if(this.chatListController != null) {
            ChatHistoryViewsHandler handler = this.chatListController;
            if(handler.touchHandler != null) {
                ChatHistoryViewsHandler.TouchHandler touchHandler = handler.touchHandler;
                if(touchHandler.loadingShown) {
                    handler.loadingView.setVisibility(View.GONE);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        handler.listView.post(new TouchScrollRunnable(touchHandler));
                    }
                    touchHandler.loadingShown = false;
                }
            }

            if(handler.adapter != null && messageList.size() > 0) {
                if(handler.adapter.getCount() == 0) {
                    handler.adapter.addMessages(messageList);
                } else {
                    // keep the currently visible item in place after inserting older messages above it
                    int position = handler.listView.getFirstVisiblePosition() + messageList.size() + handler.listView.getHeaderViewsCount();
                    handler.adapter.insertMessagesAtTop(messageList);
                    handler.listView.setSelectionFromTop(position, DisplayUtils.dpToPx(handler.listView.getContext(), 6.0F));
                }
            }
        }
    }

    /**
     * Requests the next older page from historyIndex each time the handler reports the end of the
     * list.
     */
    final class LoadMoreCallback implements ChatHistoryViewsHandler.ScrollEndListener {
        @Override
        public final void onScrolledToEnd() {
            ChatHistoryFragment.this.loadHistory(ChatHistoryFragment.this.historyIndex);
        }
    }

    /**
     * Receives loaded pages and converts them into adapter rows; the flags below hold state across
     * successive pages.
     */
    final class HistoryMessageListener implements UnreadMessagesListener, AckListener {
        boolean loading = false;
        boolean processing = false;
        /**
         * Only the first non-replace dispatch appends; later pages are inserted above the existing
         * rows.
         */
        boolean firstLoad = true;
        boolean replaceMode = false;
        /**
         * The unread divider is added at most once, before the first message whose state is 1024.
         */
        boolean showDivider = true;
        int pendingScrollIndex;
        int pendingScrollOffset;

        @Override
        public final void onMessagesLoaded(int requestId, long serverVersion, int fromIndex, int count, List<MessageInfo> messageInfoList) {
            this.loading = false;
            if(messageInfoList.isEmpty()) {
                ChatHistoryFragment.this.chatListController.clearTouchFlag();
                this.dispatchMessages(messageInfoList, Collections.<ChatMessage>emptyList());
            } else {
                this.processing = true;
                int messageSize = messageInfoList.size();
                // A page with exactly the requested count marks that more may exist; a shorter
                // page clears the touch flag.
                if(messageSize == count) {
                    ChatHistoryViewsHandler handler = ChatHistoryFragment.this.chatListController;
                    if(handler.touchHandler != null) {
                        handler.touchHandler.hasMore = true;
                    }
                } else {
                    ChatHistoryFragment.this.chatListController.clearTouchFlag();
                }

                // Example: an oldest message with index 40 sets the next start to 39. An index of
                // 0 gives -1, which is turned into -2 and clears the touch flag.
                ChatHistoryFragment.this.historyIndex = messageInfoList.get(0).getIndex() - 1;
                if(ChatHistoryFragment.this.historyIndex < 0) {
                    ChatHistoryFragment.this.historyIndex = -2;
                    ChatHistoryFragment.this.chatListController.clearTouchFlag();
                    // Once the start of history is reached outside replace mode, no unread divider
                    // is added anymore.
                    if(!this.replaceMode) {
                        this.showDivider = false;
                    }
                }

                List<ChatMessage> chatMessageBuffer = new ArrayList<>(messageSize);

                for(int index = 0; index < messageSize; ++index) {
                    MessageInfo messageInfo = messageInfoList.get(index);
                    ChatMessage appendMessage = new ChatMessage(messageInfo);
                    // Messages in state 1792 get no time divider; all others get one whenever the
                    // converter returns a row.
                    if(messageInfo.getMessageState() != 1792) {
                        ChatMessage timeDivider = ChatHistoryFragment.this.messageConverter.createTimeDivider(messageInfo);
                        if(timeDivider != null) {
                            chatMessageBuffer.add(timeDivider);
                        }
                    }

                    // The divider is a synthetic own message with content type 8, state 1024 and
                    // the localized label, placed just before the message that triggered it.
                    if(this.showDivider && messageInfo.getMessageState() == 1024) {
                        this.showDivider = false;
                        ChatMessage dividerMessage = new ChatMessage();
                        dividerMessage.setContent(ChatHistoryFragment.this.context.getString(R.string.im_chat_non_read_message_divider_label));
                        dividerMessage.setOwner(true);
                        dividerMessage.setContentType(8);
                        dividerMessage.setMessageState(1024);
                        chatMessageBuffer.add(dividerMessage);
                    }

                    chatMessageBuffer.add(appendMessage);
                }

                this.dispatchMessages(messageInfoList, chatMessageBuffer);
                this.processing = false;
            }
        }

        @Override
        public final void onSent(MessageInfo messageInfo) {
        }

        /**
         * Replace mode appends and resets the pending scroll values. Otherwise a non-empty first
         * page is appended and every other page goes through insertOlderMessages. An empty first
         * page therefore only hides the spinner there, yet still clears firstLoad.
         */
        private void dispatchMessages(List<MessageInfo> messageInfoList, List<ChatMessage> appendMessages) {
            if(this.replaceMode) {
                ChatHistoryFragment.this.appendMessages(appendMessages);
                this.replaceMode = false;
                this.pendingScrollIndex = -1;
                this.pendingScrollOffset = 0;
            } else {
                if(this.firstLoad && !messageInfoList.isEmpty()) {
                    int lastViewIndex = -1;
                    int numOfNonRead = 0;

                    // Walks from the newest to the oldest entry, counting incoming messages in
                    // state 1024. Example: such messages at indexes 2 and 5 give a count of 2 and
                    // an index of 2.
                    for(int index = messageInfoList.size() - 1; index >= 0; --index) {
                        MessageInfo info = messageInfoList.get(index);
                        if(!info.isOwner() && info.getMessageState() == 1024) {
                            ++numOfNonRead;
                            lastViewIndex = index;
                        }
                    }

                    Pair<Integer, Integer> nonReadInfo = new Pair<>(lastViewIndex, numOfNonRead);
                    lastViewIndex = nonReadInfo.first.intValue();
                    numOfNonRead = nonReadInfo.second.intValue();
                    ChatHistoryFragment.this.appendMessages(appendMessages);
                } else {
                    ChatHistoryFragment.this.insertOlderMessages(appendMessages);
                }

                this.firstLoad = false;
            }
        }

        @Override
        public final void onTimeout(MessageInfo messageInfo) {
        }
    }
}
