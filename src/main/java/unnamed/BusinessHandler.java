package unnamed;

import android.os.Bundle;

/**
 * 业务处理接口
 * 可跨多个进程间使用，IPC通讯核心使用器
 *
 */
public interface BusinessHandler {
    /**
     *处理其它进程发来的请求
     *
     * @param data  接收到的数据Bundle
     *
     * @param result 回调
     * @return 处理结果
     */
    public Bundle handleBusiness(Bundle data, IpcCallback result);
}
