/*
 * Plain record of one dispatched message: strings cut from the Looper log line plus wall-clock and
 * thread CPU milliseconds.
 */
package unnamed;

/**
 * 线程运行轨迹对象
 *
 */
public final class TraceRecord {

    /**
     * 消息ID
     */
    public String msgId;

    /**
     * 消息目标
     */
    public String target;

    /**
     * 消息回调
     */
    public String callback;

    /**
     * 消息真实执行时间(墙钟)
     */
    public long consumeRealTime;

    /**
     * 消息执行CPU耗时
     */
    public long consumeCPUTime;


    /**
     * 格式化输出，包含CPU执行时间、真实时间
     * @return 格式化字符串
     */
    @Override
    public final String toString() {
        // A field that was never set prints as null.
        return "MsgID=" + msgId + ",Target=" + target + ",Callback=" + callback +
                ",ConsumeRealTime=" + consumeRealTime + ",ConsumeCPUTime=" + consumeCPUTime;
    }
}
