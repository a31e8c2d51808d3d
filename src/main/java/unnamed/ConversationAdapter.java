/*
 * Binds each ConversationInfo of a SortedConversationList to a row and redraws the whole list on
 * every change the list reports. The adapter makes itself the list's single listener, in the
 * constructor and in setList, and after each change it also tells changeListener. When a row has
 * no title, getView starts a user or public account lookup whose result is stored on the
 * conversation through ImManager, so the name appears once the list reports that change.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import java.util.Collection;

import jiuyou.gx.R;

/**
 * Shows a conversation list (title, last message, time, unread count) and follows its changes
 * as the list's change listener.
 */
public final class ConversationAdapter extends BaseAdapter implements ObservableList.ListChangeListener {
    private final Context context;
    private SortedConversationList conversations;
    /**
     * The viewing user's id; messages with this uid get no sender prefix in group chats.
     */
    private final long uid;
    private final int layoutId;
    /** Told after every change of the list. */
    public ConversationChangeListener changeListener;
    /** Set off by the float window; the rows carry no mention mark yet, so it changes nothing. */
    public boolean atMentionEnabled = true;
    /** Set off by the float window; the rows carry no announcement mark yet, so it changes nothing. */
    public boolean announcementEnabled = true;

    public interface ConversationChangeListener {
        void onListChanged();
    }

    public ConversationAdapter(Context context, SortedConversationList conversations) {
        this(context, conversations, MessageBroker.getUid(), R.layout.im_conversation_list_item);
    }

    public ConversationAdapter(Context context, SortedConversationList conversations, long uid, int layoutId) {
        this.context = context;
        this.conversations = conversations;
        this.uid = uid;
        this.layoutId = layoutId;
        // The list holds a single listener, so this replaces whatever listened to it before.
        conversations.listener = this;
    }

    /**
     * Shows another list; null shows none (the float window unbinds its page while hidden), and
     * the old list stops reporting to this adapter.
     */
    public void setList(SortedConversationList list) {
        // The old list is released only if it still reports here, so a list that another adapter
        // has since taken keeps that adapter.
        if (conversations != null && conversations.listener == this) {
            conversations.listener = null;
        }
        conversations = list;
        if (list != null) {
            list.listener = this;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list the count is 0, so getItem and getView, which assume a list, are never
        // asked for a row.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every field below is set on each call, so nothing
        // carries over from the previous conversation.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        ConversationInfo conversation = (ConversationInfo) getItem(position);
        // The title falls back to the last message's nickname, and further down to the target id
        // as text.
        String title = conversation.getMessageTitle();
        if (TextUtils.isEmpty(title)) {
            title = conversation.getMessageNickname();
        }
        // A one-to-one conversation carries no title: the user model looks the user up (a loaded user comes to onError, a
        // refreshed one to onSuccess) and the conversation keeps the name as its title (command 17), which redraws the row.
        final ConversationInfo named = conversation;
        // The lookup runs again on each draw of the row until a title has been stored for the
        // conversation.
        if (TextUtils.isEmpty(title) && (named.getBizType() == ChatConstants.ChatType.SingleChat.value
                || named.getBizType() == ChatConstants.ChatType.OfficialChat.value)) {
            ChatUserModel.getInstance().fetchUser(named.getTargetId(), false, new ModelCallback<BaseUserInfo>() {
                public void onSuccess(BaseUserInfo user) {
                    // Both outcomes are handled the same way; a null user changes nothing.
                    onError(user);
                }

                public void onError(BaseUserInfo user) {
                    if (user != null) {
                        keepTitle(named, user.getName(), user.getLogoUrl());
                    }
                }
            });
        } else if (TextUtils.isEmpty(title) && named.getBizType() == ChatConstants.ChatType.PublicAccount.value) {
            // A public account's conversation is named after the account, which the public account model keeps.
            PublicAccountModel.getInstance().fetchPublicAccount(named.getTargetId(), false, new ModelCallback<PublicAccountInfo>() {
                public void onSuccess(PublicAccountInfo account) {
                    onError(account);
                }

                public void onError(PublicAccountInfo account) {
                    if (account != null) {
                        keepTitle(named, account.name, account.logoUrl);
                    }
                }
            });
        }
        ((TextView) view.findViewById(R.id.tv_conversation_title)).setText(
                TextUtils.isEmpty(title) ? String.valueOf(conversation.getTargetId()) : title);
        // Null content becomes empty, so the length check below does not throw.
        String content = conversation.getMessageContent() != null ? conversation.getMessageContent() : "";
        // In group chats the sender's name goes before a message from someone else.
        if (conversation.isGroupConv() && conversation.getMessageUid() != uid
                && !TextUtils.isEmpty(conversation.getMessageNickname()) && content.length() > 0) {
            // For example, with uid 7, a group message "hi" from uid 5 named Ann shows "Ann: hi";
            // the user's own messages and empty content get no prefix.
            content = conversation.getMessageNickname() + ": " + content;
        }
        ((TextView) view.findViewById(R.id.tv_conversation_content)).setText(content);
        ((TextView) view.findViewById(R.id.tv_conversation_time)).setText(conversation.getTimestamp() > 0
                ? DateUtils.getRelativeTimeSpanString(conversation.getTimestamp()) : "");
        TextView unread = (TextView) view.findViewById(R.id.tv_conversation_unread);
        int unreadCount = conversation.getUnreadCount();
        // Muted conversations (flag 2) show no count.
        if (unreadCount > 0 && !conversation.hasFlag(2)) {
            unread.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, so 42 shows "42" and 120 shows "99+".
            unread.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        } else {
            unread.setVisibility(View.GONE);
        }
        // Pinned conversations (flag 4) are marked by the row's selected state.
        view.setSelected(conversation.hasFlag(4));
        return view;
    }

    /**
     * Every kind of change ends here with a full redraw; what changed is not used.
     */
    private void onChanged() {
        notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onListChanged();
        }
    }

    @Override
    public void onElementsAdded(Collection addCol) {
        // The five list callbacks ignore their arguments and all call onChanged.
        onChanged();
    }

    @Override
    public void onElementsRemoved(Collection removeCol) {
        onChanged();
    }

    @Override
    public void onElementMoved(Object e, int toIndex) {
        onChanged();
    }

    @Override
    public void onListChanged(ObservableList list) {
        onChanged();
    }

    @Override
    public void onElementRemoved(Object e) {
        onChanged();
    }

    /** The conversation keeps a looked-up name as its title (command 17), which redraws its row. */
    private static void keepTitle(ConversationInfo conversation, String name, String logoUrl) {
        // An empty name stores nothing, and a null logo is passed as an empty string.
        if (!TextUtils.isEmpty(name)) {
            ImManager.SingletonHolder.getInstance().updateConversationDisplay(conversation.getBizType(), conversation.getTargetId(),
                    name, logoUrl != null ? logoUrl : "");
        }
    }
}
