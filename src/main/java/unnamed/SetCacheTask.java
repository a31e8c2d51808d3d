/*
 * Stores a key and value from JS in KeyValueCache, converting maxAge from milliseconds to seconds.
 */
package unnamed;

import org.json.JSONObject;

public final class SetCacheTask implements Runnable {

	final JSONObject params;
	
	public SetCacheTask(JSONObject params) {
		this.params = params;
	}
	
	@Override
	public final void run() {

		KeyValueCache cache = KeyValueCache.getInstance();

		try {
			String key = params.has("key") ? params.getString("key") : null;
			String value = params.has("value") ? params.getString("value") : null;
			long maxAge = params.has("maxAge") ? params.getLong("maxAge") : 0;
			
			// A missing key or value stores nothing; a missing maxAge passes 0.
			if (key == null || value == null) 
				return;
			
			// Integer division truncates: maxAge 90500 becomes 90.
			cache.put(key, value, (int) (maxAge / 1000), true);

		} catch (Exception e) {
			// Any failure, including a non-numeric maxAge, is only logged.
			Logger.d("%s setCache failed: %s", "JSBridge#", e);
		}
	}
}
