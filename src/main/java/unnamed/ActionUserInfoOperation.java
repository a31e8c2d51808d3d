/*
 * Turns a user-center API response into a Bundle that holds its code and message as a ResultState
 * under "result_state_info". A failed response throws instead, so callers only receive the bundle
 * on success.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.net.model.ResultState;

public final class ActionUserInfoOperation extends UserCenterOperation {
	@Override
	protected final Bundle parseUserCenterBundle(ApiResponse apiResponse) throws ResponseException {
		Bundle bundle = new Bundle();
		ResultState state = new ResultState();
		state.code = apiResponse.getCode();
		state.msg = apiResponse.getMessage();
		bundle.putParcelable("result_state_info", state);
		if (!apiResponse.isSuccess())
			throw new ResponseException("GetActionUserInfoOperation get error:"
					 + apiResponse.getCode());
		return bundle;
	}
}
