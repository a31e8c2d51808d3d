/*
 * Posts a reply to a thread from the Submit parcelable stored under "forum_submit" and returns the
 * created Post. execute builds the envelope data from the target, thread id, message and captcha
 * fields, then passes the reply body to the inherited parseResponse. parseResult does not throw;
 * it reports failure through the "errorCode" and "errorMessage" keys and carries the captchaKey on
 * both paths.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ForumPostReplyOperation extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {

        String path = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, path, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();
        RequestEnvelope requestEnvelope = RequestHelper.getClientParams(context);
        try {
            Submit parcelable = (Submit) request.getParcelable("forum_submit");
            JSONObject data = new JSONObject();
            int gameId = parcelable.gameId;
            if (gameId != 0) {
                data.put("gameId", gameId);
            } else {
                // Unlike gameId, tid and content, the fallback fid comes from the request's own
                // "fid" value, not from the Submit.
                int fid = request.getInt("fid");
                data.put("fid", fid);
            }
            // tid is always sent, with no check that it is positive.
            data.put("tid", parcelable.tid);
            data.put("message", parcelable.content);

            String str = parcelable.captchaKey;

            // An empty captcha key or code is left out of the data.
            if (!TextUtils.isEmpty(str)) {
                data.put("captchaKey", str);
            }

            String verify = parcelable.verificationCode;

            if (!TextUtils.isEmpty(verify)) {
                data.put("captcha", verify);
            }

            requestEnvelope.setData(data);
            // page params
            requestEnvelope.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (Exception e) {
            Logger.warn(e);
        }
        cacheableRequest.setBody(requestEnvelope.toString());
        NetworkResult.ResultData response = cacheableRequest.fetch();
        return parseResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {

        Bundle dataBundle = new Bundle();
        if (response.isSuccess()) {

            JSONObject json = (JSONObject) response.data;
            if (json != null) {
                Post result = Post.parse(json);
                dataBundle.putParcelable("post", result);
                // optString gives an empty string when the key is missing, so "captchaKey" is
                // always present on success, possibly empty.
                dataBundle.putString("captchaKey", json.optString("captchaKey"));
            }

        } else {
            if (response.data != null) {
                JSONObject json = (JSONObject) response.data;
                dataBundle.putString("captchaKey", json.optString("captchaKey"));
            }

            // Failure codes and messages are returned as data rather than thrown, so the caller
            // must check for "errorCode".
            dataBundle.putInt("errorCode", response.getCode());
            dataBundle.putString("errorMessage", response.getMessage());
        }
        return dataBundle;
    }

}
