/*
 * Fills a time row with the formatted timestamp of the message it stands for. It keeps no
 * selection state and holds nothing to release, so both of those hooks are empty.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import jiuyou.gx.R;

import unnamed.BaseChatItem;
import unnamed.ItemLayout;
import unnamed.ItemLayouts;
import unnamed.TimeFormatter;

/**
 * The time row TimeDividerFactory puts between messages more than three minutes apart.
 */
@ItemLayouts(value = {@ItemLayout(layoutId = R.layout.im_chat_list_item_timestamp, theme = "cn.brivovia.im.THEME_DEFAULT")})
public class TimestampChatItem extends BaseChatItem {

    @Override
    public final BaseChatItem.ViewHolder createHolder(View itemView, ChatMessage chatMessage) {
        return new TimeViewHolder(itemView);
    }

    // Integer division drops the milliseconds; for example, 90,500 ms is passed as 90 s.
    @Override
    public final void bind(BaseChatItem.ViewHolder holder, ChatMessage chatMessage) {
        // The formatter takes seconds.
        ((TimeViewHolder) holder).timeText.setText(TimeFormatter.formatTimestamp(chatMessage.getTimestamp() / 1000));
    }

    @Override
    public final void updateSelection(BaseChatItem.ViewHolder holder, boolean selection, ChatMessage chatMessage) {
    }

    @Override
    public final void release() {
    }

    static final class TimeViewHolder extends BaseChatItem.ViewHolder {
        final TextView timeText;

        /**
         * Finds tv_time once when the holder is made, so binds do no view lookups.
         */
        TimeViewHolder(View itemView) {
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
