/*
 * Binds a subject to a group through the op.group.bindSubject API. fillRequest puts both ids on
 * the Request with caching turned off. execute reads them back from the Request, wraps them with
 * the session UCID in the client envelope and posts them. parseResponse then turns the reply into
 * a code-and-message Bundle or an exception. fillRequest therefore has to run before execute, or
 * the ids are missing from the Request.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class BindSubjectRequest extends BaseRequestTask {
    public final String ucidKey = "UCID";
    private final String subjectIdKey = "subjectId";
    private final String groupIdKey = "groupId";
    private long subjectId;
    private long groupId;

    public BindSubjectRequest(long subjectId, long groupId) {
        this.subjectId = subjectId;
        this.groupId = groupId;
    }

    @Override
    protected final void fillRequest(Request request) {
        request.setRequestPath("/api/op.group.bindSubject");
        request.put("subjectId", this.subjectId);
        request.put("groupId", this.groupId);
        // Both caches are off so each bind call reaches the server instead of reusing an earlier
        // result.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String url = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        try {
            JSONObject requestobj = new JSONObject();
            AccountState.getInstance().getAccountInfo();
            requestobj.put(this.ucidKey, UserSession.getUcid());
            // The ids are read from the Request rather than from the fields, so execute sends
            // whatever fillRequest stored there.
            requestobj.put("subjectId", request.getLong("subjectId"));
            requestobj.put("groupId", request.getLong("groupId"));
            params.setData(requestobj);
        } catch (Exception e) {
            Logger.logError(e);
        }
        executor.setBody(params.toString());
        NetworkResult.ResultData response = executor.fetch();
        Logger.debug("GetBookActiveInfoRequestTask# book active result = " + response.body, new Object[0]);
        return handleRequest(request, response.body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws RequestException {
        // An unsuccessful reply becomes a RequestException carrying the server message and code; a
        // successful one yields only those two values.
        if (!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("code", response.getCode());
        bundle.putString("msg", response.getMessage());
        return bundle;
    }
}
