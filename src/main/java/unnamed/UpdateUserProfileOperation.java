package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.net.model.ResultState;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserProfileOperation extends UserCenterOperation {
	@Override
	protected final Bundle parseUserCenterBundle(ApiResponse apiResponse) throws ResponseException {
		Bundle bundle = new Bundle();
		ResultState state = new ResultState();
		state.code = apiResponse.getCode();
		state.msg = apiResponse.getMessage();
		if (!apiResponse.isSuccess())
			throw new ResponseException("UpdateUserProfileOperation error, code : "
					+ apiResponse.getCode() + ", msg : " + apiResponse.getMessage());
		try {
			JSONObject results = new JSONObject(apiResponse.data.toString());
			JSONObject profileResult = results.optJSONObject(
					String.valueOf(CombineRequestBuilder.CombineRequestType.USER_PROFILE - 1));
			// Example: if the profile result is absent and the name result carries code 5, the
			// bundle reports code 5 with the name message, and the detail result is never read.
			if (profileResult != null) {
				ApiResponse profileResponse = new ApiResponse(profileResult.toString());
				if (profileResponse.getCode() != 2000000) {
					state.code = profileResponse.getCode();
					state.msg = profileResponse.getMessage();
					bundle.putParcelable("result_state_info", state);
					return bundle;
				}
			}
			JSONObject nameResult = results.optJSONObject(
					String.valueOf(CombineRequestBuilder.CombineRequestType.USER_NAME - 1));
			if (nameResult != null) {
				ApiResponse nameResponse = new ApiResponse(nameResult.toString());
				if (nameResponse.getCode() != 2000000) {
					state.code = nameResponse.getCode();
					state.msg = nameResponse.getMessage();
					bundle.putParcelable("result_state_info", state);
					return bundle;
				}
			}
			JSONObject detailResult = results.optJSONObject(
					String.valueOf(CombineRequestBuilder.CombineRequestType.USER_DETAIL - 1));
			if (detailResult != null) {
				ApiResponse detailResponse = new ApiResponse(detailResult.toString());
				if (detailResponse.getCode() != 2000000) {
					state.code = detailResponse.getCode();
					state.msg = detailResponse.getMessage();
					bundle.putParcelable("result_state_info", state);
					return bundle;
				}
			}
			bundle.putParcelable("result_state_info", state);
		} catch (JSONException e) {
			// JSON errors are rethrown as ResponseException without being logged.
			throw new ResponseException("UpdateUserProfileOperation error, JSONException\uff1a"
					+ e.getMessage());
		}
		return bundle;
	}
}
