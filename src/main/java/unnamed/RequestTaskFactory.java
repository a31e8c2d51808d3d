package unnamed;

import android.content.Context;

/**
 * 请求类型到operation的对照表：RequestManager按请求的类型取出执行它的operation。
 */
public final class RequestTaskFactory {

    private static RequestTaskFactory instance;

    public static synchronized RequestTaskFactory getInstance(Context context) {
        if (instance == null) {
            instance = new RequestTaskFactory();
        }
        return instance;
    }

    private RequestTaskFactory() {
    }

    /**
     * @return 请求类型对应的operation，未知类型返回null
     */
    public final OperationService.OperationHandler getOperation(int requestType) {
        switch (requestType) {
            default:
                return null;
        }
    }
}
