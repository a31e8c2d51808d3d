/*
 * List adapter for chat messages that hands each row to ChatItemFactory. A message's content type
 * and owner flag pick an ItemType, whose enum ordinal is the view type. The factory then creates
 * or reuses the cell, binds it, applies selection mode and attaches the click listener. The public
 * fields theme, selectable and itemListener are read on every getView call. The message list
 * changes only through the replace, append and prepend methods, and each of them notifies the list
 * view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public final class ChatAdapter extends BaseAdapter {

    private Context context;

    public List<ChatMessage> messages = new ArrayList<>();
    public boolean selectable = false;
    public String theme = "cn.brivovia.im.THEME_DEFAULT";
    public BaseChatItem.ItemListener itemListener;

    public ChatAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ItemType constant, matching the ordinals that getItemViewType returns.
        return ChatItemFactory.getItemTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        ChatItemFactory.ItemType itemType = ChatItemFactory.getItemType(message.getContentType(), message.isOwner());
        return ChatItemFactory.getViewType(itemType);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public ChatMessage getMessage(int position) {
        // An out-of-range position gives null instead of an exception.
        if (position >= 0 && position < messages.size()) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessage message = messages.get(position);
        ChatItemFactory.ItemType itemType = ChatItemFactory.getItemType(message.getContentType(), message.isOwner());
        convertView = ChatItemFactory.getView(context, itemType, convertView, message, theme);

        if (convertView != null) {
            // This method must be placed after the getView method. (the convert view of ChatItem create at getView method)
            ChatItemFactory.updateTheme(itemType, convertView, message, theme, selectable);
            ChatItemFactory.setItemListener(itemType, convertView, itemListener);
        }

        return convertView;
    }

    /**
     * The factory's cache is static and shared, so this releases cached items for every adapter
     * that uses it.
     */
    public static void releaseCache() {
        ChatItemFactory.clear();
    }

    public void setMessages(List<ChatMessage> messageList) {
        // A null or empty list is ignored, so this method cannot empty the adapter.
        if (messageList != null && !messageList.isEmpty()) {
            if (!messages.isEmpty()) {
                messages.clear();
            }
            messages.addAll(messageList);
            notifyDataSetChanged();
        }
    }

    public void addMessage(ChatMessage message) {
        if (message != null) {
            messages.add(message);
            notifyDataSetChanged();
        }
    }

    public void prependMessages(List<ChatMessage> items) {
        if (items != null && !items.isEmpty()) {
            // The caller's list gets the current messages appended and becomes the adapter's
            // backing list, so it must be mutable, and the adapter owns it from then on.
            items.addAll(messages);
            messages = items;
            notifyDataSetChanged();
        }
    }

}
