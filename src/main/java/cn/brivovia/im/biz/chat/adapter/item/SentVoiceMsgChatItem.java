/*
 * Binds a sent voice message into a chat row. The parsed audio info drives the shared
 * VoicePlayController, the width of the control layout and the seconds label. onClick and
 * onLongClick turn a tap on the layout into its voice_control child, so the inherited handler and
 * the item listener always get the play button.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.voice.ui.VoicePlayButton;

import jiuyou.gx.R;

import unnamed.ItemContentLayout;
import unnamed.ItemContentLayouts;
import unnamed.MessageContentParser;
import unnamed.VoicePlayController;
import unnamed.VoiceWidthHelper;

/**
 * A voice message the user sent: a play button as wide as the recording is long, and its length.
 */
@ItemContentLayouts(value = {
        @ItemContentLayout(containerId = R.id.layout_content, layoutId = R.layout.im_chat_list_item_sent_voice_content, theme = "cn.brivovia.im.THEME_DEFAULT") })
public class SentVoiceMsgChatItem extends SentMsgChatItem implements View.OnLongClickListener {

    static final class VoiceHolder extends SentBaseHolder {
        View controlLayout;
        VoicePlayButton voiceButton;
        TextView durationView;

        VoiceHolder(View view, ChatMessage message) {
            super(view, message);
        }

        @Override
        final void bindViews(View contentView) {
            controlLayout = contentView.findViewById(R.id.layout_control);
            voiceButton = (VoicePlayButton) controlLayout.findViewById(R.id.voice_control);
            durationView = (TextView) contentView.findViewById(R.id.tv_duration);
        }
    }

    @Override
    public final ViewHolder createHolder(View itemView, ChatMessage message) {
        return new VoiceHolder(itemView, message);
    }

    @Override
    public final void bind(ViewHolder holder, ChatMessage message) {
        VoiceHolder voiceHolder = (VoiceHolder) holder;
        bindCommon(voiceHolder, message);
        MessageContentParser.AudioContentInfo info = (MessageContentParser.AudioContentInfo) message.getMessageContentInfo();
        if (info == null) {
            // Missing parsed content falls back to an empty URL and zero duration, which gives the
            // label 0' and the zero-duration width.
            info = new MessageContentParser.AudioContentInfo("", 0);
        }
        VoicePlayButton audio = voiceHolder.voiceButton;
        // Called on every bind with the message index, so the controller always gets the row's
        // current message.
        VoicePlayController.getInstance(audio.getContext()).play(audio, info.url, info.duration, message.getIndex());
        audio.setTag(message);
        audio.setOnClickListener(this);
        VoiceWidthHelper.setVoiceWidth(voiceHolder.controlLayout, info.duration);
        // For example, a duration of 12 shows 12'.
        voiceHolder.durationView.setText(info.duration + "\'");
        voiceHolder.controlLayout.setOnClickListener(this);
        voiceHolder.controlLayout.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the control layout counts as a tap on its play button.
        if (v.getId() == R.id.layout_control) {
            // Looks the button up inside the tapped layout, so voice_control must stay a
            // descendant of layout_control.
            super.onClick(v.findViewById(R.id.voice_control));
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener == null) {
            return false;
        }
        // Same mapping as onClick, so the listener gets the tagged button and not the layout.
        listener.onItemLongClick(v.getId() == R.id.layout_control ? v.findViewById(R.id.voice_control) : v);
        return true;
    }
}
