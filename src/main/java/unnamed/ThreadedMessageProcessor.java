/*
 * Base for message processors that each own a background HandlerThread. start creates the thread
 * and a Handler on its looper. send, sendDelayed and cancel enqueue or remove messages only while
 * the processor is running and not stopping, and stop quits the looper. Messages are delivered
 * through BaseHandlerMessageCallback, which receives this instance. The optional Listener is told
 * about rejected, sent and stopped events.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 基于MessageQueue的处理器框架，每个处理器有自己的名字、消息线程和运行状态
 *
 */
public abstract class ThreadedMessageProcessor<T extends ParamMap> {

    /**
     * 处理线程
     */
    private HandlerThread handlerThread;

    /**
     * 处理器
     */
    public Handler handler;

    /**
     * handler线程优先级
     */
    private int threadPriority;

    /**
     * 消息监听器
     */
    public Listener listener;

    /**
     * 是否运行中
     */
    boolean running;

    /**
     * 是否启动中
     */
    private boolean starting;

    /**
     * 是否停止中
     */
    private boolean stopping;

    /**
     * 构造函数
     */
    public ThreadedMessageProcessor() {
        this(0);
    }

    /**
     * 构造函数
     *
     * @param threadPriority 线程优先级
     */
    public ThreadedMessageProcessor(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    /**
     * @return 返回处理器的名字
     */
    public String getName() {
        // Used as both the thread name and the handler name; subclasses can override it to tell
        // threads apart.
        return "AbstractHandler";
    }

    /**
     * 启动的入口
     */
    public synchronized void start() {

        starting = true;

        // Calling start again while running does nothing.
        if (!running) {

            handlerThread = new HandlerThread(getName(), threadPriority);
            // getLooper blocks until the new thread has prepared its looper, so the handler can be
            // created right after it.
            handlerThread.start();

            Looper threadLooper = handlerThread.getLooper();

            // A null looper means the thread ended before its looper was ready; running stays
            // false and the debug assertion fires.
            if (threadLooper == null) {
                running = false;
                DebugAssert.fail("出现了不可预知的问题");
            } else {
                createHandler(threadLooper);
                starting = false;
                running = true;
                // onStart runs on the calling thread after running is set, so it may already send
                // messages.
                onStart();
            }
        }
    }

    /**
     * 创建一个线程Handler
     *
     * @param looper 寄生的Looper
     */
    protected final void createHandler(Looper looper) {
        handler = new NamedHandler(getName(), looper, new BaseHandlerMessageCallback(this));
    }

    /**
     * 启动完成后回调
     */
    public void onStart() {

    }

    /**
     * 延迟想给自己发一个信息
     *
     * @param msgWhat     消息ID
     * @param dealayTimer 延迟时间
     */
    public void sendDelayed(int msgWhat, long dealayTimer) {

        if (isAccepted(msgWhat)) {

            // Delayed messages carry no params, so obj is null when they are handled.
            Message message = Message.obtain(handler, msgWhat);

            if (handler != null) {
                handler.sendMessageDelayed(message, dealayTimer);
            }
        }
    }

    /**
     * 想给自己发一个消息
     *
     * @param msgWhat 消息ID
     * @param params  消息对象
     */
    public void send(int msgWhat, T params) {
        if (isAccepted(msgWhat)) {
            // onSent fires before the null check on handler, so it is reported even when there is
            // no handler yet.
            if (listener != null) {
                listener.onSent(msgWhat);
            }
            Message message = Message.obtain(handler, msgWhat, 0, 0, params);
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 取消指定消息ID
     *
     * @param msgWhat 消息ID
     */
    public void cancel(int msgWhat) {
        if (isAccepted(msgWhat) && handler != null) {
            handler.removeMessages(msgWhat);
        }
    }

    /**
     * 判断消息是否被处理
     *
     * @param what 消息ID
     * @return 是否被处理
     */
    private boolean isAccepted(int what) {
        // onRejected fires for every call refused while not running or while stopping.
        if (running && !stopping) {
            return true;
        } else {
            if (listener != null) {
                listener.onRejected(what);
            }
            return false;
        }
    }

    /**
     * 停止接收新的消息
     */
    public void stop() {
        doStop();
    }

    /**
     * 内部停止
     */
    protected synchronized void doStop() {

        // onStop runs first, even if the processor never started.
        onStop();

        if (running) {
            stopping = true;

            if (handler != null) {
                try {
                    if (handler.getLooper() != null) {
                        // Quitting the looper drops pending messages and lets the thread finish;
                        // any exception is ignored.
                        handler.getLooper().quit();
                    }
                } catch (Throwable e) {
                }
            }
            // Both flags are cleared before this synchronized call returns, so a later start can
            // create a new thread.
            stopping = false;
            running = false;
            if (listener != null) {
                listener.onStopped();
            }
        }
    }

    /**
     * 子类停止
     */
    public void onStop() {
    }

    /**
     * 处理消息，由子类实现
     *
     * @param msg    消息ID
     * @param params 延展对象
     */
    public abstract void handle(int msg, T params);

    /**
     * @return 处理的消息类型
     */
    public abstract int[] getMessageTypes();

    /**
     * Mesage事件监听器
     */
    public interface Listener {

        /**
         * 当消息被拒绝的时候
         *
         * @param msgWhat 消息ID
         */
        void onRejected(int msgWhat);

        /**
         * 当消息被发送的时候
         *
         * @param msgWhat 消息ID
         */
        void onSent(int msgWhat);

        /**
         * 当处理器停止的时候
         */
        void onStopped();

    }
}
