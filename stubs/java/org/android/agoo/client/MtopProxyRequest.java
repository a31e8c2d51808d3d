// Stand-in for the Agoo push SDK's org.android.agoo.client.MtopProxyRequest (push SDK that cannot
// be had): an API name, version, session id, credentials and parameters.
package org.android.agoo.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class MtopProxyRequest {
    private String api;
    private String v;
    private String sId;
    private String appKey;
    private String appSecret;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void setApi(String api) {
        this.api = api;
    }

    public String getApi() {
        return api;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getV() {
        return v;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public String getSId() {
        return sId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void putParams(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
