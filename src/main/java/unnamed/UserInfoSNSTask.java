/*
 * Combined request task for the SNS part of a user's home page info, built from the user id and
 * the recommendation size. It differs from UserInfoCSTask in the number it passes to its parent
 * and in turning caching off.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import org.json.JSONObject;

public final class UserInfoSNSTask extends CombineRequestTask {
    @Override
    protected final void fillRequest(Request request) {
        // The parent's setup runs first so that turning caching off afterwards is not overridden.
        super.fillRequest(request);
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    public UserInfoSNSTask(long ucid, int recommendSize) {
        super(CombineRequestBuilder.buildUserInfoSns(ucid, recommendSize), 5);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ResponseException {
        Bundle data = new Bundle();
        if(!response.isSuccess()) {
            throw new ResponseException("getUserInfoSNSTask get error:" + response.getCode());
        } else {
            data.putString("user_home_page_info_string", ((JSONObject)response.data).toString());
            return data;
        }
    }
}
