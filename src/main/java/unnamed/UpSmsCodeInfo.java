/*
 * Reads the server's upstream SMS reply: the SMS code and unique identifier, plus three carrier
 * name strings stored under keys 0, 1 and 2 in a fixed order. A null object leaves both strings
 * empty and the map empty but not null.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 上行短信参数
 */
public final class UpSmsCodeInfo{
	private final String upSmsCodeKey = "upSmsCode";
	private final String uniqueIdKey = "uniqueIdentifier";
	private final String cmccKey = "cmccIsp";
	private final String unicomKey = "unicomIsp";
	private final String telecomKey = "telecomIsp";
	public String upSmsCode = "";
	public String uniqueIdentifier = "";
	public HashMap<Integer,String> ispNames = null;
	
	public UpSmsCodeInfo(JSONObject jsonObj){
		ispNames = new HashMap<Integer,String>();
		if (jsonObj != null){
			
			// optString gives an empty string for missing keys, so the fields are never null after
			// parsing.
			upSmsCode = jsonObj.optString(upSmsCodeKey);
			uniqueIdentifier = jsonObj.optString(uniqueIdKey);
			ispNames.put(0, jsonObj.optString(cmccKey));
			ispNames.put(1, jsonObj.optString(unicomKey));
			ispNames.put(2, jsonObj.optString(telecomKey));
		}
	}
}
