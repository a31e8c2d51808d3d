/*
 * Holds the loaded chat messages in order: addMessages appends newer ones, and insertMessagesAtTop
 * puts an older page in front of them. Each row's view type comes from ChatItemFactory, based on
 * content type and on whether the user sent it, so ListView only recycles a view into a row of the
 * same kind. getView then sets the item listener and applies the theme and, in history mode, the
 * row's selection.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表的adapter：每条消息按内容类型和收发方向由 ChatItemFactory 生成对应的 item。
 */
public class ChatMessageAdapter extends BaseAdapter {

    final Context context;
    /**
     * The list is public and changed in place; callers that edit it directly must call
     * notifyDataSetChanged themselves.
     */
    public List<ChatMessage> messages = new ArrayList<ChatMessage>();
    public BaseChatItem.ItemListener itemCallback;
    /**
     * In history mode (picking messages, e.g. for a complaint) the items show their selection.
     */
    public boolean historyMode;
    /**
     * Replaced by ChatView's themeAction before the adapter is attached, whenever that action is
     * set.
     */
    String theme = "cn.brivovia.im.THEME_DEFAULT";

    public ChatMessageAdapter(Context context) {
        this.context = context;
    }

    public final void addMessages(List<ChatMessage> list) {
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public final void insertMessagesAtTop(List<ChatMessage> list) {
        messages.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * @return the message at the position, or null outside the list
     */
    public final ChatMessage getMessage(int position) {
        if (position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions shift when an older page is inserted at the top, so ids are not stable across
        // inserts.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ChatItemFactory.getItemTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Indexes the list directly, so unlike getMessage it throws for a position outside the
        // list.
        return ChatItemFactory.getViewType(itemTypeOf(messages.get(position)));
    }

    private static ChatItemFactory.ItemType itemTypeOf(ChatMessage message) {
        return ChatItemFactory.getItemType(message.getContentType(), message.isOwner());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message = messages.get(position);
        ChatItemFactory.ItemType itemType = itemTypeOf(message);
        View view = ChatItemFactory.getView(context, itemType, convertView, message, theme);
        if (itemCallback != null) {
            // The listener is set again on every bind, recycled views included.
            ChatItemFactory.setItemListener(itemType, view, itemCallback);
        }
        // A row is drawn as selected only when history mode is on and the message is also in its
        // multi-select state.
        ChatItemFactory.updateTheme(itemType, view, message, theme, historyMode && message.isMultiSelectState());
        return view;
    }
}
