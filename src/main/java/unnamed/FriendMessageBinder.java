package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

/**
 * Binds friend nickname and logo by observing the user model for the message's uid.
 */
public final class FriendMessageBinder extends ChatItemBinder {
    private ChatUserListener cache;

    @Override
    final void bindInfo(ChatMessage chatMessage, Object t) {
        BaseUserInfo info = (BaseUserInfo) t;
        chatMessage.setNickname(info.getName());
        chatMessage.setLogoUrl(info.getLogoUrl());
    }

    public FriendMessageBinder(BaseChatItem host) {
        super(host);
    }

    @Override
    final void bindCallback(ChatMessage message, ModelCallback modelCallback) {
        ChatUserListener listener = this.cache;
        long uid = message.getUid();
        // Only one uid is observed at a time; a recycled item stops observing the previous uid.
        // Each bind gets its own listener, so a late result reaches only the earlier bind.
        if (listener != null && listener.ucid > 0) {
            ChatUserModel.getInstance().removeObserver(listener.ucid, listener);
        }
        listener = this.cache = new ChatUserListener();
        ChatUserModel.getInstance().addObserver(uid, listener);
        listener.listener = modelCallback;
        listener.ucid = uid;
        // Observation starts before the fetch so updates after the fetch also reach the item.
        ChatUserModel.getInstance().fetchUser(uid, false, listener);
    }

    @Override
    public final void cancel() {
        if (this.cache != null) {
            ChatUserListener listener = this.cache;
            if (listener.ucid > 0) {
                // Uses zero or less as meaning nothing is observed.
                listener.unsubscribe(listener.ucid);
            }
        }
    }
}
