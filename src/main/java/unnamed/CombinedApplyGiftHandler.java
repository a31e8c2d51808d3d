/*
 * Applies for a gift and fetches the guild info in one combined request. That keeps the guild's
 * contribution at hand when the application is refused with ERROR_CONTRIBUTION_OVERFLOW. execute
 * packs two sub-calls, each tagged with a callback key, into the envelope's data array and passes
 * serial mode in the option. The answer is one data object keyed by those tags. parseResult checks
 * the outer response, then decodes the apply entry as its own ApiResponse. Success yields the
 * consume and assign fields, the overflow code falls back to the guild entry's contribution, and
 * any other code is thrown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从公会礼包处申请礼包，接口合并；使用接口：
 * guild.storage.gift.applyGift
 * guild.basic.getMyGuildInfo
 *
 */
public final class CombinedApplyGiftHandler extends BaseRequestOperation {

    /**
     * The apply sub-call's response code that makes parseResult read contribution from the guild
     * entry instead of throwing.
     */
    private static final int ERROR_CONTRIBUTION_OVERFLOW = 5002665;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest requestFacade = new CacheableRequest(context, url, request);
        requestFacade.prepare();
        requestFacade.configure();
        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        // 构建dataArray
        JSONArray dataArray = new JSONArray();
        // 构建请求参数
        try {
            JSONObject params = new JSONObject();
            params.put("sceneId", request.getString("sceneId"));
            params.put("applyCount", request.getInt("applyCount"));
            // 参数合并接口对应参数
            dataArray.put(RequestHelper.buildRequestBody("call_back_apply_gift", "guild.storage.gift.applyGift", params, null));
            // 获取公会信息
            dataArray.put(RequestHelper.buildRequestBody("call_back_guild_info", "guild.basic.getMyGuildInfo", new JSONObject(), null));

            // The tags call_back_apply_gift and call_back_guild_info given to buildRequestBody are
            // the keys parseResult looks up, so both sides must change together. The guild call,
            // with an empty parameter object, is always included after the apply call, and serial
            // mode is set through setOption right after.
            envelope.setDataArray(dataArray);
            // 参数合并接口对应参数
            envelope.setOption(CombineRequestInfo.getCombineModeObject("serial"));
        } catch (JSONException e) {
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

        JSONObject dataObj = (JSONObject) apiResponse.data;
        if (dataObj != null) {
            JSONObject applyCodeObj = dataObj.optJSONObject("call_back_apply_gift");
            // If the apply entry is absent the Bundle is returned empty without an error.
            if (applyCodeObj != null) {
                // Each entry is re-wrapped as a full ApiResponse from its JSON text so that its
                // own success flag and code can be checked.
                ApiResponse apiResponse1 = new ApiResponse(applyCodeObj.toString());
                if (apiResponse1.isSuccess()) {
                    JSONObject dataObj1 = (JSONObject) apiResponse1.data;
                    // optInt yields 0 for any of these three fields that is missing.
                    bundle.putInt("consumeType", dataObj1.optInt("consumeType"));
                    bundle.putInt("consumePrice", dataObj1.optInt("consumePrice"));
                    bundle.putInt("assignType", dataObj1.optInt("assignType"));

                } else if(apiResponse1.getCode() == ERROR_CONTRIBUTION_OVERFLOW) {
                        // Only this code is recovered from; the Bundle then carries contribution
                        // instead of the consume and assign fields.
                        JSONObject guildInfoObj = dataObj.optJSONObject("call_back_guild_info");
                        // If the guild entry is absent, the overflow case returns an empty Bundle.
                        if (guildInfoObj != null) {
                            ApiResponse apiResponse2 = new ApiResponse(guildInfoObj.toString());
                            if (apiResponse2.isSuccess()) {
                                GuildInfo guildInfo = GuildInfo.parse((JSONObject)apiResponse2.data);
                                bundle.putInt("contribution", guildInfo.contribution);
                            } else {
                                // When the guild call also failed, the apply call's message and
                                // code are thrown, not the guild call's, so the caller still sees
                                // the apply refusal.
                                throw new RequestException(apiResponse1.getMessage(), apiResponse1.getCode());
                            }
                        }

                } else {
                    // Any other apply failure is thrown with the sub-call's own message and code
                    // rather than the outer response's.
                    throw new RequestException(apiResponse1.getMessage(), apiResponse1.getCode());
                }
            }

        }




        return bundle;
    }
}
