/*
 * Builds the system config body with a debug field sent as 1 or 0. The only public constructor
 * takes a byte it ignores.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 系统配置数据
 */
public final class SystemConfigData implements JsonProvider {
	public boolean debug = false;
	
	private SystemConfigData() {
		
	}

	public SystemConfigData(byte unused) {
		this();
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try {
			if(debug) {
				json.put("debug", 1);
			} else {
				json.put("debug", 0);
			}
			
		} catch (Exception e) {
			LogUtil.warn("SystemConfigData", "toString", "");
		}
		return json;
	}
}
