/*
 * Finds the next unplayed incoming voice message after a given index and posts an
 * AutoPlayVoiceTask for it on the main thread. With no list view, no adapter, an empty adapter or
 * no match, nothing is posted and the play chain ends.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.im.biz.chat.pojo.ChatMessage;

final class AutoPlayNextTask implements Runnable {

    final VoicePlayController controller;
    final int index;

    AutoPlayNextTask(VoicePlayController voicePlayController, int index) {
        this.controller = voicePlayController;
        this.index = index;
    }

    @Override
    public final void run() {
        VoicePlayController controller = this.controller;
        int index = this.index;
        if (controller.listView != null && controller.adapter != null) {
            int count = controller.adapter.getCount();
            if (count != 0) {
                index++;
                for (int i = 0; i < count; i++) {
                    ChatMessage message = controller.adapter.getMessage(i);
                    // With index 5 the test needs getIndex() of at least 6. Flag 1 is the one
                    // playVoiceAndMarkPlayed adds, so voices already auto-played are skipped.
                    if (message != null && message.getIndex() >= index && !message.isOwner() && message.getContentType() == 2 && !message.hasCustomFlag(1)) {
                        Context context = controller.listView.getContext();
                        ThreadPools.postToMain(new AutoPlayVoiceTask(controller, message, context));
                        return;
                    }
                }
            }
        }
    }
}
