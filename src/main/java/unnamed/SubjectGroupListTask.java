/*
 * Loads the groups that belong to one subject, with both caches off, and returns them as
 * FindSubjectGroupInfo items. The subjectId from the constructor goes onto the Request in
 * fillRequest, is read back in execute and is sent as data. The raw reply body is logged before
 * handleRequest passes it to parseResponse. parseResponse throws a RequestException on a
 * non-success reply.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.find.model.FindSubjectGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class SubjectGroupListTask extends BaseRequestTask {
    public final String key = "subjectId";
    private long subjectId;

    public SubjectGroupListTask(long subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/op.group.getListBySubject");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put(this.key, this.subjectId);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String buildUrlForService = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, buildUrlForService, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope clientParams = RequestHelper.getClientParams(context);
        try {
            JSONObject params = new JSONObject();
            // subjectId is sent as a JSON number, unlike the string-form ucid in
            // CheckApplyBiggieTask and UserInfoTask.
            params.put("subjectId", request.getLong("subjectId"));
            clientParams.setData(params);
        } catch (Exception e) {
            // Errors are only logged; the body is still posted.
            Logger.error(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        // The full reply body is written to the info log on every call.
        Logger.info("GetBookActiveInfoRequestTask# book active result = " + fetch.body, new Object[0]);
        return handleRequest(request, fetch.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws RequestException {
        if (apiResponse.isSuccess()) {
            Bundle bundle = new Bundle();
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            JSONObject data = (JSONObject) apiResponse.data;
            // Without data there is no list key at all; when data has no "list" array, parseArrays
            // receives null.
            if (data != null) {
                bundle.putParcelableArrayList("im_find_subject_group_list", FindSubjectGroupInfo.parseArrays(data.optJSONArray("list")));
            }
            return bundle;
        }
        // A non-success reply becomes a RequestException with the server's message and code.
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
