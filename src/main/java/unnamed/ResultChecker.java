/*
 * Single-method hook; the request is passed so a check can depend on which call answered.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * 结果拦截器：在请求任务解析应答之前检查应答，返回true时拦下应答，任务给出空的结果。
 */
public interface ResultChecker {
    boolean check(ApiResponse response, Request request);
}
