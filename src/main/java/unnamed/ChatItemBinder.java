package unnamed;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

/**
 * Loads info for a chat message asynchronously and rebinds the host item when it arrives; each
 * bind uses its own callback and only the latest one applies its result.
 */
public abstract class ChatItemBinder<T> {
    private Callback callback;
    protected final BaseChatItem host;

    abstract void bindCallback(ChatMessage chatMessage, ModelCallback<T> modelCallback);

    abstract void bindInfo(ChatMessage chatMessage, T t);

    public abstract void cancel();

    public ChatItemBinder(BaseChatItem host) {
        this.host = host;
    }

    public final void bind(ChatMessage message) {
        // Each bind gets its own callback tied to its message, so a late result from an earlier
        // bind is dropped instead of applied to the message bound most recently.
        this.callback = new Callback();
        this.callback.message = message;
        bindCallback(message, this.callback);
    }

    final class Callback implements ModelCallback<T> {
        ChatMessage message;

        @Override
        public final void onSuccess(T t) {
            if (t != null) {
                update(t);
            }
        }

        /**
         * An error that still carries a value is applied like a success; a null value is ignored.
         */
        @Override
        public final void onError(T t) {
            if (t != null) {
                update(t);
            }
        }

        // Rebinds the item only when the loaded info differs from the one already applied.
        private void update(T t) {
            if (ChatItemBinder.this.callback != this) {
                return;
            }
            Object tag = this.message.getTag();
            if (tag == null || !tag.equals(t)) {
                ChatItemBinder.this.bindInfo(this.message, t);
                // The tag stores the applied info so a repeated equal result does not rebind
                // again.
                this.message.setTag(t);
                ChatItemBinder.this.host.bind(ChatItemBinder.this.host.holder, this.message);
            }
        }
    }
}
