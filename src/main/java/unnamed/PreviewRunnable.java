/*
 * Runnable that hands one message to the helper's enqueueOrShow when run, leaving the
 * show-or-queue decision to the thread that runs it.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

public final class PreviewRunnable implements Runnable {
    final MessageInfo info;
    final FloatMessagePreviewHelper host;

    public PreviewRunnable(FloatMessagePreviewHelper host, MessageInfo info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public final void run() {
        this.host.enqueueOrShow(info);
    }
}
