/*
 * Loads a group's basic info together with one member's record in a single batched call and turns
 * the combined result into a GroupInfo. execute stores the raw response text in json before
 * handing it to the base class's parseResponse. parseResult reads that text back on failure to
 * look for a more specific error state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupBasicInfoRequest extends BaseGroupRequest {
    /**
     * Raw body of the last response. It is set in execute before parsing starts and read only by
     * parseResult when the call fails.
     */
    private String json;

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, NetworkException {
        String requestPath = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest request2 = new CacheableRequest(context, requestPath, request);
        request2.prepare();
        request2.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);
        JSONArray jsonArray = new JSONArray();

        try {
            // The installed app's version code goes into the client part of the envelope, for this
            // request only.
            envelope.putClientExtra("versionCode", InstalledPackageHelper.getVersionCodeString(context));

            JSONObject reqData = new JSONObject();
            reqData.put("id", request.getLong("groupId"));
            reqData.put("type", request.getInt("type"));
            reqData.put("canSearchHidden", 0);

            JSONObject item = RequestHelper.buildRequestBody("im_group_info_callback", "group.basic.get", reqData, null);
            jsonArray.put(item);

            JSONObject memberData = new JSONObject();
            memberData.put("groupId", request.getLong("groupId"));
            memberData.put("ucid", request.getLong("ucid"));

            // The two sub-requests carry distinct callback names inside one data array.
            item = RequestHelper.buildRequestBody("im_member_info_callback", "group.member.get", memberData, null);
            jsonArray.put(item);
            
            envelope.setDataArray(jsonArray);
        } catch (Exception e) {
            Logger.error(e);
        }

        Logger.verbose(envelope.toString(), new Object[0]);
        request2.setBody(envelope.toString());
        NetworkResult.ResultData data = request2.fetch();
        json = data.body;
        Logger.verbose("result:" + data.body, new Object[0]);
        return parseResponse(request, data.body);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle;
        if (!apiResponse.isSuccess()) {
            Pair<Integer, String> result = null;
            try {
                result = GroupInfo.parseGroupInfoState(new JSONObject(json));
            } catch (JSONException e) {
            }

            // A state code above zero takes precedence over the envelope's own code. For example,
            // a parsed state (3, "msg") is thrown as RequestException("msg", 3). A missing state,
            // unparsable json or a code of 0 falls back to the envelope's message and code.
            if (result != null && result.first.intValue() > 0) {
                throw new RequestException(result.second, result.first.intValue());
            } else {
                throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
            }
        } else {
            bundle = new Bundle();
            JSONObject data = (JSONObject) apiResponse.data;
            if (data != null) {
                // Null data gives an empty bundle instead of an error.
                bundle.putParcelable("common_group_info", GroupInfo.parseCombineData(data));
            }
            return bundle;
        }
    }
}
