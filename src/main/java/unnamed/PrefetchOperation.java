/*
 * Warms the cache by making a GET fetch of the request path exactly as given, with no URL
 * building, then returns null; anything stored comes from CacheableRequest's own saving.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * 预加载
 */
public final class PrefetchOperation implements OperationService.OperationHandler {

    @Override
    public final Bundle execute(Context context, Request requestID) throws RequestException {
        CacheableRequest request = new CacheableRequest(context, requestID.getRequestPath(), requestID);
        request.setMethod(NetworkResult.HttpMethod.GET);
        request.fetch();
        return null;
    }
}
