/*
 * Builds the SMS code request body. Mobile is always present, as an empty string when null, and
 * captcha is added only when it is not blank.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 短信请求数据
 */
public final class SmsCodeData implements JsonProvider {
	public String mobile;
	public String captcha;
	
	@Override
	public final JSONObject toJson() {		
		JSONObject json = new JSONObject();
		
		try {
			if(mobile != null) {
				json.put("mobile", mobile);
			} else {
				json.put("mobile", "");
			}
			if(StringUtil.isNotBlank(captcha)) {
				json.put("captcha", this.captcha);
			}
		} catch(Exception e) {}
		
		return json;
	}
}
