/*
 * Checks whether a user holds the president role in a guild. execute sends the guild id and user
 * id given to the constructor, and the base class's handleRequest receives the raw body.
 * parseResponse then records an is_president flag derived from the returned role list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PresidentRoleRequest extends BaseRequestTask {
    private final long guildId;
    private final long ucid;

    /**
     * Both ids are fixed at construction; execute uses these fields, not values stored on the
     * Request.
     */
    public PresidentRoleRequest(long guildId, long ucid) {
        this.guildId = guildId;
        this.ucid = ucid;
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException, NetworkException {
        String requestPath = RequestHelper.buildUrlForService(2, request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, requestPath, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope envelope = RequestHelper.getClientParams(context);

        JSONObject data = new JSONObject();
        try {
            data.put("guildId", guildId);
            data.put("ucid", ucid);
            envelope.setData(data);
        } catch (Exception e) {
            Logger.error(e);
        }

        cacheableRequest.setBody(envelope.toString());
        return handleRequest(request, cacheableRequest.fetch().body);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse apiResponse) throws RequestException {
        if (!apiResponse.isSuccess()) {
            throw new RequestException(apiResponse.getMessage(), apiResponse.getCode());
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("code", apiResponse.getCode());
            bundle.putString("msg", apiResponse.getMessage());
            JSONObject jsonObject = (JSONObject) apiResponse.data;
            if (jsonObject != null) {
                putPresidentFlag(bundle, jsonObject);
            }
            return bundle;
        }
    }

    @Override
    protected final void fillRequest(Request request) {
        // Only the path is set here; unlike the cached requests, no cache settings are made.
        request.setRequestPath("/api/guild.member.listRoleTypes");
    }

    private static void putPresidentFlag(Bundle bundle, JSONObject jsonObject) {
        boolean isPresident = false;
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            // A missing list gives a zero-length array, and so a false flag.
            int i = jsonArray != null ? jsonArray.length() : 0;
            int[] roleTypes = new int[i];
            if (i > 0) {
                for (int index = 0; index < i; index++) {
                    // optInt turns a non-numeric entry into 0, which never matches the president
                    // role.
                    roleTypes[index] = jsonArray.optInt(index);
                }
            }
            // role type 9 marks the president
            int length = roleTypes.length;
            i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (roleTypes[i] == 9) {
                    isPresident = true;
                    break;
                } else {
                    i++;
                }
            }
            // The flag is written only when the data object exists. With null data the bundle has
            // code and msg but no is_president key.
            bundle.putBoolean("is_president", isPresident);
            return;
        }
    }
}
