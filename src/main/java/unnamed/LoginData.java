/*
 * Builds the login request body. Name and password always appear, as empty strings when null, and
 * encrypt and loginFrom are always written. Captcha and the extra object appear only when set.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求数据
 */
public final class LoginData implements JsonProvider {
	public String userName;
	public String password;
	/**
	 * Minus one marks encrypt as unset, and toJson then sends 0 in its place.
	 */
	public int encrypt = -1;
	public int loginFrom;
	public String captcha;
	public JSONObject extra;

	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			if (userName != null) {
				json.put("name", userName);
			} else {
				json.put("name", "");
			}

			if (password != null) {
				json.put("password", password);
			} else {
				json.put("password", "");
			}

			// Both branches write the field's own value, so loginFrom is always sent as set, and
			// as 0 when it was never assigned.
			if (loginFrom != 1) {
				json.put("loginFrom", loginFrom);
			} else {
				json.put("loginFrom", 1);
			}
			if (encrypt != -1) {
				json.put("encrypt", encrypt);
			} else {
				json.put("encrypt", 0);
			}
			if(StringUtil.isNotBlank(captcha)) {
				json.put("captcha", this.captcha);
			}

			if(extra != null) {
				// The extra object goes under the key ex; defaultExtras builds a ready-made one.
				json.put("ex", this.extra);
			}
		} catch (Exception e) {
		}
		return json;
	}
	
	/**
	 * Returns a fresh object holding synRegBA set to true, for use as the extra field.
	 */
	public static JSONObject defaultExtras() {
		JSONObject ex = null;
		try {
			ex = new JSONObject();
			ex.put("synRegBA", true);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		return ex;
	}
}
