/*
 * A main-thread task that FloatChatView posts to hide its emoticon selector; the emoticon mask
 * keeps its current visibility.
 */
package unnamed;

import android.view.View;

final class HideEmoticonRunnable implements Runnable {
    final ChatWindowFragment.FloatChatView chatView;

    HideEmoticonRunnable(ChatWindowFragment.FloatChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public final void run() {
        chatView.emoticonSelector.setVisibility(View.GONE);
    }
}
