/*
 * Loads the subject list for a given type, keeping the reply in the memory cache only. It returns
 * the list as FindSubjectGroupInfo items under im_find_subject_list. The type passes from the
 * constructor through fillRequest and the Request to execute. The user id is read from UserSession
 * at send time rather than from the Request. A non-success reply throws a RequestException.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.find.model.FindSubjectGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class SubjectListTask extends BaseRequestTask {
    /**
     * The user id key is upper case "UCID" here, unlike the "ucid" key in other tasks.
     */
    public final String ucidKey = "UCID";
    public final String typeKey = "type";
    private int type;

    public SubjectListTask(int type) {
        this.type = type;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/op.ad.getSubjectList");
        request.put(this.typeKey, this.type);
        request.setCacheTime(900);
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(false);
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
            AccountState.getInstance().getAccountInfo();
            // The session ucid is read when execute runs; fillRequest never puts it on the
            // Request.
            params.put(this.ucidKey, UserSession.getUcid());
            // type is read back from the Request under the key fillRequest used.
            params.put(this.typeKey, request.getInt(this.typeKey));
            clientParams.setData(params);
        } catch (Exception e) {
            // Errors are only logged; the request still goes out.
            Logger.error(e);
        }
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData fetch = cacheableRequest.fetch();
        // The raw reply body is logged before it is parsed.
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
            // When "list" is missing, parseArrays receives null; with no data at all, the key is
            // left out.
            if (data != null) {
                bundle.putParcelableArrayList("im_find_subject_list", FindSubjectGroupInfo.parseArrays(data.optJSONArray("list")));
            }
            return bundle;
        }
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
