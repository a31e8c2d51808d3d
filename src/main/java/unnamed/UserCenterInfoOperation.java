package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.net.model.ResultState;

/**
 * Same as ActionUserInfoOperation: the result state goes into the bundle, and failure throws with
 * the code.
 */
public final class UserCenterInfoOperation extends UserCenterOperation {
	@Override
	protected final Bundle parseUserCenterBundle(ApiResponse apiResponse) throws ResponseException {
		Bundle bundle = new Bundle();
		ResultState state = new ResultState();
		state.code = apiResponse.getCode();
		state.msg = apiResponse.getMessage();
		bundle.putParcelable("result_state_info", state);
		if (!apiResponse.isSuccess())
			throw new ResponseException("GetUserCenterInfoOperation get error:"
					  + apiResponse.getCode());
		return bundle;
	}
}
