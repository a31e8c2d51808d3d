/*
 * Base for chat rows of messages received from others, declared for two themes. bindMessage fills
 * the shared parts of a row: it picks a binder by the message's business type, takes the avatar,
 * nickname and group title from member or official-account info attached as the message tag, and
 * wires avatar and content clicks to this item. Subclasses supply their content views through the
 * holder's findContentViews hook and call bindMessage from their own bind. updateSelection draws
 * multi-select mode through a mask view and a check box.
 */
package cn.brivovia.im.biz.chat.adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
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
import unnamed.PublicAccountBinder;
import unnamed.ReceivedMsgSelectClickListener;
import unnamed.ReceivedMsgSelectToggleListener;

@ItemLayouts(
        value = {@ItemLayout(
                layoutId = R.layout.im_chat_list_item_received_base_layout,
                theme = "cn.brivovia.im.THEME_DEFAULT"
        ), @ItemLayout(
                layoutId = R.layout.im_chat_list_item_received_base_layout_float,
                theme = "cn.brivovia.im.THEME_FLOAT_WINDOW"
        )}
)
public abstract class ReceivedMsgChatItem extends BaseChatItem implements View.OnClickListener, View.OnLongClickListener {
    // Created on the first bindMessage, of the kind matching that first message, and reused
    // afterwards. release cancels it.
    private ChatItemBinder binder;

    public ReceivedMsgChatItem() {
    }

    @Override
    public final void release() {
        // Does nothing when no message was ever bound, since the binder is only made in
        // bindMessage.
        if (this.binder != null) {
            this.binder.cancel();
        }

    }

