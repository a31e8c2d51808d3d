package unnamed;

import org.json.JSONObject;

/**
 * The account SDK's client config from the last system config (server answer or local file).
 */
public final class ClientConfig {
    private static JSONObject config = new JSONObject();

    private ClientConfig() {
    }

    public static synchronized void parse(JSONObject clientConfig) {
        config = clientConfig == null ? new JSONObject() : clientConfig;
    }

    public static synchronized JSONObject get() {
        return config;
    }
}
