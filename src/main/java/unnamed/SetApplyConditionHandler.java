/*
 * Saves the application condition and assign type for a scene and returns a GuildGiftInfo built
 * from the server's answer. execute reads the condition key, which holds JSON text, and parses it
 * back into an object. The condition then travels as nested JSON rather than a quoted string.
 * parseResult builds its result through GuildGiftInfo.buildNoticeList, the same path
 * GiftNoticeHandler uses.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetApplyConditionHandler extends BaseRequestOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest requestFacade = new CacheableRequest(context, url, request);
        requestFacade.prepare();
        requestFacade.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        // 请求参数
        try {
            JSONObject params = new JSONObject();

            params.put("sceneId", request.getString("sceneId"));
            params.put("assignType", request.getInt("assignType"));

            // The condition text is turned back into an object before it is put, so the server
            // sees nested JSON beside sceneId and assignType.
            params.put("condition", ToastUtil.parseJsonObject(request.getString("condition")));

            envelope.setData(params);
        } catch (JSONException e) {
            // A JSONException is logged and the body is sent without the data object.
            Logger.error(e);
        }

        // 设置请求body
        requestFacade.setBody(envelope.toString());

        return parseResponse(request, requestFacade.fetch().body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        }
        // The data object goes to buildNoticeList as it is, null included; a null result leaves
        // the Bundle without the data key.
        JSONObject dataObj = (JSONObject) apiResponse.data;
        GuildGiftInfo guildGiftInfo = GuildGiftInfo.buildNoticeList(dataObj);
        if (guildGiftInfo != null) {
            bundle.putParcelable("data", guildGiftInfo);
        }
        return bundle;
    }
}
