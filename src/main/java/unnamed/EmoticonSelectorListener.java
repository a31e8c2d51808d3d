/*
 * Forwards page changes from the emoticon selector to the ChatMessageHandler that also supplied
 * the selector's starting page in FloatChatView.onViewCreated.
 */
package unnamed;

import cn.brivovia.im.biz.chat.emoticon.selector.EmoticonSelector;

final class EmoticonSelectorListener implements EmoticonSelector.OnPageSelectedListener {
    final ChatWindowFragment.FloatChatView chatView;
    final ChatMessageHandler messageHandler;

    EmoticonSelectorListener(ChatWindowFragment.FloatChatView chatView, ChatMessageHandler messageHandler) {
        this.chatView = chatView;
        this.messageHandler = messageHandler;
    }

    @Override
    public final void onPageSelected(int index) {
        messageHandler.handlePageSelected(index);
    }
}
