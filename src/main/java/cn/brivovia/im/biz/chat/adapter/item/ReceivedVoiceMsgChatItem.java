/*
 * Renders a received voice message. bind shows or hides the unread dot from custom flag 1, reads
 * the audio URL and duration (using an empty URL and 0 when they are missing), and hands the play
 * button, URL, duration and message index to the shared VoicePlayController. The control's width
 * is set from the duration, using a compact width in the float-window theme, which also switches
 * playback to the earpiece. Taps and long presses on the surrounding control layout are redirected
 * to the inner play button, so the inherited click handling and the long-click listener always
 * receive that button.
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
import unnamed.VoiceMessage;
import unnamed.VoicePlayController;
import unnamed.VoiceWidthHelper;

@ItemContentLayouts(value = {
        @ItemContentLayout(containerId = R.id.layout_content, layoutId = R.layout.im_chat_list_item_received_voice_content, theme = "cn.brivovia.im.THEME_DEFAULT"),
        @ItemContentLayout(containerId = R.id.layout_content,
                layoutId = R.layout.im_chat_list_item_received_voice_content_float, theme = "cn.brivovia.im.THEME_FLOAT_WINDOW")
})
public class ReceivedVoiceMsgChatItem extends ReceivedMsgChatItem implements View.OnLongClickListener {

	static final class VoiceHolder extends ReceivedMsgViewHolder {
        View controlLayout;
        VoicePlayButton voiceButton;
		TextView durationView;
        View unreadIndicator;

		VoiceHolder(View view,ChatMessage message) {
			super(view,message);
		}

		/**
		 * voiceButton is looked up inside controlLayout, so the layout must contain layout_control
		 * with voice_control as a descendant.
		 */
		@Override
		final void findContentViews(View layout) {
			controlLayout = layout.findViewById(R.id.layout_control);
			voiceButton = (VoicePlayButton) controlLayout.findViewById(R.id.voice_control);
			durationView = (TextView) layout.findViewById(R.id.tv_duration);
            unreadIndicator = layout.findViewById(R.id.iv_unread);
		}
	}

	@Override
	public final ViewHolder createHolder(View itemView,ChatMessage message) {
		return new VoiceHolder(itemView,message);
	}

	@Override
	public final void bind(ViewHolder holder, ChatMessage message) {
		final VoiceHolder voiceHolder = (VoiceHolder) holder;
		bindMessage(voiceHolder, message);
        // flag 1: voice already listened
        if (message.hasCustomFlag(1)) {
            voiceHolder.unreadIndicator.setVisibility(View.GONE);
        } else {
            voiceHolder.unreadIndicator.setVisibility(View.VISIBLE);
        }

        MessageContentParser.AudioContentInfo info = (MessageContentParser.AudioContentInfo) message.getMessageContentInfo();
		// The fallback keeps the later width and text code running: an empty URL and a duration of
		// 0, which shows as 0'.
		if (info == null) {
			info = new MessageContentParser.AudioContentInfo("", 0);
		}

		VoicePlayButton audio = voiceHolder.voiceButton;

		// This call is made on every bind, and it receives the message index along with the
		// button.
		VoicePlayController.getInstance(audio.getContext()).play(audio, info.url, info.duration, message.getIndex());

		// The button carries the message as its plain tag, which is what the inherited onClick
		// receives after the control-layout redirect.
		audio.setTag(message);
		audio.setOnClickListener(this);

		// In the float-window theme, the VoiceMessage stored on the button under its own view id
		// gets useEarpiece set; the cast expects that tag to hold a VoiceMessage.
		if ("cn.brivovia.im.THEME_FLOAT_WINDOW".equals(themeName)) {
            VoiceWidthHelper.setCompactVoiceWidth(voiceHolder.controlLayout, info.duration);
            VoiceMessage voMessage = (VoiceMessage) audio.getTag(audio.getId());
            voMessage.useEarpiece = true;
        } else {
            VoiceWidthHelper.setVoiceWidth(voiceHolder.controlLayout, info.duration);
        }
		// The duration is shown followed by an apostrophe, so 12 becomes 12'.
		voiceHolder.durationView.setText(info.duration + "\'");
		voiceHolder.controlLayout.setOnClickListener(this);
		voiceHolder.controlLayout.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// A tap on the wider control area is passed on as a tap on the play button, so the
		// inherited handler always sees the view that carries the message tag.
		case R.id.layout_control:
			VoicePlayButton voiceButton = (VoicePlayButton) v.findViewById(R.id.voice_control);
			super.onClick(voiceButton);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean handled = true;
		switch (v.getId()) {
		case R.id.layout_control:
			VoicePlayButton voiceButton = (VoicePlayButton) v.findViewById(R.id.voice_control);
			// The layout_control case returns true even when no listener is set, so the long press
			// is consumed either way.
			if (this.listener != null) {
				this.listener.onItemLongClick(voiceButton);
			}
			break;

		default:
			handled = super.onLongClick(v);
			break;
		}
		
		return handled;
	}
}
