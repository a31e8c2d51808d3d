package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.net.model.ResultState;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserNameOperation extends UserCenterOperation {
	@Override
	protected final Bundle parseUserCenterBundle(ApiResponse apiResponse) throws ResponseException {
		Bundle bundle = new Bundle();
		ResultState state = new ResultState();
		state.code = apiResponse.getCode();
		state.msg = apiResponse.getMessage();
		if (!apiResponse.isSuccess())
			throw new ResponseException("UpdateUserNameOperation error, code : "
					+ apiResponse.getCode() + ", msg : " + apiResponse.getMessage());
		try {
			// The combined data is keyed by request type minus one, as a string; for instance, a
			// type of 2 would be read from key "1".
			JSONObject nameResult = new JSONObject(apiResponse.data.toString()).optJSONObject(
					String.valueOf(CombineRequestBuilder.CombineRequestType.USER_NAME - 1));
			if (nameResult == null)
				throw new ResponseException("UpdateUserNameOperation error, no msg");
			ApiResponse nameResponse = new ApiResponse(nameResult.toString());
			state.code = nameResponse.getCode();
			state.msg = nameResponse.getMessage();
		} catch (JSONException e) {
			// Malformed data is logged and rethrown as a ResponseException, so callers handle a
			// single exception type.
			Logger.error(e);
			throw new ResponseException("UpdateUserNameOperation error, JSONException\uff1a"
					+ e.getMessage());
		}
		bundle.putParcelable("result_state_info", state);
		return bundle;
	}
}
