/*
 * Query step of a content-type page load. It passes the conversation (bizType, targetId), the
 * content type, the start index and the count to MessageTableManager.queryMessagesByContentType,
 * and returns that call's result as its own.
 */
package unnamed;

/**
 * Database step of a page load restricted to one content type (the command's extra value).
 */
final class RangeMessageLoader implements MessageQueryHelper.Computation {
    final BizMessageHandler handler;
    final int bizType;
    final long targetId;
    final int contentType;
    final int msgIndex;
    final int count;

    RangeMessageLoader(BizMessageHandler handler, int bizType, long targetId, int contentType, int msgIndex, int count) {
        this.handler = handler;
        this.bizType = bizType;
        this.targetId = targetId;
        this.contentType = contentType;
        this.msgIndex = msgIndex;
        this.count = count;
    }

    @Override
    public final Object compute(Object input) {
        // The input argument is ignored; every query parameter comes from the constructor.
        return MessageTableManager.getInstance().queryMessagesByContentType(this.bizType, this.targetId, this.contentType,
                this.msgIndex, this.count);
    }
}
