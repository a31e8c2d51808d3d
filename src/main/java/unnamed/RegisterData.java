/*
 * Builds the registration body. Password, mobile, email, name and nickName are always present,
 * each as an empty string when null. Encrypt is always written, and captcha only when it is not
 * blank.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 注册请求数据
 */
public final class RegisterData implements JsonProvider {
	public String password;
	/**
	 * Minus one means unset, and toJson sends 0 instead.
	 */
	public int encrypt = -1;
	public String mobile;
	public String email;
	public String name;
	public String nickName;
	public String captcha;
	
	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try {
			if(password != null) {
				json.put("password", password);
			} else {
				json.put("password", "");
			}
			
			if(mobile != null) {
				json.put("mobile", mobile);
			} else {
				json.put("mobile", "");
			}
			
			if(email != null) {
				json.put("email", email);
			} else {
				json.put("email", "");
			}
			
			if(name != null) {
				json.put("name", name);
			} else {
				json.put("name", "");
			}
			
			if(this.nickName != null) {
				json.put("nickName", this.nickName);
			} else {
				json.put("nickName", "");
			}
			if(encrypt != -1) {
				json.put("encrypt", encrypt);
			} else {
				json.put("encrypt", 0);
			}
			if(StringUtil.isNotBlank(captcha)) {
				json.put("captcha", this.captcha);
			} 
		} catch(Exception e) {
			LogUtil.warn("RegisterData", "toJsonObject", "");
		}
		
		return json;
	}
}
