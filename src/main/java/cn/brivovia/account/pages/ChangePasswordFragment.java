/*
 * Hosts a change-password web page in a fragment. onCreateView builds a WebViewEx inside an
 * NGStateView, then POSTs client info to the url from the fragment args, or to a default url built
 * from string resources. PageEventWebViewClient and ProgressChromeClient handle page events: they
 * route or reload intercepted links, mark load failures, clear history after the first finished
 * page, keep a Referer header for later loads and set toolbar titles. The shared loadFailed flag
 * and the network state decide whether the state view shows error, general or loading.
 * Change-password and reset-password notifications reload the page, and static accessors expose
 * private state to other classes.
 */
package cn.brivovia.account.pages;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.gx.R;

import unnamed.ChangePasswordCallback;
import unnamed.HideLayoutRunnable;
import unnamed.Logger;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.ChangePasswordReloadClickListener;
import unnamed.RequestHelper;
import unnamed.StatManager;
import unnamed.UrlRouter;
import unnamed.WebPageHost;

@RegisterNotifications({"change_password_success", "reset_password_success"})
public class ChangePasswordFragment extends SingleWebPageFragment implements View.OnClickListener {

    // False until the first page finishes after the view is built, so history is cleared once and
    // the first loaded page becomes the root of back navigation.
    private boolean historyCleared;

    boolean loading = false;
    // Rebuilt after every finished page to hold only a Referer for that page, then sent with loads
    // of links of hit type 7.
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    private String url;
    private SubToolBar toolBar;
    // Per-url title overrides, applied after each finished page when the entry is non-empty;
    // cleared on destroy.
    private Map<String, String> titlesByUrl;
    // Set by a received error or by an encoding failure before the first load; while true,
    // updateLoadingState shows the error or general state instead of loading.
    private boolean loadFailed = false;

