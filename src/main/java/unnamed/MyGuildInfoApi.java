/*
 * Requests the guild info for a ucId with both caches off and delivers the reply to the listener
 * through GameRequestManager. A ucId of 0 or below sends nothing, and the listener is never
 * called.
 */
package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class MyGuildInfoApi {
    public static void fetchMyGuildInfo(int ucId, RequestManager.RequestListener listener) {
        if (ucId > 0) {
            Request request = new Request(50005);
            request.setRequestPath("/api/guild.basic.getMyGuildInfo");
            request.put("ucId", ucId);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            GameRequestManager.getInstance().sendRequest(request, listener);
        }
    }
}
