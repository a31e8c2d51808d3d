/*
 * Builds the JSON body for an account-and-ticket request. Account and ticket are always present,
 * written as empty strings when null, while captcha is added only when it is not blank.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 获取账户请求数据
 */
public final class AccountTicketData implements JsonProvider {
	/** 用户标识 */
	public String account;
	
	/** 登录凭证 */
	public String ticket;
	
	/** 验证码 */
	public String captcha;
	
	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try {
			if(account != null) {
				json.put("account", account);
			} else {
				json.put("account", "");
			}
			
			if(ticket != null) {
				json.put("ticket", ticket);
			} else {
				json.put("ticket", "");
			}
			
			// A blank captcha is left out entirely rather than sent empty, unlike account and
			// ticket.
			if(StringUtil.isNotBlank(captcha)) {
				json.put("captcha", this.captcha);
			}
		} catch(Exception e) {
		}
		
		return json;
	}

}
