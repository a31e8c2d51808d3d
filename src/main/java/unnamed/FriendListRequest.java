/*
 * Posts a friend list request whose data object is parsed from the request's "param_json" string.
 * On success parseResult returns a Bundle with the code, the message and, when the reply carries
 * data, a parcelable "friendList" from FriendInfo.parseArray; otherwise it throws RequestException
 * with the server message and code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

import java.util.ArrayList;

public final class FriendListRequest extends BaseRequestOperation {
    public FriendListRequest() {
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ResponseException {
        Bundle response;
        String url = RequestHelper.buildUrlForService(3, request.getRequestPath());
        CacheableRequest httpRequest = new CacheableRequest(context, url, request);
        httpRequest.prepare();
        httpRequest.configure();
        RequestEnvelope reqenv = RequestHelper.getClientParams(context);
        try {
            JSONObject param = new JSONObject(request.getString("param_json"));
            reqenv.setData(param);
            Logger.debug(param.toString(), new Object[0]);
        } catch(Exception e) {
            Logger.error(e);
        }
        httpRequest.setBody(reqenv.toString());
        response = this.parseResponse(request, httpRequest.fetch().body);
        return response;
    }

    @Override
    protected final Bundle parseResult(ApiResponse response) throws RequestException {
        Bundle bundle = new Bundle();
        if(response.isSuccess()) {
            JSONObject data = (JSONObject)response.data;
            bundle.putLong("code", response.getCode());
            bundle.putString("msg", response.getMessage());
            // friendList is absent when data is null, so readers must allow for a missing key.
            if(data != null) {
                ArrayList friendList = FriendInfo.parseArray(data);
                bundle.putParcelableArrayList("friendList", friendList);
            }
        }

        // The Bundle filled above is returned only on success.
        if(!response.isSuccess()) {
            throw new RequestException(response.getMessage(), response.getCode());
        }

        return bundle;
    }
}
