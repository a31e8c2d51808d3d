/*
 * Builds the check-in result from a combined user-center response. The sub-response under the
 * check-in key supplies the ResultState code and message, and the whole data object is parsed into
 * CheckInCombineInfo. It runs as the last step of UserCenterOperation.parseCombine, after any
 * follow sync.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckInCombineInfo;
import cn.brivovia.library.network.net.model.ResultState;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckInOperation extends UserCenterOperation {

    @Override
    protected final Bundle parseUserCenterBundle(ApiResponse response) throws ResponseException {
        Bundle resultData = new Bundle();
        ResultState resultState = new ResultState();
        // Starts from the outer code and message; on success the check-in sub-response overwrites
        // both.
        resultState.code = response.getCode();
        resultState.msg = response.getMessage();

        if (response.isSuccess()) {
            try {
                JSONObject dataJson = new JSONObject(response.data.toString());
                // 检查签到结果
                JSONObject checkinObj = dataJson.optJSONObject(String.valueOf(CombineRequestBuilder.CombineRequestType.CHECK_IN - 1));
                if (checkinObj == null) {
                    throw new ResponseException("CheckInOperation error, checkInObject is null");
                }
                ApiResponse subResponse = new ApiResponse(checkinObj.toString());
                resultState.code = subResponse.getCode();
                resultState.msg = subResponse.getMessage();

                CheckInCombineInfo info = CheckInCombineInfo.parse(dataJson);
                resultData.putParcelable("checkin_info", info);
            } catch (JSONException e) {
                Logger.error(e);
                throw new ResponseException("CheckInOperation error, JSONException：" + e.getMessage());
            }
        } else {
            // A failed outer response throws here rather than returning its state.
            throw new ResponseException("CheckInOperation error, code : " + response.getCode() + ", msg : " + response.getMessage());
        }
        resultData.putParcelable("result_state_info", resultState);

        return resultData;
    }
}
