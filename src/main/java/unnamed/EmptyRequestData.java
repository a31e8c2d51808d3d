/*
 * Supplies no request body at all, because toJson returns null rather than an empty object.
 */
package unnamed;

import org.json.JSONObject;

public final class EmptyRequestData implements JsonProvider {
	@Override
	public JSONObject toJson() {
		return null;
	}
}
