package unnamed;

import cn.brivovia.im.biz.chat.PublicAccountChatFragment;

/**
 * The public account chat page's presenter; the chat target is the public account.
 */
public final class PublicAccountMenuView extends ChatInputFragment {

    public PublicAccountMenuView(PublicAccountChatFragment fragment) {
        super(fragment);
    }

    public final long getPublicAccountId() {
        return getTargetId();
    }

    /**
     * The input is turned off while a menu action is being requested, and on again with its result.
     */
    public final void setInputEnabled(boolean enabled) {
        if (inputEditText != null) {
            inputEditText.setEnabled(enabled);
        }
    }
}
