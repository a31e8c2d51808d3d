/*
 * Posted 200 ms after the emoticon button hides the keyboard. It shows the selector and its mask,
 * then scrolls the list to the bottom through another posted task.
 */
package unnamed;

import android.view.View;

final class ShowEmoticonRunnable implements Runnable {
    final ChatWindowFragment.FloatChatView chatView;

    ShowEmoticonRunnable(ChatWindowFragment.FloatChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public final void run() {
        // 显示表情选择器和蒙层
        chatView.emoticonSelector.setVisibility(View.VISIBLE);
        chatView.emoticonMask.setVisibility(View.VISIBLE);
        chatView.emoticonSelector.setVisibility(View.VISIBLE);
        // 滚动列表到最后
        chatView.scrollToBottom();
    }
}
