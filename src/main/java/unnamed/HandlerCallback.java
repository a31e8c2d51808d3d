/*
 * Logs a handler's thread events: rejected and requested event codes, and thread exit tagged with
 * the owning handler's name.
 */
package unnamed;

final class HandlerCallback implements ThreadedMessageProcessor.Listener {
    /**
     * Supplies the name used in the rejected-event and thread-exit log lines.
     */
    final BaseHandler owner;

    HandlerCallback(BaseHandler baseHandler) {
        owner = baseHandler;
    }

    @Override
    public final void onRejected(int msgWhat) {
        ImLog.debug(this.owner.getName(), "状态错误" + msgWhat);
    }

    @Override
    public final void onSent(int msgWhat) {
        ImLog.debug("handler", "请求处理事件" + msgWhat);
    }

    @Override
    public final void onStopped() {
        ImLog.debug("handle", this.owner.getName() + " 线程退出");
    }
}
