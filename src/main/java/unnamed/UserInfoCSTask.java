/*
 * Combined request task for the CS part of a user's home page info. parseResponse throws on
 * failure and otherwise passes on the reply's JSON data as a string under the key that the load
 * callbacks parse.
 */
package unnamed;

import android.os.Bundle;

import org.json.JSONObject;

public final class UserInfoCSTask extends CombineRequestTask {
    public UserInfoCSTask(long ucid) {
        // The second argument to the parent constructor is 1, while UserInfoSNSTask passes 5.
        super(CombineRequestBuilder.buildUserInfoCs(ucid), 1);
    }

    @Override
    protected final Bundle parseResponse(ApiResponse response) throws ResponseException {
        Bundle data = new Bundle();
        if(!response.isSuccess()) {
            throw new ResponseException("getUserInfoCSTask get error:" + response.getCode());
        } else {
            data.putString("user_home_page_info_string", ((JSONObject)response.data).toString());
            return data;
        }
    }
}
