/*
 * Holds the state of one page XHR and reports it to the page's JS. onResponseHeaders sends
 * readyState 2; respond sends readyState 4 and marks the request finished. Both go through callJs,
 * which reaches only WebViewEx views and passes the callback id and a JSON state to CALLBACK.
 * abort sets cancelled, which readContent checks between reads, so a cancelled file read never
 * answers the page. sendRequest serves file URLs from start to end and always frees the request in
 * the dispatcher.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.xhr.XMLHttpRequestDispatcher;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

/**
 * One XMLHttpRequest of a page, run natively for the page's JS (the JS bridge's "XMLHttpRequest" class). The
 * page hears of it through JSBridge.onXhr(id, state): readyState 2 with the status and the response headers
 * first, then readyState 4 with the response text. A page may ask for a cached answer with the request header
 * "X-Cache-Ttl" (seconds).
 */
public final class XhrRequest {

    /**
     * The guard means a page without JSBridge.onXhr simply gets nothing, with no script error.
     */
    private static final String CALLBACK = "if(window.JSBridge && JSBridge.onXhr) JSBridge.onXhr";

    /** The page's id of the request. */
    public final int callbackId;
    /** Key of the request's answer in the cache (the URL's hash). */
    public final String cacheKey;
    /**
     * Null until a request is attached; abort and getCacheTtl allow for that.
     */
    public HttpRequestBase request;
    public boolean async = true;
    /** The XMLHttpRequest readyState reached. */
    public int state = 0;
    /**
     * volatile, so a flag set on one thread, such as abort during readContent's loop, is seen by
     * the thread reading.
     */
    public volatile boolean finished;
    public volatile boolean cancelled;
    /**
     * The charset readContent uses to decode the body; it must be a name the platform knows.
     */
    public String charset = "UTF-8";

    public XhrRequest(int id, String cacheKey) {
        this.callbackId = id;
        this.cacheKey = cacheKey;
    }

    public void abort() {
        // cancelled is set first, so the read loop stops at its next check even when there is no
        // HTTP request to abort.
        cancelled = true;
        if (request != null) {
            request.abort();
        }
    }

    public int getCacheTtl() {
        // The header value is trimmed and then parsed. For example, " 60 " gives 60; "abc" logs
        // the error and gives 0, as does a missing header or a null request.
        Header header = request == null ? null : request.getFirstHeader("X-Cache-Ttl");
        if (header != null) {
            try {
                return Integer.parseInt(header.getValue().trim());
            } catch (NumberFormatException e) {
                Logger.error(e);
            }
        }
        return 0;
    }

    private void callJs(WebView webView, JSONObject stateJson) {
        if (webView instanceof WebViewEx) {
            // For id 7 the JS gets the arguments 7,{"readyState":4,...}; other WebView types get
            // no callback at all.
            JSBridgeDispatcher.callbackRaw((WebViewEx) webView, CALLBACK, callbackId + "," + stateJson);
        }
    }

    /** Ends the request without a body (an error, or a request that can't be made). */
    public void respond(WebView webView, int status, String statusText) {
        respond(webView, status, statusText, "");
    }

    /** Ends the request with its response text. */
    public void respond(WebView webView, int status, String statusText, String responseText) {
        // finished and state are set before the page is told, so they already read as done if the
        // page reacts straight away.
        finished = true;
        state = 4;
        JSONObject json = new JSONObject();
        ToastUtil.put(json, "readyState", 4);
        ToastUtil.put(json, "status", status);
        ToastUtil.put(json, "statusText", statusText);
        ToastUtil.put(json, "responseText", responseText);
        callJs(webView, json);
    }

    /** Tells the page the status and headers before the body is read (readyState 2). */
    public static void onResponseHeaders(XhrRequest req, WebView webView, HttpResponse response, StatusLine status) {
        // Only state moves to 2; finished stays false until respond.
        req.state = 2;
        JSONObject headers = new JSONObject();
        for (Header header : response.getAllHeaders()) {
            ToastUtil.put(headers, header.getName(), header.getValue());
        }
        JSONObject json = new JSONObject();
        ToastUtil.put(json, "readyState", 2);
        ToastUtil.put(json, "status", status.getStatusCode());
        ToastUtil.put(json, "statusText", status.getReasonPhrase());
        ToastUtil.put(json, "headers", headers);
        req.callJs(webView, json);
    }

    /** The whole stream as text in the request's charset. */
    public static String readContent(XhrRequest req, InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // The loop ends at end of stream, on a 0-byte read, or once cancelled is seen; a cancelled
        // read returns only the bytes read so far.
        while (!req.cancelled && (n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // An unknown charset name makes toString throw UnsupportedEncodingException, which is an
        // IOException.
        return out.toString(req.charset);
    }

    public static void releaseEntity(HttpEntity entity) {
        if (entity != null) {
            try {
                // consumeContent reads out what is left of the body; if it fails, the error is
                // only logged.
                entity.consumeContent();
            } catch (IOException e) {
                Logger.error(e);
            }
        }
    }

    /** Answers a request for a local file (a file: URL) from the file, caching it when asked. */
    public void sendRequest(String cacheKey, KeyValueCache cacheStore, int cacheTtl, WebView webView) {
        try {
            // Only the URI's path is used, so any query or fragment is ignored.
            File file = new File(request.getURI().getPath());
            // Missing files and directories both answer 404.
            if (!file.isFile()) {
                respond(webView, 404, "Not Found");
                return;
            }
            InputStream in = new FileInputStream(file);
            String content;
            try {
                content = readContent(this, in);
            } finally {
                // The stream is closed whether reading succeeds or throws.
                ToastUtil.closeQuietly(in);
            }
            // A cancelled request sends nothing to the page and caches nothing, but the finally
            // still frees it.
            if (cancelled) {
                return;
            }
            // The cacheKey parameter, not the field of the same name, decides caching: null turns
            // it off, and empty content is never stored.
            if (cacheKey != null && !TextUtils.isEmpty(content)) {
                cacheStore.put(cacheKey, content, cacheTtl, true);
            }
            respond(webView, 200, "OK", content);
        } catch (Exception e) {
            Logger.error(e);
            // Any exception, including one from a null request, becomes a 500 whose status text is
            // the exception's message.
            respond(webView, 500, e.getMessage());
        } finally {
            // Runs on every path, including the early 404 and the cancelled return.
            XMLHttpRequestDispatcher.freeXMLHttpRequestObject(webView, callbackId);
        }
    }
}
