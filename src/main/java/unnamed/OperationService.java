/*
 * Non-instantiable holder for the OperationHandler interface; a handler returns a result Bundle or
 * throws one of three exception types.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * 请求的执行者：RequestTaskFactory按请求类型给出一个OperationHandler，由RequestManager在后台线程调用。
 */
public final class OperationService {

    /**
     * Private, so the class serves only as a namespace.
     */
    private OperationService() {
    }

    public interface OperationHandler {
        /**
         * 执行请求，返回结果Bundle
         */
        Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException;
    }
}
