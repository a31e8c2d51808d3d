/*
 * WebView client for OAuthDialog that inspects each page start to find the end of an OAuth flow
 * for two channel types: IntentRouter finishes on the Weibo default redirect URL,
 * TencentWeiboShare on any URL containing access_token. The channel's isPlatformSupported(url)
 * decides success. Success notifies the listener and closes the dialog; a finishing URL that fails
 * the check closes it and opens a ShareDialog instead.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;

import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

final class OAuthWebViewClient extends WebViewClient {
    final OAuthDialog dialog;
    /**
     * Lets IntentRouter check the redirect URL only once; later hits of that URL skip the check
     * and reach the ShareDialog branch.
     */
    public boolean redirectHandled;

    OAuthWebViewClient(OAuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Logger.info(this.dialog.logPrefix + "onPageStarted:" + url, new Object[0]);
        // Once oauthDone is true nothing more happens here, not even the superclass call.
        if (!this.dialog.oauthDone) {
            if (this.dialog.shareChannel instanceof IntentRouter) {
                if (url.startsWith("https://api.weibo.com/oauth2/default.html") && !this.redirectHandled) {
                    this.redirectHandled = true;
                    this.dialog.oauthDone = this.dialog.shareChannel.isPlatformSupported(url);
                }
            } else if (this.dialog.shareChannel instanceof TencentWeiboShare) {
                if (url.indexOf("access_token") != -1) {
                    this.dialog.oauthDone = this.dialog.shareChannel.isPlatformSupported(url);
                }
            }
            if (this.dialog.oauthDone) {
                if (this.dialog.listener != null) {
                    this.dialog.listener.onShareRequested();
                }
                webView.stopLoading();
                // The dismiss listener is removed first so it is not invoked on this successful
                // close.
                this.dialog.setOnDismissListener(null);
                this.dialog.dismiss();
            } else if (!this.dialog.oauthDone && url.startsWith("https://api.weibo.com/oauth2/default.html") && (this.dialog.shareChannel instanceof IntentRouter)) {
                this.dialog.dismiss();
                // Failures building or showing the ShareDialog, such as a context that is not an
                // Activity, are silently ignored.
                try {
                    new ShareDialog((Activity) this.dialog.webView.getContext(), this.dialog.parameter).show();
                } catch (Exception e) {
                }
            } else if (!this.dialog.oauthDone && url.indexOf("access_token") != -1 && (this.dialog.shareChannel instanceof TencentWeiboShare)) {
                this.dialog.dismiss();
                try {
                    ShareDialog dlgShare = new ShareDialog((Activity) this.dialog.webView.getContext(), this.dialog.parameter);
                    dlgShare.show();
                } catch (Exception e2) {
                }
            } else {
                // Only URLs that end neither flow reach the superclass.
                super.onPageStarted(webView, url, bitmap);
            }
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Logger.error(this.dialog.logPrefix + "onReceivedSslError .... " + sslError.toString());
        // Cancelling aborts the load on any certificate error instead of proceeding.
        sslErrorHandler.cancel();
    }
}
