/*
 * Keeps a single HandlerThread, started in the static initializer, and posts tasks to its Handler,
 * so posted tasks run one at a time, in posting order, on that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundLooper {

    static HandlerThread thread;
    static Handler handler;

    // 工具类需要避免实例化
    private BackgroundLooper() {}

    static {

        // 新建一个工作线程
        thread = new HandlerThread(BackgroundLooper.class.getSimpleName(), 1);

        // 启动工作线程
        thread.start();

        // 新建工作线程对应的Handler
        handler =  new Handler(thread.getLooper());
    }

    /**
     * 添加一个任务到工作线程
     * @param task Runnable instance
     */
    public static void post(Runnable task){
        handler.post(task);
    }
}
