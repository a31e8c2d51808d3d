/*
 * Builds the token request body. Token is always present, as an empty string when null, and ticket
 * is added only when it is not blank.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Token请求数据
 */
public final class TokenData implements JsonProvider  {
	
	public String token;
	public String ticket;
	
	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try {
			if(token != null) {
				json.put("token", token);
			} else {
				json.put("token", "");
			}
			if(StringUtil.isNotBlank(ticket)) {
				json.put("ticket", this.ticket);
			}
		} catch(Exception e) {}
		return json;
	}
}
