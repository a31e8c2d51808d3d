/*
 * Dialog that shows an OAuth page in a full-size WebViewEx and lets OAuthWebViewClient decide,
 * from each page start, when authorization is done. The WebView is built in onCreate, which Dialog
 * runs during the first show, and show then loads oauthUrl into it. The client reads and writes
 * the package-visible fields oauthDone, shareChannel, parameter, listener and logPrefix. Both
 * dismiss and onDetachedFromWindow tear the WebView down and null it, so whichever runs second
 * skips the teardown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.share.core.ShareParameter;

import com.sina.weibo.sdk.utils.NetworkHelper;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import jiuyou.gx.R;

public final class OAuthDialog extends Dialog {

    String logPrefix = "Share#OAuth ";
    WebView webView;
    private String oauthUrl;

    private String oauthPageTitle;
    BaseShareHandler shareChannel;
    ShareParameter parameter;
    ShareCallback listener;
    /**
     * Set by OAuthWebViewClient once the channel accepts a finishing URL; while it is true, later
     * page starts are ignored.
     */
    boolean oauthDone = false;

    public OAuthDialog(Context context, ShareParameter parameter, BaseShareHandler channel, ShareCallback listener) {
        super(context, R.style.Theme_Dialog);
        this.oauthPageTitle = parameter.getOauthPageTitle();
        this.oauthUrl = parameter.getOauthUrl();
        this.shareChannel = channel;
        this.parameter = parameter;
        this.listener = listener;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ADJUST_PAN pans the window for the keyboard rather than resizing the login form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LinearLayout layoutContainer = new LinearLayout(getContext());

        this.webView = new WebViewEx(getContext());
        layoutContainer.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(layoutContainer);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setLoadWithOverviewMode(true);
        // Cookies for oauthUrl are cleared before anything loads, so an earlier login session is
        // not reused.
        NetworkHelper.clearCookies(getContext(), oauthUrl);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Installed before show loads the URL, so the client sees every page start from the first
        // one.
        this.webView.setWebViewClient(new OAuthWebViewClient(this));
    }

    @Override // android.app.Dialog
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override // android.app.Dialog
    public final void onDetachedFromWindow() {
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.removeAllViews();
            this.webView.coreDestroy();
            this.webView = null;
        }
        super.onDetachedFromWindow();
    }

    @Override // android.app.Dialog
    public final void show() {
        super.show();
        // super.show() comes first because it runs onCreate on the first call, which is what
        // creates webView.
        this.webView.loadUrl(this.oauthUrl);
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public final void dismiss() {
        // Exceptions while dismissing or tearing down are logged instead of propagated.
        try {
            super.dismiss();
            if (this.webView != null) {
                this.webView.stopLoading();
                this.webView.removeAllViews();
                this.webView.coreDestroy();
                this.webView = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
