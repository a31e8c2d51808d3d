/*
 * Posts a comment to the server and turns the reply into a Bundle. execute copies fid, gameId,
 * tid, pid, message, toUcid and the captcha pair from the request into the client envelope and
 * sends it. parseResult then returns the parsed comment with tid and pid, returns the captcha key
 * and message when the server asks for a captcha, or throws.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class PublishCommentRequest extends BaseRequestOperation {
    public PublishCommentRequest() {
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String requestPath = RequestHelper.buildBaseUrl(request.getRequestPath());

        CacheableRequest cacheableRequest = new CacheableRequest(context, requestPath, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        JSONObject jsonObject = new JSONObject();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        // All eight fields are read from the request; if building the JSON throws, the error is
        // only logged and the envelope is sent without data.
        try {
            jsonObject.put("fid", request.getInt("fid"));
            jsonObject.put("gameId", request.getInt("gameId"));
            jsonObject.put("tid", request.getInt("tid"));
            jsonObject.put("pid", request.getInt("pid"));
            jsonObject.put("message", request.getString("message"));
            jsonObject.put("toUcid", request.getInt("toUcid"));
            jsonObject.put("captchaKey", request.getString("captchaKey"));
            jsonObject.put("captcha", request.getString("captcha"));
            envelope.setData(jsonObject);
        } catch (JSONException e) {
            Logger.warn(e);
        }

        cacheableRequest.setBody(envelope.toString());

        return parseResponse(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResult(final ApiResponse apiResponse) throws RequestException, NetworkException {
        Bundle bundle = new Bundle();

        // A failed reply has three outcomes: the captcha code with data returns a bundle, the
        // captcha code without data throws, and any other code throws.
        if(!apiResponse.isSuccess()) {
            // This error code means a captcha is required; its key is passed back to the caller.
            if(apiResponse.getCode() == 5000023) {
                if(apiResponse.data != null) {
                    // The data is cast directly to JSONObject; optString gives "" when the key is
                    // absent.
                    bundle.putString("captchaKey", ((JSONObject)apiResponse.data).optString("captchaKey"));
                    bundle.putString("errorMessage", apiResponse.getMessage());
                } else {
                    throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
                }
            } else {
                throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
            }

            // This bundle has no "comment" entry, only captchaKey and errorMessage, which sets it
            // apart from the success bundle.
            return bundle;
        }

        try {
            // The data is parsed from its string form, so either a JSONObject or a string holding
            // JSON works; null data throws and ends as NetworkException.
            JSONObject json = new JSONObject(apiResponse.data.toString());
            Comment comment = Comment.parse(json);
            bundle.putParcelable("comment", comment);
            // optInt gives 0 for a missing tid or pid.
            int tid = json.optInt("tid");
            int pid = json.optInt("pid");
            bundle.putInt("tid", tid);
            bundle.putInt("pid", pid);

            // With null as the default, a missing key comes back as null, which isEmpty treats as
            // absent, so no captchaKey entry is added.
            String captchaKey = json.optString("captchaKey", null);
            if (!TextUtils.isEmpty(captchaKey)) {
                bundle.putString("captchaKey", captchaKey);
            }
        } catch (Exception e) {
            // Any parse failure, including one in Comment.parse, is reported as NetworkException
            // without the original cause.
            throw new NetworkException();
        }

        return bundle;
    }
}
