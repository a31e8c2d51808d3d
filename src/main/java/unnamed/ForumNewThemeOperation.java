/*
 * Submits a new forum thread, with an optional poll, from the Submit parcelable stored under
 * "forum_submit", and returns the created Theme. execute copies the target, title, body, captcha
 * fields and vote settings into the envelope data, adds paging, then logs and sends it.
 * parseResult never throws; it reports failure through the "errorCode" and "errorMessage" keys.
 * Any captchaKey the server returns is passed back on both the success and failure paths.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.model.pojo.SendVoteInfo;
import cn.brivovia.gamemanager.forum.model.pojo.Submit;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ForumNewThemeOperation extends BaseRequestOperation {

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
            // A non-zero gameId takes the place of fid; fid is sent only when gameId is 0.
            if (gameId != 0) {
                data.put("gameId", gameId);
            } else {
                int fid = parcelable.fid;
                data.put("fid", fid);
            }
            // tid is added only when it is positive.
            if (parcelable.tid > 0) {
                data.put("tid", parcelable.tid);
            }
            data.put("subject", parcelable.title);
            data.put("message", parcelable.content);

            // The captcha key and the typed code are each sent only when non-empty.
            String str = parcelable.captchaKey;
            if (!TextUtils.isEmpty(str)) {
                data.put("captchaKey", str);
            }

            String verify = parcelable.verificationCode;
            if (!TextUtils.isEmpty(verify)) {
                data.put("captcha", verify);
            }

            // 添加投票内容到post中
            SendVoteInfo voteInfo = parcelable.sendVoteInfo;
            if (voteInfo != null) {
                // The options string is parsed into a JSONArray so it is sent as an array, not as
                // a quoted string; a malformed string throws and is caught below.
                String voteJsonArray = voteInfo.getSendVoteOptionString();
                if (!TextUtils.isEmpty(voteJsonArray)) {
                    data.put("voteOption", new JSONArray(voteJsonArray));
                }
                int voteDays = voteInfo.voteDays;
                if (voteDays != 0) {
                    data.put("voteDays", voteDays);
                }
                int voteMulti = voteInfo.voteMulti;
                // voteMulti is gated on voteDays rather than on its own value, so it is sent only
                // alongside a non-zero voteDays.
                if (voteDays != 0) {
                    data.put("voteMulti", voteMulti);
                }

            }

            requestEnvelope.setData(data);
            // page params
            requestEnvelope.setPagination(request.getInt("page"), request.getInt("size"), "");
        } catch (Exception e) {
            Logger.warn(e);
        }
        cacheableRequest.setBody(requestEnvelope.toString());
        Logger.debug("ForumNewThemeOperation post:" + requestEnvelope.toString());
        NetworkResult.ResultData response = cacheableRequest.fetch();
        Logger.debug("ForumNewThemeOperation response:" + response.body);
        return parseResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) {
        Bundle dataBundle = new Bundle();
        if (response.isSuccess()) {
            // Null data leaves the Bundle without a theme or captchaKey.
            JSONObject json = (JSONObject) response.data;

            if (json != null) {
                Theme theme = Theme.parse(json);
                dataBundle.putParcelable("theme", theme);
                String captchaKey = json.optString("captchaKey");
                if (!TextUtils.isEmpty(captchaKey)) {
                    dataBundle.putString("captchaKey", captchaKey);
                }
            }

        } else {
            // On failure the server may still supply a fresh captchaKey, which is passed on so the
            // caller can retry the captcha.
            if (response.data != null) {
                JSONObject json = (JSONObject) response.data;
                String captchaKey = json.optString("captchaKey");
                if (!TextUtils.isEmpty(captchaKey)) {
                    dataBundle.putString("captchaKey", captchaKey);
                }
            }

            dataBundle.putInt("errorCode", response.getCode());
            dataBundle.putString("errorMessage", response.getMessage());
        }
        return dataBundle;
    }

}
