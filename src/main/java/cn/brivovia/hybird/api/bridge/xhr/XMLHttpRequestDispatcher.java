/*
 * Bridges XMLHttpRequest calls from JavaScript in a WebView to native HTTP requests, each call
 * arriving as a JSON object that carries an "id". The WebView's hash code plus that id keys an
 * XhrRequest in one static map shared by every WebView. open builds the request with its method
 * and headers, setRequestHeader and overrideMimeType adjust it, and send answers it from the
 * key-value cache or hands it to a thread-pool task. abort and freeXMLHttpRequestObject end it.
 * open must come first for an id, since the other calls look up the entry it stored and do nothing
 * when none is found.
 */
package cn.brivovia.hybird.api.bridge.xhr;

import android.text.TextUtils;

import com.uc.webview.export.WebView;

import java.net.URI;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.KeyValueCache;
import unnamed.Logger;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XhrDelegateTask;
import unnamed.XhrGetTask;
import unnamed.XhrPostTask;
import unnamed.XhrRequest;

public class XMLHttpRequestDispatcher {

    /**
     * Holds one entry per WebView and id pair; createRequest locks on this map while writing.
     */
    private static final HashMap<String, XhrRequest> requestMap;


    private static final String TAG = "XHR#";

    static {
        requestMap = new HashMap<String, XhrRequest>();
    }


    /**
     * The key is the decimal hash code followed directly by the decimal id, so hash 1234 with id 5
     * gives "12345".
     */
    public static String keyFromWebViewAndId(WebView webView, int id) {
        final int prefix = webView.hashCode();
        return String.valueOf(prefix) + id;
    }

    /**
     * Overwrites any entry under the same key and returns the new request so the caller can fill
     * it in.
     */
    private static XhrRequest createRequest(WebView webView, int id, String url) {
        XhrRequest request = new XhrRequest(id, url);
        synchronized (requestMap) {
            requestMap.put(keyFromWebViewAndId(webView, id), request);
        }
        return request;
    }

    public static void open(WebView webView, JSONObject json) {
        try {
            Logger.info("%s open start", TAG);

            // A missing "id" or "url" throws JSONException, which is logged and ends open before
            // any request is stored.
            int id = json.getInt("id");

            String url = json.getString("url");
            // When "method" is absent, the lookup error is logged and GET is used; the value is
            // upper-cased before the comparisons below.
            String method = getStringOrDefault(json, "method", "GET").toUpperCase();
            // The XhrRequest is built from the url's hashCode as a decimal string, not from the
            // url text.
            String hashedUrl = String.valueOf(url.hashCode());
            // Reopening an id aborts the earlier request before its map entry is replaced.
            XhrRequest old = requestMap.get(keyFromWebViewAndId(webView, id));
            if (old != null) old.abort();
            XhrRequest req = createRequest(webView, id, hashedUrl);
            String userAgent = webView.getSettings().getUserAgentString();
            String referer = getStringOrDefault(json, "referer", null);
            String cookie = getStringOrDefault(json, "cookie", null);
            // async stays true unless the JSON holds an explicit boolean for it.
            req.async = getBooleanOrTrue(json, "async");
            // Only JSONException is caught, so an IllegalArgumentException from URI.create on the
            // encoded url reaches the caller.
            URI uri = URI.create(ToastUtil.encodeUrl(url));
            if ("GET".equalsIgnoreCase(method))
                req.request = new HttpGet(uri);
            else if ("POST".equalsIgnoreCase(method))
                req.request = new HttpPost(uri);
            else if ("HEAD".equalsIgnoreCase(method))
                req.request = new HttpHead(uri);
            else {
                // Any other method is answered with 405 straight away; no request object is
                // assigned here, so the header block is skipped and a later send removes the
                // entry.
                req.respond(webView, 405, "Method Not Allowed");
            }
            if (req.request != null) {
                // The user agent comes from the WebView settings; referer and cookie come from the
                // JSON and are set only when present.
                if (userAgent != null)
                    req.request.setHeader("User-Agent", userAgent);
                if (referer != null)
                    req.request.setHeader("Referer", referer);
                if (cookie != null)
                    req.request.setHeader("Cookie", cookie);
            }
        } catch (JSONException e) {

            Logger.error(e);
        }
    }

