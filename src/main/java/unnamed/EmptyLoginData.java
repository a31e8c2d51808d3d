/*
 * Supplies a request body that is an empty JSON object; QuickLoginTask sends it when asking for
 * the upstream SMS code.
 */
package unnamed;

import org.json.JSONObject;

final class EmptyLoginData implements JsonProvider {
	@Override
	public JSONObject toJson() {
		return new JSONObject();
	}
}
