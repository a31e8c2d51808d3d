package unnamed;

/**
 * Only logs loop lifecycle events. The owner name is used for rejected events and for thread exit.
 */
final class HandlerCallback implements ThreadedMessageProcessor.Listener {
    final BaseHandler owner;

    HandlerCallback(BaseHandler paramBaseHandler) {
        owner = paramBaseHandler;
    }

    @Override
    public final void onRejected(int paramInt) {
        ImLog.debug(this.owner.getName(), "状态错误" + paramInt);
    }

    @Override
    public final void onSent(int paramInt) {
        ImLog.debug("handler", "请求处理事件" + paramInt);
    }

    @Override
    public final void onStopped() {
        ImLog.debug("handle", this.owner.getName() + " 线程退出");
    }
}
