/*
 * Fetches the detail of one army group. execute copies guildId, groupId and type from the Request
 * into a JSON body and hands it to the base class to send. parseResult turns a successful
 * ApiResponse into a Bundle holding the parsed detail under "groupInfo"; a failed response becomes
 * a RequestException carrying the server message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupInfoDetail;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class ArmyGroupDetailRequest extends BaseRequestOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("guildId", request.getLong("guildId"));
            jSONObject.put("groupId", request.getLong("groupId"));
            jSONObject.put("type", request.getInt("type"));
        } catch (Exception e) {
            Logger.error(e);
        }
        return super.executeRequest(context, request, jSONObject);
    }

    @Override
    protected final Bundle parseResult(ApiResponse apiResponse) throws RequestException {
        Bundle bundle = new Bundle();
        if (apiResponse.isSuccess()) {
            bundle.putParcelable("groupInfo", ArmyGroupInfoDetail.parser((JSONObject) apiResponse.data));
        }
        // The success check is repeated, so any non-success response skips the return and reaches
        // the throw below.
        if (apiResponse.isSuccess()) {
            return bundle;
        }
        throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
    }
}
