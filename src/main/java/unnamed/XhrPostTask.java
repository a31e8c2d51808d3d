/*
 * Performs a POST for an XhrRequest. The body string is attached as a form-urlencoded entity, the
 * request runs on the shared client, and the result goes to the owner's respond calls. A 200
 * reports headers before reading the body, while other statuses report only code and reason.
 * Compared with the GET task, it makes one attempt with no loop, caches nothing and does not touch
 * the dispatcher entry.
 */
package unnamed;

import com.uc.webview.export.WebView;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public final class XhrPostTask implements Runnable {
    final XhrRequest owner;
    final String body;
    final WebView webView;

    public XhrPostTask(XhrRequest owner, String body, WebView webView) {
        this.owner = owner;
        this.body = body;
        this.webView = webView;
    }

    @Override
    public final void run() {
        InputStream responseStream = null;
        HttpEntity entity = null;
        try {
            StringEntity stringEntity = new StringEntity(body);
            stringEntity.setContentType("application/x-www-form-urlencoded");
            ((HttpPost) owner.request).setEntity(stringEntity);
            final HttpResponse response = HttpClientHolder.getClient().execute(owner.request);
            final StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                // send response's headers FIRST
                XhrRequest.onResponseHeaders(owner, webView, response, statusLine);
                // read response's content
                entity = response.getEntity();
                responseStream = entity.getContent();
                String content = XhrRequest.readContent(owner, responseStream);
                // Cancellation while the body is read drops the response silently.
                if (owner.cancelled) {
                    return;
                }
                owner.respond(webView, statusLine.getStatusCode(), statusLine.getReasonPhrase(), content);
                return;
            }
            entity = response.getEntity();
            owner.respond(webView, statusLine.getStatusCode(), statusLine.getReasonPhrase());
        } catch (Exception exp) {
            Logger.e(exp);
            // Exceptions from an aborted request go unreported; any other exception, including
            // encoding failures from StringEntity, becomes a 500 carrying the exception message.
            if (!owner.request.isAborted()) {
                owner.respond(webView, HttpStatus.SC_INTERNAL_SERVER_ERROR, exp.getMessage());
            }
        } finally {
            ToastUtil.closeQuietly(responseStream);
            XhrRequest.releaseEntity(entity);
        }
    }
}