    public final void bindMessage(ReceivedMsgChatItem.ReceivedMsgViewHolder holder, ChatMessage message) {
        String  nickName;
        String remark;
        if (message.getBizType() == ChatConstants.ChatType.GroupChat.value) {
            if (this.binder == null) {
                this.binder = new GroupMessageBinder(this);
            }

            this.binder.bind(message);
            GroupMemberInfo registerInfo;
            // Member info is present only once it has been attached as the message tag. Until then
            // the title and gender icon are hidden.
            if (message.getTag() instanceof GroupMemberInfo) {
                registerInfo = (GroupMemberInfo)message.getTag();
                message.setLogoUrl(registerInfo.logoUrl);
                // The shown name prefers the remark, then the group nickname, then the user name.
                // For example, an empty remark and groupNickname "nick1" give "nick1".
                if (!TextUtils.isEmpty(registerInfo.remark)) {
                    remark = registerInfo.remark;
                } else if (TextUtils.isEmpty(registerInfo.groupNickname)) {
                    remark = registerInfo.userName;
                } else {
                    remark = registerInfo.groupNickname;
                }

                // An empty result keeps the nickname already on the message.
                if (!TextUtils.isEmpty(remark)) {
                    message.setNickname(remark);
                }

                if (holder.titleText != null) {
                    holder.titleText.setTag(message);
                    GroupTitleHelper.bindGroupTitle(holder.titleText, message, registerInfo);
                }

                if (holder.genderIcon != null) {
                    // The icon shows only when gender is 0 and is hidden for every other value.
                    boolean shouldShowGenderIcon = registerInfo.gender == 0;
                    if (shouldShowGenderIcon) {
                        holder.genderIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.genderIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                if (holder.titleText != null) {
                    holder.titleText.setVisibility(View.GONE);
                }

                if (holder.genderIcon != null) {
                    holder.genderIcon.setVisibility(View.GONE);
                }
            }

            // nickNameText exists only in holders built for group chats, and a null nickname is
            // shown as empty text.
            if (holder.nickNameText != null) {
                nickName = message.getNickname();
                if (nickName == null) {
                    nickName = "";
                }

                holder.nickNameText.setText(nickName);
            }
        }

        if (message.getBizType() == ChatConstants.ChatType.PublicAccount.value) {
            if (this.binder == null) {
                this.binder = new PublicAccountBinder(this);
            }

            this.binder.bind(message);
            if (message.getTag() instanceof PublicAccountInfo) {
                PublicAccountInfo pa = (PublicAccountInfo)message.getTag();
                message.setLogoUrl(pa.logoUrl);
                // With no name, the nickname is a fixed prefix followed by the account id.
                if (TextUtils.isEmpty(pa.name)) {
                    nickName = "公众号" + pa.paId;
                } else {
                    nickName = pa.name;
                }

                if (!TextUtils.isEmpty(nickName)) {
                    message.setNickname(nickName);
                }
            }

            holder.avatar.setImageUrlWithOptions(message.getLogoUrl(), null);
            holder.avatar.setTag(message);
            holder.avatar.setOnClickListener(this);
            holder.avatar.setOnLongClickListener(this);
        } else {
            if (this.binder == null) {
                this.binder = new FriendMessageBinder(this);
            }

            this.binder.bind(message);
        }

        if (holder.selectCheckBox != null) {
            // Restores the checked state on a reused holder from the message's own multi-select
            // flag.
            holder.selectCheckBox.setChecked(message.isMultiSelectState());
        }

        // Runs for every type; the message is the avatar's tag so the click listener can find it.
        holder.avatar.setImageUrlWithOptions(message.getLogoUrl(), null);
        holder.avatar.setTag(message);
        holder.avatar.setOnClickListener(this);
        holder.avatar.setOnLongClickListener(this);
        if (holder.contentLayout != null) {
            holder.contentLayout.setOnClickListener(this);
        }

    }

    @Override
    public final void updateSelection(BaseChatItem.ViewHolder holder, boolean selection, ChatMessage chatMessage) {
        // Holders of other classes are ignored.
        if (holder instanceof ReceivedMsgChatItem.ReceivedMsgViewHolder) {
            ReceivedMsgChatItem.ReceivedMsgViewHolder viewHolder = (ReceivedMsgChatItem.ReceivedMsgViewHolder)holder;
            // Rows whose layout lacks the mask or the check box never enter selection mode.
            if (viewHolder.maskView != null && viewHolder.selectCheckBox != null) {
                if (selection) {
                    viewHolder.selectCheckBox.setVisibility(View.VISIBLE);
                    viewHolder.maskView.setVisibility(View.VISIBLE);
                    // New listeners are created on each call so they capture the current message
                    // and holder.
                    viewHolder.maskView.setOnClickListener(new ReceivedMsgSelectClickListener(this, chatMessage, viewHolder));
                    viewHolder.selectCheckBox.setOnClickListener(new ReceivedMsgSelectToggleListener(this, chatMessage, viewHolder));
                } else {
                    viewHolder.selectCheckBox.setVisibility(View.GONE);
                    viewHolder.maskView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public boolean onLongClick(View view) {
        // Consumes the long press only when a listener handles it.
        if (this.listener != null) {
            this.listener.onItemLongClick(view);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            this.listener.onItemClick(view);
        }
    }

    public abstract static class ReceivedMsgViewHolder extends ViewHolder {
        View contentLayout;
        NGImageView avatar;
        View maskView;
        public CheckBox selectCheckBox;
        TextView nickNameText;
        TextView titleText;
        NGImageView genderIcon;

        ReceivedMsgViewHolder(View itemView, ChatMessage message) {
            this.contentLayout = itemView.findViewById(R.id.layout_item_content);
            this.avatar = (NGImageView)itemView.findViewById(R.id.iv_avatar);
            this.maskView = itemView.findViewById(R.id.view_mask);
            this.selectCheckBox = (CheckBox)itemView.findViewById(R.id.cb);
            // The title stub is inflated only for group chats, so nickname, title and gender stay
            // null in every other holder.
            if (message.getBizType() == ChatConstants.ChatType.GroupChat.value) {
                ((ViewStub)itemView.findViewById(R.id.layout_title)).inflate().setVisibility(View.VISIBLE);
                this.nickNameText = (TextView)itemView.findViewById(R.id.tv_nick_name);
                this.titleText = (TextView)itemView.findViewById(R.id.tv_title);
                this.genderIcon = (NGImageView)itemView.findViewById(R.id.iv_gender);
            }

            View contentView = itemView.findViewById(R.id.layout_content);
            // This runs inside the base constructor, before subclass field initializers. A
            // subclass view field must therefore have no initializer, or the initializer would
            // overwrite the view found here.
            this.findContentViews(contentView);
        }

        abstract void findContentViews(View contentView);
    }
}
