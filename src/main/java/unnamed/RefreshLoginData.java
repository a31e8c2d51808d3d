/*
 * Builds the refresh-login body with a single sid field, sent as an empty string when null; a
 * failure logs a warning.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 更新登录请求数据
 */
public final class RefreshLoginData implements JsonProvider {
	public String sid;
	
	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try {
			if(sid != null) {
				json.put("sid", sid);
			} else {
				json.put("sid", "");
			}
		} catch(Exception e) {
			LogUtil.warn("RefreshLoginData", "toJsonObject", "");
		}
		
		return json;
	}

}
