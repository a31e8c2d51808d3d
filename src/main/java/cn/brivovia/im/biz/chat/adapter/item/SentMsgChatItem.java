/*
 * The shared base for sent-message rows. SentBaseHolder finds the avatar, resend button, progress,
 * mask and select box. For group chat messages it also inflates the title stub, then hands the
 * content container to the subclass's bindViews. Subclass bind methods call bindCommon first: it
 * runs a group or friend content binder, applies any group-member info carried in the message tag,
 * loads the avatar, and shows progress or a resend button based on the message state.
 * updateSelection switches multi-select mode on and off, and every click that reaches onClick is
 * forwarded to the listener.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

import unnamed.BaseChatItem;
import unnamed.ChatConstants;
import unnamed.ChatItemBinder;
import unnamed.FriendMessageBinder;
import unnamed.GroupMessageBinder;
import unnamed.GroupTitleHelper;
import unnamed.ItemLayout;
import unnamed.ItemLayouts;
import unnamed.SentMsgSelectClickListener;
import unnamed.SentMsgSelectToggleListener;

@ItemLayouts(value = {
        @ItemLayout(layoutId = R.layout.im_chat_list_item_sent_base_layout, theme = "cn.brivovia.im.THEME_DEFAULT"),
        @ItemLayout(layoutId = R.layout.im_chat_list_item_sent_base_layout_float, theme = "cn.brivovia.im.THEME_FLOAT_WINDOW")
})
public abstract class SentMsgChatItem extends BaseChatItem implements View.OnClickListener {

	// The constructor calls the abstract bindViews, so subclass fields are assigned before the
	// subclass's own field initializers run; giving those fields initializers would overwrite
	// them.
	public static abstract class SentBaseHolder extends ViewHolder {
		NGImageView avatarView;
		ImageButton resendButton;
		View sendingProgress;
        View maskView;
        TextView titleView;
        TextView nicknameView;
        public CheckBox selectCheckBox;
		// 这个是包住主要内容的父控件
		View contentLayout;

		SentBaseHolder(View view, ChatMessage message) {
			contentLayout = view.findViewById(R.id.layout_item_content);

			avatarView = (NGImageView) view.findViewById(R.id.iv_avatar);
			resendButton = (ImageButton) view.findViewById(R.id.btn_resend);
			sendingProgress = view.findViewById(R.id.pb_sending);
			maskView = view.findViewById(R.id.view_mask);
			selectCheckBox = (CheckBox) view.findViewById(R.id.cb);
            // The title stub is only inflated for group chat messages; for other messages
            // nicknameView and titleView stay null, and bindCommon checks them before use.
            if (message.getBizType() == ChatConstants.ChatType.GroupChat.value) {
                ViewStub stub = (ViewStub) view.findViewById(R.id.layout_title);
                // After inflation a ViewStub is removed from the hierarchy, so this lookup returns
                // null if the stub has already been used, and the null check skips a second
                // inflate.
                if (stub != null) {
                    View titleLayout = stub.inflate();
                    titleLayout.setVisibility(View.VISIBLE);
                    nicknameView = (TextView) titleLayout.findViewById(R.id.tv_nick_name);
                    titleView = (TextView) titleLayout.findViewById(R.id.tv_title);
                }
            }
			bindViews(view.findViewById(R.id.layout_content));
		}

		abstract void bindViews(View contentView);
	}

	// Created on the first bindCommon and kept afterwards: the group or friend binder chosen for
	// that first message is reused for later ones, and release cancels it.
	private ChatItemBinder contentRenderer;

	public SentMsgChatItem() {

	}
	@Override
	public final void release() {
		if (contentRenderer != null) {
			contentRenderer.cancel();
		}
	}

    public final void bindCommon(SentBaseHolder holder, final ChatMessage message) {
        if (message.getBizType() == ChatConstants.ChatType.GroupChat.value) {
            if (contentRenderer == null) {
                contentRenderer = new GroupMessageBinder(SentMsgChatItem.this);
            }
            contentRenderer.bind(message);
            // Group-member info may be passed in the message tag. Its logo replaces the message's
            // logo URL, and the display name prefers groupNickname over userName. For example, an
            // empty group nickname with userName "amy" sets the nickname to "amy", while both
            // being empty leaves the nickname unchanged.
            if (message.getTag() instanceof GroupMemberInfo) {
                // 支持在tag中传入群成员信息
                GroupMemberInfo memberInfo = (GroupMemberInfo) message.getTag();
                message.setLogoUrl(memberInfo.logoUrl);
                String displayName = TextUtils.isEmpty(memberInfo.groupNickname) ? memberInfo.userName
                        : memberInfo.groupNickname;
                if (!TextUtils.isEmpty(displayName)) {
                    message.setNickname(displayName);
                }

                if (holder.titleView != null) {
                    holder.titleView.setTag(message);
                    GroupTitleHelper.bindGroupTitle(holder.titleView, message, memberInfo);
                }
            } else {
                // Without member info, the title is hidden, so a recycled row does not show the
                // previous member's title.
                if (holder.titleView != null) {
                    holder.titleView.setVisibility(View.GONE);
                }
            }
            if (holder.nicknameView != null) {
                String nick = message.getNickname();
                // A null nickname is shown as empty text rather than passing null to setText.
                if (nick == null) {
                    nick = "";
                }
                holder.nicknameView.setText(nick);
            }
        } else {
            if (contentRenderer == null) {
                contentRenderer = new FriendMessageBinder(SentMsgChatItem.this);
            }
            contentRenderer.bind(message);
        }
        // The avatar carries the message as its tag, so the listener's onItemClick can tell which
        // message's avatar was tapped.
        holder.avatarView.setImageUrlWithOptions(message.getLogoUrl(), null);
        holder.avatarView.setTag(message);
        holder.avatarView.setOnClickListener(this);

        // Only the send-failed state shows and wires the resend button; the sending state shows
        // progress, and every other state hides both. The tag and listener are cleared in the
        // non-failed states so a recycled row cannot resend an earlier message.
        switch (message.getMessageState()) {
            // send failed
            case 768:
                holder.sendingProgress.setVisibility(View.GONE);
                holder.resendButton.setTag(message);
                holder.resendButton.setOnClickListener(this);
                holder.resendButton.setVisibility(View.VISIBLE);
                break;

            // sending
            case 256:
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.resendButton.setTag(null);
                holder.resendButton.setOnClickListener(null);
                holder.resendButton.setVisibility(View.GONE);
                break;

            default:
                holder.sendingProgress.setVisibility(View.GONE);
                holder.resendButton.setTag(null);
                holder.resendButton.setOnClickListener(null);
                holder.resendButton.setVisibility(View.GONE);
                break;
        }
        if (holder.selectCheckBox != null) {
            // The checkbox reflects the message's own selection state on each bind, because
            // recycled rows would otherwise keep the last message's check mark.
            holder.selectCheckBox.setChecked(message.isMultiSelectState());
        }
        if (holder.contentLayout != null) {
            holder.contentLayout.setOnClickListener(this);
        }
    }

	@Override
	public final void updateSelection(ViewHolder holder, boolean showSelect, final ChatMessage message) {
		if (holder instanceof SentBaseHolder) {
			SentBaseHolder sentHolder = (SentBaseHolder) holder;
			// Layouts without a mask or checkbox, such as ones that lack those views, cannot take
			// part in multi-select, so nothing changes for them.
			if (sentHolder.maskView == null || sentHolder.selectCheckBox == null) {
				return;
			}

			if (showSelect) {
				sentHolder.selectCheckBox.setVisibility(View.VISIBLE);
				sentHolder.maskView.setVisibility(View.VISIBLE);
				// New listener objects are made on each call, binding them to the current message
				// and holder; hiding the controls leaves those listeners attached but unreachable.
				sentHolder.maskView.setOnClickListener(new SentMsgSelectClickListener(this, message, sentHolder));
				sentHolder.selectCheckBox.setOnClickListener(new SentMsgSelectToggleListener(this, message, sentHolder));
			} else {
				sentHolder.selectCheckBox.setVisibility(View.GONE);
				sentHolder.maskView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// All clicks registered with this item go here: the avatar, resend button, content layout,
		// and subclass views such as the image. With no listener set, they are ignored.
		if (this.listener != null) {
			this.listener.onItemClick(v);
		}
	}

}
