/*
 * Holds every argument for ChatController.startChatFragment so the chat screen can be opened
 * later, when the runnable runs.
 */
package unnamed;

import cn.brivovia.im.biz.controller.ChatController;

public final class OpenChatRunnable implements Runnable {
    final ChatController controller;
    final ChatConstants.ChatType chatType;
    final long targetId;
    final String targetName;
    final boolean flagOne;
    final boolean flagTwo;
    final String extra;

    public OpenChatRunnable(ChatController controller, ChatConstants.ChatType chatType, long targetId,
                     String targetName, boolean flagOne, boolean flagTwo, String extra) {
        this.controller = controller;
        this.chatType = chatType;
        this.targetId = targetId;
        this.targetName = targetName;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // The static call receives the fields in constructor order; flagOne, flagTwo and extra are
        // forwarded unchanged.
        ChatController.startChatFragment(this.chatType,
                this.targetId,
                this.targetName,
                this.flagOne,
                this.flagTwo,
                this.extra);
    }
}
