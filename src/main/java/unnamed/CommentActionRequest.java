/*
 * Sends a comment action request to the server and turns the reply into a result Bundle. execute
 * reads fid, pid and cid from the request into fields, posts fid and cid inside the client
 * envelope, and passes the reply body to parseResponse. parseResult copies the stored ids into its
 * bundle, so it relies on execute having run first on the same instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommentActionRequest extends BaseRequestOperation {
    /**
     * Set by execute and copied into the result bundle by parseResult.
     */
    private int cid;
    private int fid;
    private int pid;

    public CommentActionRequest() {
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String requestPath = RequestHelper.buildBaseUrl(request.getRequestPath());

        CacheableRequest cacheableRequest = new CacheableRequest(context, requestPath, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        JSONObject jsonObject = new JSONObject();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        try {
            this.fid = request.getInt("fid");
            // pid is kept only for the result bundle; the JSON body carries fid and cid.
            this.pid = request.getInt("pid");
            this.cid = request.getInt("cid");
            jsonObject.put("fid", fid);
            jsonObject.put("cid", cid);

            envelope.setData(jsonObject);
        } catch (JSONException e) {
            // If building the JSON throws, setData is skipped and the envelope is sent without its
            // data; the error is only logged.
            Logger.warn(e);
        }

        cacheableRequest.setBody(envelope.toString());

        return parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(final ApiResponse apiResponse) throws RequestException, NetworkException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess())
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());

        try {
            JSONObject json = new JSONObject(apiResponse.data.toString());

            // optInt yields 0 when "result" is absent, so only an explicit 1 counts as true.
            boolean result = json.optInt("result") == 1;

            bundle.putBoolean("result", result);
            bundle.putInt("cid", this.cid);
            bundle.putInt("fid", this.fid);
            bundle.putInt("pid", this.pid);
        } catch (Exception e) {
            // Any failure here, including null data, is reported as NetworkException.
            throw new NetworkException();
        }

        return bundle;
    }
}
