// Stand-in for the Weibo SDK's com.sina.weibo.sdk.net.WeiboParameters: a request's form parameters.
package com.sina.weibo.sdk.net;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    /** The parameters form-encoded, e.g. "a=1&b=x%20y". */
    public String encodeUrl() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
        }
        return sb.toString();
    }
}
