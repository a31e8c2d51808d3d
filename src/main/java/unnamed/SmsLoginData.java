/*
 * Builds the SMS login body from mobile and smsCode, both always present and empty strings when
 * null. Captcha is added when it is not blank, and the extra object goes under the key ex when
 * set.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信登录数据
 */
public final class SmsLoginData implements JsonProvider {
	public String mobile;
	public String smsCode;
	public String captcha;
	public JSONObject extra;
	
	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			if(mobile != null) {
				json.put("mobile", mobile);
			} else {
				json.put("mobile", "");
			}
			
			if(smsCode != null) {
				json.put("smsCode", smsCode);
			} else {
				json.put("smsCode", "");
			}
			
			if(StringUtil.isNotBlank(captcha)) {
				json.put("captcha", this.captcha);
			}
			
			if(extra != null) {
				json.put("ex", this.extra);
			}

		} catch(Exception ignored) {}
		
		return json;
	}
	
	/**
	 * Returns a new object with synRegBA set to true, meant for the extra field; its content
	 * matches LoginData's version.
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
