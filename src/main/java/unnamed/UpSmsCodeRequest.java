/*
 * Request body for each upstream-SMS bind poll, filled afresh by pollBindResult: code, identifier,
 * security token and a forceBind flag of 0 or 1.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpSmsCodeRequest implements JsonProvider {
    /**
     * The empty-string defaults mean an unset field is still written to the JSON as an empty
     * string.
     */
    public String upSmsCode = "";
    public String uniqueIdentifier = "";
    public String securityToken = "";
    public int forceBind;

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("upSmsCode", this.upSmsCode);
            json.put("uniqueIdentifier", this.uniqueIdentifier);
            json.put("securityToken", this.securityToken);
            json.put("forceBind", forceBind);
        } catch (JSONException e) {
        }
        return json;
    }
}
