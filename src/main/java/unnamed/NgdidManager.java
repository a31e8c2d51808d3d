/*
 * Singleton entry point that starts the asynchronous identifier request and holds the state shared
 * with the request and its listener. That state is the Context used by the device helpers, the app
 * name and version sent with the request, the caller's callback and the request state. A caller
 * sets context and the app fields on the instance, then calls requestNgdid. The listener later
 * sets state to FINISHED or FAILED and calls the callback once.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 主要用于获取设备标识.
 * <p/>
 * 调用<code>requestNgdid</code>开始获取设备的NGDID, 这是一个异步方法.
 */
public class NgdidManager {

    private static NgdidManager instance;

    public String appName;
    public String appVersion;

    /**
     * Read in requestNgdid and written by NgdidRequestListener; volatile so each side sees the
     * other's latest write.
     */
    volatile int state = State.IDLE;
    public Callback callback;

    public Context context = null;

    private NgdidManager() {

    }

    public static NgdidManager getInstance() {
        if (instance == null) {
            synchronized (NgdidManager.class) {
                if (instance == null) {
                    instance = new NgdidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when a new request was started. It returns false when context is unset,
     * when a stored identifier already exists, or when a request is already in flight. Because the
     * method is synchronized, two callers cannot both pass the state check.
     */
    synchronized public final boolean requestNgdid(Callback callback) {
        Logger.debug("requestNGDID");

        if (context == null) {
            return false;
        }

        // The callback is replaced before the checks. A call that finds an existing identifier
        // stores the callback without invoking it, and a call during an in-flight request
        // redirects that request's result to the newer callback.
        this.callback = callback;
        if (!TextUtils.isEmpty(NgdidStore.getInstance().getNgdid())) {
            return false;
        }

        if (state != State.REQUESTING) {
            state = State.REQUESTING;
            // 提交请求
            NgdidRequest request = new NgdidRequest();
            request.executeAsync(new NgdidRequestListener(this));
        } else {
            // no-op
            return false;
        }

        return true;
    }

    public interface Callback {
        void onSuccess(String uuid);

        void onError(int scope, int code, String message);
    }

    static final class State {
        public final static int IDLE = 1;
        public final static int REQUESTING = 2;
        public final static int FINISHED = 3;
        public final static int FAILED = 4;

        private final static int[] VALUES = {IDLE, REQUESTING, FINISHED, FAILED};

        protected State() {
        }
    }
}
