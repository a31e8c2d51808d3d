package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.net.model.ResultState;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadAvatarOperation extends UserCenterOperation {
    @Override
    protected final Bundle parseUserCenterBundle(ApiResponse response) throws NetworkException {
        Bundle ret = new Bundle();
        ResultState resultState = new ResultState();
        resultState.code = response.getCode();
        resultState.msg = response.getMessage();
        if (!response.isSuccess()) {
            // The message text says UploadAvatarOperation, so searching logs for the update-name
            // operation will not find it.
            throw new NetworkException("UploadAvatarOperation error, code : " + response.getCode() + ", msg : " + response.getMessage());
        }
        try {
            // The sub-result sits under the UPDATE_USER_NAME code minus one, matching the
            // combined-request key scheme.
            JSONObject item = new JSONObject(response.data.toString()).optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.UPDATE_USER_NAME - 1));
            if (item == null) {
                throw new NetworkException("UpdateUserNameOperation error, no msg");
            }
            ApiResponse innerResponse = new ApiResponse(item.toString());
            // The outer code and message are overwritten, so the returned state reflects only the
            // name update.
            resultState.code = innerResponse.getCode();
            resultState.msg = innerResponse.getMessage();
            ret.putParcelable("result_state_info", resultState);
            return ret;
        } catch (JSONException e) {
            Logger.logException(e);
            throw new NetworkException("UpdateUserNameOperation error, JSONException：" + e.getMessage());
        }
    }
}
