package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

import org.json.JSONObject;

/**
 * Parses the home page info from the combined response data, which must be a JSON object.
 */
public final class UserHomePageOperation extends CombineRequestOperation {
	@Override
	protected final Bundle parseCombine(ApiResponse apiResponse) throws ResponseException {
		Bundle bundle = new Bundle();
		// A failed response throws before any data is parsed.
		if (!apiResponse.isSuccess())
			throw new ResponseException("GetUserHomePageInfoOperation get error:" + apiResponse.getCode());
		bundle.putParcelable("user_home_page_info", 
				UserHomePageInfo.parse((JSONObject) apiResponse.data));
		return bundle;
	}
}
