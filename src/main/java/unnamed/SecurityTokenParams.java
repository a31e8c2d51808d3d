/*
 * Builds a request body holding only the cached security token, which is an empty string when none
 * is cached.
 */
package unnamed;

import org.json.JSONObject;

final class SecurityTokenParams implements JsonProvider {
    SecurityTokenParams() {
    }

    @Override
    public final JSONObject toJson() {
        JSONObject params = new JSONObject();
        ToastUtil.put(params, "securityToken", PhoneBindHelper.getSecurityToken());
        return params;
    }
}
