/*
 * Builds the poll request body from upSmsCode and uniqueIdentifier. Both start as empty strings,
 * and pollSmsCode copies them from UpSmsCodeInfo before each request.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpSmsLoginData implements JsonProvider {

    public String upSmsCode= "";
    public String uniqueIdentifier ="";


    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("upSmsCode", upSmsCode);
            json.put("uniqueIdentifier", uniqueIdentifier);

        } catch (JSONException e) {
        }
        return json;
    }

}