    public static void send(WebView webView, JSONObject json) {
        try {
            int id = json.getInt("id");
            XhrRequest req = requestMap.get(keyFromWebViewAndId(webView, id));
            Logger.info("%s send: ", TAG);
            if (req != null) {
                // A call with "data" starts an XhrPostTask on the pool, but only for a POST
                // request; the state change and cache lookup below are skipped.
                if (json.has("data")) {
                    String data = json.getString("data");


                    if (req.request != null && "POST".equals(req.request.getMethod().toUpperCase())) {
                        ThreadPools.execute(new XhrPostTask(req, data, webView));
                    }
                } else {
                    req.state = 1;
                    Logger.info("%s send start", TAG);
                    if (req.request == null) {

                        // With no request object, for example after an unsupported method in open,
                        // the entry is only removed from the map.
                        freeXMLHttpRequestObject(webView, req.callbackId);
                    } else {

                        Logger.info("%s send, request not null", TAG);
                        String cacheKey = null;
                        int cacheTtl = req.getCacheTtl();
                        KeyValueCache cacheStore = KeyValueCache.getInstance();

                        // The cache is read only when the TTL is positive; a non-empty cached
                        // string is answered with 200 OK and the entry freed, with no network
                        // call.
                        if (cacheTtl > 0) {
                            cacheKey = req.cacheKey;
                            String content = cacheStore.getString(cacheKey);
                            if (!TextUtils.isEmpty(content)) {

                                Logger.info("%s send, match cache", TAG);
                                try {
                                    req.respond(webView, 200, "OK", content);
                                    freeXMLHttpRequestObject(webView, req.callbackId);
                                } catch (Exception e) {
                                    Logger.error(e);
                                }
                                return;
                            }
                        }
                        Logger.info("%s send, no cache", TAG);
                        URI targetUri = req.request.getURI();
                        String strScheme = targetUri.getScheme();

                        String urlString = webView.getUrl();
                        // A scheme-less request URL is relative, and the page's own URL prefix
                        // decides whether it is treated as http or file.
                        boolean http = strScheme == null && (urlString.startsWith("http"));

                        boolean file = strScheme == null && (urlString.startsWith("file"));

                        // relative request URL: resolve it against the page URL
                        if (http || file) {
                            try {
                                URI currentUri = new URI(urlString);
                                URI reqUri = currentUri.resolve(req.request.getURI());
                                req.request.setURI(reqUri);
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                        }
                        // Local files run in an XhrDelegateTask when async, otherwise on the
                        // calling thread through sendRequest.
                        if ("file".equals(strScheme) || file) {

                            if (req.async) {
                                ThreadPools.execute(new XhrDelegateTask(req, cacheKey, cacheStore, cacheTtl, webView));
                            } else {
                                req.sendRequest(cacheKey, cacheStore, cacheTtl, webView);
                            }
                        } else {

                            Logger.info("%s send, not local file", TAG);
                            // A request already marked finished is freed instead of being fetched.
                            if (req.finished) {

                                freeXMLHttpRequestObject(webView, req.callbackId);
                            } else {
                                // Every remote request on this path goes to an XhrGetTask,
                                // whatever its method.
                                ThreadPools.execute(new XhrGetTask(req, webView, cacheKey, cacheStore, cacheTtl));
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {

            Logger.error(e);
        }
    }

    public static void abort(WebView webView, JSONObject json) {
        try {
            int id = json.getInt("id");
            XhrRequest req = requestMap.get(keyFromWebViewAndId(webView, id));
            Logger.info("%s abort: %s", TAG, req);
            if (req != null) req.abort();
        } catch (JSONException e) {

            Logger.error(e);
        }
    }

    public static void setRequestHeader(WebView webView, JSONObject json) {

        try {
            String headerName = json.getString("headerName");
            String headerValue = json.getString("headerValue");
            int id = json.getInt("id");
            XhrRequest req = requestMap.get(keyFromWebViewAndId(webView, id));
            // A "host" header from the page is dropped in any letter case, and headers are applied
            // only once open has built a request object.
            if (req != null && req.request != null && !"host".equalsIgnoreCase(headerName)) {
                req.request.setHeader(headerName, headerValue);
            }
        } catch (JSONException e) {

            Logger.error(e);
        }
    }

    public static void overrideMimeType(WebView webView, JSONObject json) {

        try {
            int id = json.getInt("id");
            XhrRequest req = requestMap.get(keyFromWebViewAndId(webView, id));
            String mimeType = json.getString("mimetype");
            if (req != null) {
                // Splitting on ';' and '=' turns "text/plain; charset=UTF-8" into "text/plain",
                // "charset" and "UTF-8"; only the token after "charset" is kept, as the charset.
                StringTokenizer st = new StringTokenizer(mimeType, ";=");
                while (st.hasMoreTokens()) {
                    String type = st.nextToken().trim();
                    if (type.equalsIgnoreCase("charset")) {
                        if (st.hasMoreTokens()) {
                            req.charset = st.nextToken().trim();
                        }
                    }
                }
            }
        } catch (JSONException e) {

            Logger.error(e);
        }
    }

    /**
     * Only drops the map entry; the request itself is not aborted.
     */
    public static void freeXMLHttpRequestObject(WebView webView, int id) {
        requestMap.remove(keyFromWebViewAndId(webView, id));
    }

    /**
     * When the attribute is missing, the JSONException is logged and defVal is returned unchanged.
     */
    private static String getStringOrDefault(JSONObject json, String attr, String defVal) {
        try {
            defVal = json.getString(attr);
        } catch (JSONException e) {

            Logger.error(e);
        }
        return defVal;
    }

    /**
     * A missing or non-boolean attribute is logged and yields true.
     */
    private static boolean getBooleanOrTrue(JSONObject json, String attr) {
        boolean defVal = true;
        try {
            defVal = json.getBoolean(attr);
        } catch (JSONException e) {

            Logger.error(e);
        }
        return defVal;
    }
}
