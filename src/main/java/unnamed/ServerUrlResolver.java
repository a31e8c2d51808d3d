/*
 * Picks the server address for a service name. The part before the first dot selects a host from
 * AccountGlobals.sharedParams; otherwise the shared base URL set by setBaseUrl is used.
 */
package unnamed;

/**
 * SDKServer服务地址输出器
 */
public final class ServerUrlResolver {
	private static String baseUrl = null;
	
	public static String getBaseUrl() {
		return baseUrl;
	} 
	
	public static void setBaseUrl(String newBaseUrl) {
		if(!StringUtil.isEmpty(newBaseUrl)) {
			baseUrl = "http://" + newBaseUrl + "/account/client";
		}
	}

	public static String resolveUrl(String service) {
		String url = null;
		if(service != null && service.length() > 0) {
			int dot = service.indexOf(".");
			// A name without a dot has no prefix, so it always falls back to the base URL, which
			// is null until set.
			String serverName = dot < 0 ? null : service.substring(0,dot);
			String serverUrl = serverName == null ? null : AccountGlobals.sharedParams.get(serverName);
			if(StringUtil.isNotBlank(serverUrl)) {
				url = "http://"+ serverUrl;
			} else {
				url = baseUrl;
			}
		}
		return url;
	}
	
}
