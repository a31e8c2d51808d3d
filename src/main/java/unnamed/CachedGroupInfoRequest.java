/*
 * Requests one group's basic info with memory and data caching for 1800 seconds. fillRequest
 * stores the path, cache settings and id in the Request. execute reads that id back, builds a
 * client envelope whose data is the id plus canSearchHidden, posts it and passes the body to
 * handleRequest. parseResponse turns a failed response into RequestException, and a successful one
 * into a Bundle with code, msg and, when data is present, the parsed GroupInfo. onResult hands
 * that GroupInfo to postCacheUpdate.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

/**
 * Fetches one group's info. The result is cached in memory and data cache for 1800 seconds, and is
 * pushed to CacheEntries.
 */
public final class CachedGroupInfoRequest extends BaseRequestTask {

    /**
     * Public instance constant shared by fillRequest, which writes the id, and execute, which
     * reads it back.
     */
    final public String groupIdKey = "groupId";
    final long groupId;

    /**
     * 获取群信息
     *
     * @param groupId 群 ID
     */
    public CachedGroupInfoRequest(long groupId) {
        this.groupId = groupId;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/group.basic.get");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        // 1800 seconds is 30 minutes.
        request.setCacheTime(1800);
        request.put(groupIdKey, groupId);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        // The server's message and code go into the exception unchanged.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        } else {
            Bundle result = new Bundle();
            result.putLong("code", response.getCode());
            result.putString("msg", response.getMessage());
            // The data field must be a JSONObject or null here; null leaves the result without
            // key_bundle_result.
            JSONObject data = (JSONObject) response.data;
            if (data != null) {
                result.putParcelable("key_bundle_result", GroupInfo.parseGroupInfo(data));
            }
            return result;
        }
    }
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException, ResponseException {
        String urlStr = RequestHelper.buildUrlForService(3, request.getRequestPath());
        final CacheableRequest cacheableRequest = new CacheableRequest(context, urlStr, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        try {
            // Adds the app version code to the client part of the envelope for this request only.
            envelope.putClientExtra("versionCode", InstalledPackageHelper.getVersionCodeString(context));
            JSONObject params = new JSONObject();
            // The server expects the key "id", not "groupId". canSearchHidden is always sent as 0.
            params.put("id", request.getLong(groupIdKey));
            params.put("canSearchHidden", 0);
            envelope.setData(params);
        } catch (Exception e) {
            Logger.warn(e);
        }
        cacheableRequest.setBody(envelope.toString());
        // fetch runs after prepare and configure, and only its body reaches handleRequest.
        NetworkResult.ResultData result = cacheableRequest.fetch();
        return handleRequest(request, result.body);
    }

    @Override
    public final void onResult(Bundle result) {
        // The entry is absent when the response had no data, and then no cache update is made.
        GroupInfo info = result.getParcelable("key_bundle_result");
        if (info != null) {
            postCacheUpdate(info);
        }
    }

}
