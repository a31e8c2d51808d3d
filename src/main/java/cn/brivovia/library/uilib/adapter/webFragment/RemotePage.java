/*
 * Loads one remote page, taken from the "url" argument, into a web view inside a state view, under
 * a header bar whose right-hand text button shows a refresh label. The nested WebViewClient
 * switches the state view to LOADING on page start and to content or an error message on finish,
 * while the loadError flag marks a failed load. RemotePageCallback, RemotePageRetryClickListener
 * and RemotePageTouchListener handle header, retry and touch events. The chrome client shortens
 * page titles for the header.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.gx.R;

import unnamed.HomeWebViewClient;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.Logger;
import unnamed.RemotePageRetryClickListener;
import unnamed.RemotePageTouchListener;
import unnamed.RemotePageCallback;
import unnamed.ToastUtil;

/**
 * Set by the WebViewClient's onReceivedError and read by updateStateView to decide between content
 * and an error message.
 */
public class RemotePage extends SingleWebPageFragment implements View.OnClickListener {
    private String pageTitle;
    private boolean loadError = false;

    /**
     * Returns the value it stored so a caller can set and test it in one expression.
     */
    public static boolean setLoadError(RemotePage page, boolean loadError) {
        page.loadError = loadError;
        return loadError;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.contentView == null) {
            // Inflated against the container without attaching; built only once, since later calls
            // skip straight to the superclass.
            this.contentView = inflater.inflate(R.layout.remote_page, container, false);
            this.stateView = (NGStateView) findViewSafe(R.id.special_container);
            setStateView(this.stateView);
            this.subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            this.subToolBar.listener = new RemotePageCallback(this);
            this.subToolBar.setTextRightText(getString(R.string.refresh));
            this.subToolBar.setTextRightVisible(true);
            // The header gets pageTitle only if it already holds a value; the "title" argument is
            // read into it later in this block.
            if (!TextUtils.isEmpty(this.pageTitle)) {
                this.subToolBar.setTitle(this.pageTitle);
            }
            this.webView = new WebViewEx(getActivity());
            addTab(this.webView);
            this.stateView.setErrorClickListener(new RemotePageRetryClickListener(this));
            this.stateView.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Bundle bundle = getBundleArguments();
            this.pageTitle = bundle.getString("title");
            this.webView.setWebViewClient(new RemoteWebViewClient());
            this.webView.setWebChromeClient(new RemoteChromeClient());
            this.webView.setOnTouchListener(new RemotePageTouchListener(this));
            String str = getBundleArguments().getString("url");
            if (str != null) {
                // Loaded only when the "url" argument is present; otherwise the web view stays
                // empty.
                this.webView.loadUrl(str);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Any pending toast is cancelled before destruction so it does not outlive the page.
        ToastUtil.cancelToast();
        super.onDestroy();
    }

    /**
     * The error message depends on connectivity: a network-unavailable notice when offline, a
     * generic load error otherwise.
     */
    private void showErrorState() {
        String string;
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            string = this.app.getString(R.string.more_packet_network_unavailable_notice);
        } else {
            string = this.app.getString(R.string.network_load_err);
        }
        updateStateView(NGStateView.ViewState.ERROR, string, 0);
    }

    public static void showLoading(RemotePage page) {
        page.updateStateView(NGStateView.ViewState.LOADING, null, 0);
    }

    /**
     * Offline or after a load error the error message is shown; only with a network and no error
     * does the state view show CONTENT.
     */
    public static void updateStateView(RemotePage page) {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            page.showErrorState();
        } else if (page.loadError) {
            page.showErrorState();
        } else {
            page.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        }
    }

    final class RemoteChromeClient extends WebChromeClient {
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null && !TextUtils.isEmpty(title)) {
                // keep only the leading part of the title, up to a space, underscore or dash
                Matcher matcher = titlePattern.matcher(title);
                // Keeps the prefix before the first space, underscore or dash, so "Guild_List"
                // shows as "Guild"; a title of exactly "Not Found" is shown whole.
                if (!"Not Found".equals(title) && matcher.find()) {
                    RemotePage.this.subToolBar.setTitle(Html.fromHtml(matcher.group(1)));
                } else {
                    RemotePage.this.subToolBar.setTitle(Html.fromHtml(title));
                }
            }
        }
    }

    final class RemoteWebViewClient extends HomeWebViewClient {
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("H5Page#RemotePage onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl,
                    new Object[0]);
            // The flag is set before the update so that the error message, not the content, is
            // shown.
            RemotePage.setLoadError(RemotePage.this, true);
            RemotePage.updateStateView(RemotePage.this);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page re-evaluates the state, so a load error shows up after the finish
            // too.
            RemotePage.updateStateView(RemotePage.this);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start, including reloads, puts the state view back into LOADING.
            RemotePage.this.updateStateView(NGStateView.ViewState.LOADING, null, 0);
        }
    }
}
