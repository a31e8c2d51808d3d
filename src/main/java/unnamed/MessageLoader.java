/*
 * Query step of a page load. compute ignores its input and returns queryMessages for the captured
 * biz type, target, start index and count. The count is already one less when a draft will be
 * appended.
 */
package unnamed;

final class MessageLoader implements MessageQueryHelper.Computation {
    final BizMessageHandler handler;
    final int bizType;
    final long targetId;
    final int msgIndex;
    final int count;

    MessageLoader(BizMessageHandler handler, int bizType, long targetId, int msgIndex, int count) {
        this.handler = handler;
        this.bizType = bizType;
        this.targetId = targetId;
        this.msgIndex = msgIndex;
        this.count = count;
    }

    @Override
    public final Object compute(Object input) {
        return MessageTableManager.getInstance().queryMessages(this.bizType, this.targetId, this.msgIndex, this.count);
    }
}
