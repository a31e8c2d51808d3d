/*
 * Maps a message type id and sent flag to an ItemType, creates that type's item class by
 * reflection, and caches each item in a static map keyed on the item type and the view it
 * produced. getView either builds a new item and view, or finds the cached item for a recycled
 * view, and then binds the message. updateTheme and setItemListener look items up by the same key,
 * so they only reach views that passed through getView. clear releases every cached item and
 * empties the map.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import cn.brivovia.im.biz.chat.adapter.item.AnnouncementChatItem;
import cn.brivovia.im.biz.chat.adapter.item.NotificationChatItem;
import cn.brivovia.im.biz.chat.adapter.item.PublicAccountChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedImageMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedRichTextChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedShareMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedTextMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedUnknownChatItem;
import cn.brivovia.im.biz.chat.adapter.item.ReceivedVoiceMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentImageMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentRichTextChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentShareMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentTextMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.SentVoiceMsgChatItem;
import cn.brivovia.im.biz.chat.adapter.item.TimestampChatItem;
import cn.brivovia.im.biz.chat.adapter.item.UnReadDividerChatItem;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

public final class ChatItemFactory {

    /**
     * 消息项类型
     */
    public enum ItemType {

        /**
         * 主人文本消息Cell
         */
        SentTextMsgChatItem(1, true, SentTextMsgChatItem.class),

        /**
         * 接收文本消息Cell
         */
        ReceivedTextMsgChatItem(1, false, ReceivedTextMsgChatItem.class),

        /**
         * 主人音频消息Cell
         */
        SentVoiceMsgChatItem(2, true, SentVoiceMsgChatItem.class),

        /**
         * 接收音频消息Cell
         */
        ReceivedVoiceMsgChatItem(2, false, ReceivedVoiceMsgChatItem.class),

        /**
         * 接收图片消息Cell
         */
        ReceivedImageMsgChatItem(3, false, ReceivedImageMsgChatItem.class),

        /**
         * 主人图片消息Cell
         */
        SentImageMsgChatItem(3, true, SentImageMsgChatItem.class),

        /**
         * 主人时间消息cell
         */
        TimestampMsgChatItem(6, true, TimestampChatItem.class),

        /**
         * 系统通知
         */
        NotificationMsgChatItem(5, false, NotificationChatItem.class),

        /**
         * 群公告
         */
        NoticeMsgChatItem(7, false, AnnouncementChatItem.class),

        /**
         * 未读消息
         */
        UnReadDividerChatItem(8, true, UnReadDividerChatItem.class),

        /**
         * 主人富文本消息Cell
         */
        SentRichTextMsgChatItem(4, true, SentRichTextChatItem.class),

        /**
         * 接收富文本消息Cell
         */
        ReceivedRichTextMsgChatItem(4, false, ReceivedRichTextChatItem.class),

        /**
         * 主人 分享类型cell
         */
        SentShareMsgChatItem(9, true, SentShareMsgChatItem.class),

        /**
         * 收到的分享类型 cell
         */
        ReceivedShareMsgChatItem(9, false, ReceivedShareMsgChatItem.class),

        /**
         * 公众号主动推送的类型
         */
        PublicAccountMsgChatItem(10, false, PublicAccountChatItem.class),

        /**
         * 初始/未知消息项类型
         */
        UnknownItem(0, false, ReceivedUnknownChatItem.class);


        /**
         * Message content type id; several constants share an id and differ only in sent.
         */
        final private int typeId;
        final boolean sent; // 是主人发出的消息
        /**
         * Instantiated by createItem, so the class needs an accessible no-argument constructor.
         */
        private Class<? extends BaseChatItem> itemClass;

        ItemType(int typeId, boolean sent, Class<? extends BaseChatItem> itemClass) {
            this.typeId = typeId;
            this.sent = sent;
            this.itemClass = itemClass;
        }

    }

    private static SparseArray<BaseChatItem> activeItems = new SparseArray<>();

    /**
     * Returns the first constant that matches both the id and the sent flag, otherwise
     * UnknownItem. For example, (3, false) gives ReceivedImageMsgChatItem, while (6, false) gives
     * UnknownItem because the timestamp constant exists only with sent true.
     */
    public static ItemType getItemType(int itemTypeId, boolean isSend) {
        for (ItemType type : ItemType.values()) {
            if (type.typeId == itemTypeId && type.sent == isSend) {
                return type;
            }
        }
        return ItemType.UnknownItem;
    }

    public static int getItemTypeCount() {
        return ItemType.values().length;
    }

    /**
     * Uses the enum ordinal, so reordering or inserting constants renumbers the view types; values
     * run from 0 to getItemTypeCount() minus 1.
     */
    public static int getViewType(ItemType itemType) {
        return itemType.ordinal();
    }

    /**
     * Adds the type's ordinal to the view's hash code; getView, updateTheme and setItemListener
     * all compute the key this way to reach the item cached for a view.
     */
    private static int viewKey(ItemType itemType, View view) {
        return itemType.ordinal() + view.hashCode();
    }

    public static void clear() {
        // Each cached item is released before the map is emptied.
        for (int index = 0, size = activeItems.size(); index < size; index++) {
            BaseChatItem item = activeItems.valueAt(index);
            if (item != null) {
                item.release();
            }
        }
        activeItems.clear();
    }

    public static View getView(Context context, ItemType itemType, View convertView, ChatMessage message, String theme) {
        BaseChatItem item;
        // A null convertView means there is no recycled row, so a new item and view are built; if
        // instantiation fails, convertView stays null and null is returned.
        if (convertView == null) {
            // 初始化一个新的 item
            item = createItem(itemType);
            if (item != null) {
                // 生成item 对应的view
                convertView = item.createView(context, message, theme);
                // 引用并缓存item
                activeItems.put(viewKey(itemType, convertView), item);
            }
        } else {
            // 取得已缓存的item
            item = activeItems.get(viewKey(itemType, convertView));
        }

        if (item != null) {
            item.bind(item.holder, message);
        }

        return convertView;
    }

    public static void updateTheme(ItemType itemType, View convertView, ChatMessage message, String theme, boolean inSelection) {
        // Selection state is only updated for the default theme; other themes leave it as it is.
        if (theme.equals("cn.brivovia.im.THEME_DEFAULT")) {
            BaseChatItem item = activeItems.get(viewKey(itemType, convertView));
            if (item != null) {
                item.updateSelection(item.holder, inSelection, message);
            }
        }
    }

    public static void setItemListener(ItemType itemType, View convertView, BaseChatItem.ItemListener listener) {
        BaseChatItem item = activeItems.get(viewKey(itemType, convertView));
        if (item != null) {
            item.setListener(listener);
        }
    }

    /**
     * Returns null when reflection cannot instantiate the class, which getView treats as no item.
     */
    private static BaseChatItem createItem(ItemType itemType) {
        BaseChatItem bean = null;
        try {
            bean = itemType.itemClass.newInstance();
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
        return bean;
    }

}
