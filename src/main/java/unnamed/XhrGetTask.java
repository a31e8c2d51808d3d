/*
 * Performs a GET for an XhrRequest on whatever thread runs it. It appends parameters to the
 * request URI, executes the request with the shared client, reports headers and then the body
 * through the owner's respond calls, and may store the body in the listener cache. The owner's
 * cancelled flag and the request's aborted state stop reporting. The outer finally releases the
 * owner's entry in XMLHttpRequestDispatcher whichever way run exits.
 */
package unnamed;

import android.os.SystemClock;

import cn.brivovia.hybird.api.bridge.xhr.XMLHttpRequestDispatcher;

import com.uc.webview.export.WebView;

import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

public final class XhrGetTask implements Runnable {
    final XhrRequest owner;
    final WebView webView;
    final KeyValueCache listener;
    final String callbackId;
    final int callbackIndex;

    public XhrGetTask(XhrRequest owner, WebView webView, String callbackId, KeyValueCache listener, int callbackIndex) {
         this.owner = owner;
        this.webView = webView;
        this.callbackId = callbackId;
         this.listener = listener;
        this.callbackIndex = callbackIndex;
    }

    @Override
    public final void run() {
        int retry = 0;
        InputStream responseStream = null;
        HttpEntity entity = null;
        try {
            // The URI is read once before the loop, so parameters are always appended to this
            // starting URI and not to one already rewritten.
            String url = owner.request.getURI().toString();
            // a single attempt: the loop ends once retry exceeds 1
            while (++retry <= 1) {
                if (owner.cancelled) {
                    // 取消发送
                    break;
                }
                try {
                    // 追加参数
                    String newUrl = GzipHttpUtil.buildRequestParams(webView.getContext(), url);
                    owner.request.setURI(new URI(newUrl));
                    Logger.d("%s send: %s ", "XHR#", owner.request.getURI());
                    final HttpResponse response = HttpClientHolder.getClient().execute(owner.request);
                    final StatusLine status = response.getStatusLine();
                    Logger.d("%s response status: %d ", "XHR#", status.getStatusCode());
                    Logger.d("%s content length: %s ", "XHR#", response.getFirstHeader("Content-Length"));
                    // 检查返回码
                    if (status.getStatusCode() == HttpStatus.SC_OK) {// OK，200
                        // send response's headers FIRST
                        XhrRequest.onResponseHeaders(owner, webView, response, status);
                        // read response's content and hand it to the listener
                        entity = response.getEntity();
                        responseStream = entity.getContent();
                        String content = XhrRequest.readContent(owner, responseStream);
                        Logger.d("%s READ content length: %d ", "XHR#", content.length());
                        // Cancellation during the read suppresses both the cache write and the
                        // response; the finally blocks still close the stream and free the
                        // dispatcher entry.
                        if (owner.cancelled) {
                            return;
                        }
                        // The body is cached only when it is non-empty and a cache key was given;
                        // an empty 200 body still reaches respond as empty content.
                        if (callbackId != null && content.length() > 0) {
                            listener.put(callbackId, content, callbackIndex, true);
                        }
                        owner.respond(webView, status.getStatusCode(), status.getReasonPhrase(), content);
                        return;
                    } else if (retry == 1) {
                        Logger.d("%s reach retry max count, status: %d ", "XHR#", status.getStatusCode());
                        // The entity is kept only so the inner finally releases it; for a non-200
                        // status only the code and reason phrase are forwarded, never the body.
                        entity = response.getEntity();
                        owner.respond(webView, status.getStatusCode(), status.getReasonPhrase());
                        return;
                    } else {
                        Logger.d("%s unknown status: %d ", "XHR#", status.getStatusCode());
                    }
                } catch (Exception e) {
                    Logger.e(e);
                    // An aborted request ends without any respond call, since the request was
                    // stopped on purpose; with a single pass, any other failure is reported as
                    // status 500 with the exception message.
                    if (owner.request.isAborted()) {
                        break;
                    } else if (retry <= 0) {
                        SystemClock.sleep(3000L);
                    } else {
                        owner.respond(webView, HttpStatus.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                        return;
                    }
                } finally {
                    // Runs after every pass, including the early returns; responseStream and
                    // entity stay null on paths that never fetched them.
                    ToastUtil.closeQuietly(responseStream);
                    XhrRequest.releaseEntity(entity);
                }
            }
        } finally {
            // Uses the owner's callbackId, not this task's callbackId field, which serves only as
            // the cache key.
            XMLHttpRequestDispatcher.freeXMLHttpRequestObject(webView, owner.callbackId);
        }
    }
}
