/*
 * Performs the upload request queued by StatManager.sendStatData. It builds the service URL from
 * the request path, and parses the "business_stat_data" JSON array into a "logs" field of the
 * request envelope's data. It adds the client extras, posts the body, and hands the response to
 * parseResponse, which ends in parseResult.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatRequestHandler extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String url = RequestHelper.buildServiceUrl(request.getRequestPath(), 4);

        CacheableRequest executor = new CacheableRequest(context, url, request);
        executor.prepare();
        executor.configure();
        JSONObject jsonParams = new JSONObject();
        RequestEnvelope params = RequestHelper.getClientParams(context);
        String statData = request.getString("business_stat_data");

        try {
            // A payload that is not a JSON array skips the data and all the extras, yet the body
            // is still sent below.
            jsonParams.put("logs", new JSONArray(statData));
            params.setData(jsonParams);
            params.putClientExtra("systemVersion", request.getString("systemVersion"));
            params.putClientExtra("apiLevel", request.getString("apiLevel"));
            params.putClientExtra("build", context.getString(R.string.build));
            params.putClientExtra("did", request.getString("did"));
        } catch (JSONException e) {
            Logger.error(e);
        }
        // The body is set after the try block, so it goes out whether or not the JSON steps
        // succeeded.
        executor.setBody(params.toString());

        NetworkResult.ResultData result = executor.fetch();
        Logger.info("Stat# response: " + result.body);
        return this.parseResponse(request, result.body);
    }

    /**
     * Success needs parsed JSON and one of three accepted codes. Any other result throws
     * NetworkException. A successful call returns a null bundle.
     */
    @Override
    protected final Bundle parseResult(ApiResponse result) throws NetworkException {
        boolean isRight = false;

        if (result.rawJson != null) {
            switch (result.getCode()) {
                // These cases fall through to the shared break, so each accepted code sets
                // isRight.
                case 200:
                case 2000000:
                case 2000001:
                    isRight = true;
                default:
                    break;
            }
        }
        if (!isRight) {
            throw new NetworkException();
        }

        return null;
    }
}
