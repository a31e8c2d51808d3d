/*
 * Resolves a task's download URL on a background thread by sending HEAD requests through
 * DownloadManager.resolveRedirect and following redirects until a URL answers 200. The final URL
 * is converted with getHttpsUrl and written into the shared TaskUrl, which is then posted to the
 * manager's handler as message 4, so the handler adds it as an HTTPS source. If no attempt
 * resolves, nothing is posted.
 */
package unnamed;

import android.os.Message;

import java.net.URL;

final class RedirectResolver extends Thread {
    final DownloadManager manager;
    final URL url;
    final DownloadManager.TaskUrl request;

    RedirectResolver(DownloadManager manager, URL url, DownloadManager.TaskUrl request) {
        this.manager = manager;
        this.url = url;
        this.request = request;
    }

    @Override
    public final void run() {
        if (this.url != null) {
            int i = 0;
            URL baseUrl = this.url;
            URL httpsUrl = null;
            // Up to three attempts, each following at most five redirects from the original URL
            while (i < 3) {
                URL resolvedUrl = null;
                i++;
                Logger.debug("DownloadManager###getRedirectUrl retry count:" + i);
                // Each attempt starts again from the original URL.
                URL redirectUrl = baseUrl;
                int j = 0;
                while (j < 5) {
                    j++;
                    DownloadManager.RedirectResult result = this.manager.resolveRedirect(redirectUrl);
                    // Example: A redirects to B, and B answers 200; then the first request gives
                    // status 2, the second gives status 1, and B is the result. Any other status
                    // ends this attempt.
                    if (result.status == 1) {
                        resolvedUrl = result.url;
                        break;
                    } else if (result.status == 2) {
                        redirectUrl = result.url;
                    } else {
                        break;
                    }
                }
                httpsUrl = resolvedUrl;
                if (httpsUrl != null) {
                    break;
                }
            }
            if (httpsUrl != null) {
                // This can set url to null when the host has no mapping; the handler then adds no
                // source.
                this.request.url = DownloadManager.getHttpsUrl(httpsUrl);
                Message message = Message.obtain();
                message.what = 4;
                message.obj = this.request;
                this.manager.handler.sendMessage(message);
            }
        }
    }
}
