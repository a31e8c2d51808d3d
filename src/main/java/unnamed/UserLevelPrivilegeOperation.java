/*
 * Fetches the privilege information for one user level. execute sends the level taken from the
 * Request. parseResult parses the reply data into a UserLevelPrivilegeInfo stored under
 * privilegeInfo.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserLevelPrivilegeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UserLevelPrivilegeOperation extends BaseRequestOperation {

    @Override
    public Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        String url = RequestHelper.buildBaseUrl(request.getRequestPath());
        CacheableRequest cacheableRequest = new CacheableRequest(context, url, request);
        cacheableRequest.prepare();
        cacheableRequest.configure();

        RequestEnvelope clientParams = RequestHelper.getClientParams(context);

        try {
            JSONObject body = new JSONObject();
            body.put("level", request.getInt("level"));
            clientParams.setData(body);
        } catch (Exception e) {
            Logger.log(e);
        }
        Logger.log(clientParams.toString());
        cacheableRequest.setBody(clientParams.toString());
        NetworkResult.ResultData result = cacheableRequest.fetch();
        Logger.log(result.body);
        return parseResponse(request, result.body);
    }

    @Override
    protected Bundle parseResult(ApiResponse response) throws ResponseException {
        Bundle bundle = new Bundle();
        // isSuccess decides whether the data is parsed, while the separate isSuccessStatus check
        // below decides whether to throw. When that check fails, any parsed info is dropped along
        // with the exception.
        if (response.isSuccess()) {
            JSONObject data = (JSONObject) response.data;
            // A success with no data object returns an empty Bundle without throwing, as long as
            // the status check passes.
            if (data != null) {
                UserLevelPrivilegeInfo privilegeInfo = UserLevelPrivilegeInfo.parseLevelPrivilege(data);
                bundle.putParcelable("privilegeInfo", privilegeInfo);
            }
        }
        if (!response.isSuccessStatus()) {
            throw new ResponseException();
        }
        return bundle;
    }
}