    @Override
    public void onDestroy() {
        // Teardown errors are logged and swallowed so that super.onDestroy still runs.
        try {
            if (webView != null) {
                webView.clearCache(true);
                webView.coreDestroy();
                if (titlesByUrl != null) {
                    titlesByUrl.clear();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onDestroy();
    }

    @Override
    public boolean goBack() {
        // The close button is shown only when super reports that a back step happened.
        boolean hasBack = super.goBack();
        if (hasBack) {
            toolBar.showCloseButton();
        }
        return hasBack;
    }

    // ERROR appears only when the network is unavailable; any other network type shows GENERAL.
    private void updateErrorState() {
        NetworkType networkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        if (networkState == NetworkType.UNAVAILABLE) {
            this.stateView.setState(NGStateView.ViewState.ERROR);
        } else {
            this.stateView.setState(NGStateView.ViewState.GENERAL);
        }
    }

    // Checks run in order: offline gives ERROR, then loadFailed gives ERROR or GENERAL, otherwise
    // LOADING. For example, with a network present and loadFailed true, the view shows GENERAL.
    private void updateLoadingState() {
        NetworkType networkState = NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance());
        if (networkState == NetworkType.UNAVAILABLE) {
            // 处理无网络状态的特殊情况：因为正常的loadUrl会走到onLoading
            updateErrorState();
            return;
        }
        if (loadFailed) {
            updateErrorState();
            return;
        }
        this.stateView.setState(NGStateView.ViewState.LOADING);
    }

    @Override
    public void onNotify(Notification notification) {

        // Both notifications lead to the same full reload.
        if ("change_password_success".equals(notification.mId)) {
            reloadPage();
        } else if ("reset_password_success".equals(notification.mId)) {
            reloadPage();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and web view are built only on the first call. Later calls reuse contentView
        // without reloading or rereading the url.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.layout_change_password, null);
            webView = new WebViewEx(getActivity());
            addTab(webView);
            webView.requestFocusFromTouch();
            webView.setWebChromeClient(new ProgressChromeClient(findViewSafe(R.id.loadingProgressIndicator)));
            webView.setWebViewClient(new PageEventWebViewClient());

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.listener = new ChangePasswordCallback(this);
            toolBar.setMoreVisible(false);

            stateView = (NGStateView) findViewSafe(R.id.special_container);
            // The web view sits inside the state view, so switching states covers it.
            stateView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stateView.setErrorClickListener(new ChangePasswordReloadClickListener(this));

            // Starts in LOADING before any url is requested.
            stateView.setState(NGStateView.ViewState.LOADING);

            setStateView(stateView);

            this.historyCleared = false;
            // The returned bundle is used without a null check, so it must exist. A
            // "fragment_args" entry, when present, supplies the url.
            Bundle bundle = getBundleArguments();
            FragmentArgs args = bundle.getParcelable("fragment_args");
            if (args != null) {
                url = args.data;
            }
            try {
                if (TextUtils.isEmpty(url)) {
                    // Default url: the redirect-url resource is URL-encoded as UTF-8 and formatted
                    // into the change-password url resource.
                    String encodedUrl = URLEncoder.encode(app.getResources().getString(R.string.account_ucid_change_password_redirect_url), "UTF-8");
                    url = app.getResources().getString(R.string.account_ucid_change_password_url, encodedUrl);
                }
                String extraInfo = RequestHelper.buildClientInfo(getActivity());
                // Loads the page as a POST whose body is the client info, encoded with the
                // platform default charset.
                webView.postUrl(url, extraInfo.getBytes());
            } catch (UnsupportedEncodingException e) {
                // No load is attempted here, so the failure state is shown at once.
                loadFailed = true;
                updateLoadingState();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    final class PageEventWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Without a hit-test result nothing is intercepted and the web view loads the url
            // itself.
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result != null) {
                final int resultType = result.getType();

                final boolean hasBack = webView.canGoBack();
                // 0: unknown hit type
                boolean autoRedirect = resultType == 0;
                // Loads are intercepted only when the url filter is on and UrlRouter opened a page
                // for the url. An automatic redirect (hit type 0) with no back history is routed
                // with no source page instead of the current url.
                final boolean overrideUrlLoading = WebViewEx.isUrlFilterEnabled(webView)
                        && UrlRouter.handleUrl(url, (autoRedirect && !hasBack) ? null : webView.getUrl());

                // An intercepted automatic redirect with no back history also reloads this page.
                if (overrideUrlLoading && !hasBack && resultType == 0) {
                    reloadPage();
                }
                if (overrideUrlLoading) {
                    return true;
                }
                // 7: link with a src anchor
                if (resultType == 7) {
                    // Loads the link in the fragment's own web view with the stored Referer header
                    // and records a browser event.
                    ChangePasswordFragment.this.webView.loadUrlWithRetry(url, extraHeaders);
                    StatManager.getInstance().recordEventFull("browser", null, null, null);
                    return true;
                }
            }
            // Returning false lets the web view load the url normally.
            return false;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("H5Page#ForumPage onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl,
                    new Object[0]);
            // Stays true until something resets it through setLoadFailed.
            loadFailed = true;
            updateLoadingState();
        }

        /**
         * Reset to 0 on each page start. At stage 0 the title changes only if it differs from the
         * title seen at start, at stage 1 it is always set, and any other value is only
         * incremented.
         */
        private int pageStage;

        /**
         * uc 内核上一次加载的页面title
         */
        private String lastTitle;

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (!historyCleared) {
                historyCleared = true;
                view.clearHistory(); // 启动第一次加载完页面之后调用清除历史记录。
            }

            // If the original url is null, no Referer is sent with the next intercepted link.
            extraHeaders.clear();
            String referer = view.getOriginalUrl();
            if (referer != null) {
                extraHeaders.put("Referer", referer);
            }

            if (pageStage == 0) {
                // For example, a start title of "Home" and a finish title of "Reset" sets "Reset".
                // If either title is empty, nothing is set here.
                if (!TextUtils.isEmpty(view.getTitle()) && !TextUtils.isEmpty(lastTitle)) {
                    if (!view.getTitle().equals(lastTitle)) {
                        toolBar.setTitle(view.getTitle());
                    }
                }

            } else if (pageStage == 1) {
                toolBar.setTitle(view.getTitle());

            } else {
                pageStage++;
            }

            // Here webView is the fragment's field, not the callback's view parameter. An override
            // for its current url replaces any title set above.
            if (titlesByUrl != null && !TextUtils.isEmpty(titlesByUrl.get(webView.getUrl()))) {
                String title = titlesByUrl.get(webView.getUrl());
                if (title == null) {
                    title = "";
                }
                toolBar.setTitle(title);
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loading = true;
            pageStage = 0;
            // Captures the title the view still holds when the new page starts.
            lastTitle = view.getTitle();
        }
    }

    public static void reloadPage(ChangePasswordFragment changePasswordFragment) {
        changePasswordFragment.reloadPage();
    }

    public static void handleResult(ChangePasswordFragment changePasswordFragment, WebPageHost webPageHost) {
        changePasswordFragment.refreshTab(webPageHost);
    }

    // Stores the flag and returns the same value.
    public static boolean setLoadFailed(ChangePasswordFragment changePasswordFragment, boolean z) {
        changePasswordFragment.loadFailed = z;
        return z;
    }

    public final class ProgressChromeClient extends WebChromeClient {

        /**
         * Captures the leading run with no space, underscore or hyphen; "Account - Security"
         * becomes "Account".
         */
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

        private View progressBar;

        public static View getProgressBar(ProgressChromeClient client) {
            return client.progressBar;
        }

        public ProgressChromeClient(View progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public final void onProgressChanged(WebView webView, int progress) {
            // Progress is ignored while the bar is not visible.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                int width = webView.getWidth();
                // For example, a width of 1080 at progress 50 gives 540. At 100 it gives 1080,
                // which equals the width and schedules the hide.
                int newProgressWidth = width * progress / 100;
                progressBar.getLayoutParams().width = newProgressWidth;
                progressBar.requestLayout();

                if (newProgressWidth == webView.getWidth()) {
                    webView.post(new HideLayoutRunnable(this));
                }
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null) {
                Matcher titleMatcher = titlePattern.matcher(title);
                // The pattern can match an empty prefix, so find succeeds for every title and the
                // else branch runs only for "Not Found". A title that starts with a space yields
                // an empty toolbar title.
                if (!"Not Found".equals(title) && titleMatcher.find()) {
                    toolBar.setTitle(Html.fromHtml(titleMatcher.group(1)));
                } else {
                    toolBar.setTitle(Html.fromHtml(title));
                }
            }
        }
    }

    public static WebViewEx getWebView(ChangePasswordFragment changePasswordFragment) {
        return changePasswordFragment.webView;
    }

    public static void refreshLoadingState(ChangePasswordFragment changePasswordFragment) {
        changePasswordFragment.updateLoadingState();
    }

    // Returns the same field as getWebView.
    public static WebViewEx obtainWebView(ChangePasswordFragment changePasswordFragment) {
        return changePasswordFragment.webView;
    }
}
