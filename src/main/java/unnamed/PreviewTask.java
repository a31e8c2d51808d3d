/*
 * Package-private runnable that showCustomPreview posts to the main-looper handler; when run, it
 * hands its message to the helper's enqueueOrShow.
 */
package unnamed;

import cn.brivovia.im.push.model.message.MessageInfo;

final class PreviewTask implements Runnable {
    final MessageInfo info;
    final FloatMessagePreviewHelper host;

    PreviewTask(FloatMessagePreviewHelper floatMessagePreviewHelper, MessageInfo info) {
        this.host = floatMessagePreviewHelper;
        this.info = info;
    }

    @Override
    public final void run() {
        this.host.enqueueOrShow(info);
    }
}
