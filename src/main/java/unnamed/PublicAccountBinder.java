/*
 * Fills a public account chat message with the account's name and logo, looked up by the message's
 * target id. Each bind removes the previous listener as an observer, registers a new one, and then
 * fetches the account. The new listener, kept in cache, is the one the next bind or cancel
 * releases.
 */
package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

public final class PublicAccountBinder extends ChatItemBinder {
    private PublicAccountListener cache;

    @Override
    final void bindInfo(ChatMessage chatMessage, Object t) {
        PublicAccountInfo info = (PublicAccountInfo) t;
        chatMessage.setNickname(info.name);
        chatMessage.setLogoUrl(info.logoUrl);
    }

    public PublicAccountBinder(BaseChatItem host) {
        super(host);
    }

    @Override
    final void bindCallback(ChatMessage message, ModelCallback modelCallback) {
        PublicAccountListener listener = this.cache;
        long targetId = message.getTargetId();
        // A recycled item stops observing the previous account before observing the new one.
        // Each bind gets its own listener, so a late result reaches only the earlier bind.
        if (listener != null && listener.publicAccountId > 0) {
            PublicAccountModel.getInstance().removeObserver(listener.publicAccountId, listener);
        }
        listener = this.cache = new PublicAccountListener();
        PublicAccountModel.getInstance().addObserver(targetId, listener);
        listener.listener = modelCallback;
        PublicAccountModel.getInstance().fetchPublicAccount(targetId, false, listener);
        // The next bind and cancel check publicAccountId; an id of 0 or less means nothing is
        // removed or unsubscribed.
        listener.publicAccountId = targetId;
    }

    @Override
    public final void cancel() {
        // cancel leaves cache and its id in place, so a later bind still calls removeObserver for
        // that id.
        if (this.cache != null) {
            PublicAccountListener listener = this.cache;
            if (listener.publicAccountId > 0) {
                listener.unsubscribe(listener.publicAccountId);
            }
        }
    }
}
