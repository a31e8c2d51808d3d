/*
 * Builds the JSON request envelope: toString stamps an id from the current time and adds the data
 * object and the client parameters. The client parameters object is static, so each new body
 * resets the one shared instance, and the extended-parameter flag chosen at construction is
 * applied only when toString runs.
 */
package unnamed;

import org.json.JSONObject;

public final class SdkRequestBody {
    /**
     * Shared by all instances; created on first use and reset by each later constructor.
     */
    private static ClientParams clientParams;
    private String requestName;
    private boolean withExParams;
    JSONObject data;
    private long timestamp;


    public SdkRequestBody(String request, boolean z) {
        withExParams = z;
        if (clientParams == null) {
            clientParams = new ClientParams();
        } else {
            clientParams.reset();
        }
        requestName = request;
    }

    public SdkRequestBody(String request) {
        withExParams = false;
        if (clientParams == null) {
            clientParams = new ClientParams();
        } else {
            clientParams.reset();
        }
        requestName = request;
    }

    public final void setData(final JsonProvider jsonProvider) {
        if (jsonProvider != null)

            data = jsonProvider.toJson();
    }

    @Override
    public final String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is the send time in milliseconds, taken afresh on every toString call.
            timestamp = System.currentTimeMillis();
            jsonObject.put("id", timestamp);
            if (data != null) {
                jsonObject.put("data", data);
            } else jsonObject.put("data", "");
            if (clientParams != null) {
                clientParams.genExParams(withExParams);
                jsonObject.put("client", clientParams.toJsonObject());
            } else {
                jsonObject.put("client", "");
            }
        } catch (Exception ex) {
            LogUtil.error("RequestParams", "toString", ex.getMessage());
        }
        return jsonObject.toString();
    }
}
