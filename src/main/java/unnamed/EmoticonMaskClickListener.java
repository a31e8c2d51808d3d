/*
 * Click handler for the chat input field: each tap on the field hides the emoticon selector and
 * leaves the mask as it is.
 */
package unnamed;

import android.view.View;

final class EmoticonMaskClickListener implements View.OnClickListener {
    final ChatWindowFragment.FloatChatView chatView;

    EmoticonMaskClickListener(ChatWindowFragment.FloatChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public final void onClick(View v) {
        // 隐藏表情选择器
        chatView.emoticonSelector.setVisibility(View.GONE);
    }
}
