/*
 * Shows the feedback web page in a fragment with a tool bar, a progress bar and a loading/error
 * state view. On first creation it appends the account's uid, user name and a digest-based sign to
 * a fixed feedback URL, then loads the result in a WebViewEx. ProgressChromeClient stretches the
 * progress bar as loading advances and sets the tool bar title from page titles. PageViewClient
 * routes or reloads tapped links, records load errors into loadFailed and the error state, and
 * keeps a Referer header from the last finished page. Static helpers give the tool bar and error
 * view listeners access to this state.
 */
package cn.brivovia.gamemanager.settings.feedback;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.gx.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FeedbackReloadListener;
import unnamed.FeedbackBackListener;
import unnamed.CollapseWidthTask;
import unnamed.AccountState;
import unnamed.UrlRouter;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.UserSession;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.DigestUtils;

/**
 * <p/>
 * 反馈意见页
 */
public class FeedbackWebFragment extends SingleWebPageFragment implements View.OnClickListener {
    /**
     * Read once when the class loads, from the application's string resources, so every instance
     * shares the same base address.
     */
    private static String feedbackUrl = BrivoViaClientApplication.getInstance().getString(R.string.feed_back_url);

    /**
     * Set once a page starts loading.
     */
    boolean pageLoading = false;
    private boolean pageFinished;
    /**
     * Rebuilt on each finished page to hold that page's Referer, and sent with link loads that
     * shouldOverrideUrlLoading starts itself.
     */
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    /**
     * Set by onReceivedError or setLoadError, and read by updateStateView to choose the error
     * state.
     */
    private boolean loadFailed = false;
    private SubToolBar toolBar;
    private Map<String, String> urlTitles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup, including the first load, runs only while no content view exists, so coming back
        // to this fragment does not reload the page.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.layout_change_password, null);
            webView = new WebViewEx(getActivity());
            addTab(webView);
            webView.requestFocusFromTouch();
            // The progress indicator view is handed to the chrome client, which resizes it as the
            // page loads.
            webView.setWebChromeClient(new ProgressChromeClient(findViewSafe(R.id.loadingProgressIndicator)));
            webView.setWebViewClient(new PageViewClient());

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.resetButtons();
            toolBar.listener = new FeedbackBackListener(this);
            toolBar.setMoreVisible(false);

            stateView = (NGStateView) findViewSafe(R.id.special_container);
            stateView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            stateView.setErrorClickListener(new FeedbackReloadListener(this));
            // Starts in the loading state; the error state is set only through updateStateView
            // after a failure.
            stateView.setState(NGStateView.ViewState.LOADING);

            setStateView(stateView);
            pageFinished = false;
            String url = feedbackUrl;
            // skey is always empty. With a valid session, uid, uname (empty when no user info is
            // cached) and sign are added; without a session, only skey and sign are sent.
            try {
                JSONObject params = new JSONObject();
                params.put("skey", "");
                UserSession account = AccountState.getInstance().getAccountInfo();
                if (UserSession.isSessionValid()) {
                    params.put("uid", UserSession.getUcid());
                    UserCenterInfo userCenterInfo = account.getUserCenterInfo();

                    if (userCenterInfo != null && userCenterInfo.userInfo != null) {
                        params.put("uname", userCenterInfo.userInfo.userName);
                    } else {
                        params.put("uname", "");
                    }
                    params.put("sign", DigestUtils.digestToHex(UserSession.getUcid() + "" + ""));
                } else {
                    params.put("sign", DigestUtils.digestToHex("" + ""));
                }

                // If building the parameters throws, url stays the plain feedback address and is
                // loaded without the parameters.
                url = AppUtils.appendParams(params, url, true, true);
            } catch (JSONException e) {
            }
            webView.loadUrlWithRetry(url, null);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void showErrorState() {
        stateView.setState(NGStateView.ViewState.ERROR);
    }

    @Override
    public boolean goBack() {
        boolean rlt = super.goBack();
        // The close button is shown only when the base class reports that it handled the back
        // step.
        if (rlt) {
            toolBar.showCloseButton();
        }
        return rlt;
    }

    @Override
    public void onDestroy() {
        // The web core is destroyed after the base teardown, and only if a web view was created.
        super.onDestroy();

        if (webView != null) {
            webView.coreDestroy();
        }
    }

    // Shows the error state when offline or after a failed load, else the loading state
    public static void updateStateView(FeedbackWebFragment fragment) {
        // Being offline takes priority: with no network the error state shows even if no load
        // failed. When called from onReceivedError this always ends in the error state, because
        // loadFailed is set just before the call.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            fragment.showErrorState();
        } else if (fragment.loadFailed) {
            fragment.showErrorState();
        } else {
            fragment.stateView.setState(NGStateView.ViewState.LOADING);
        }
    }

    // Static accessors for the tool bar and error view listeners.
    public static boolean setLoadError(FeedbackWebFragment fragment, boolean loadFailed) {
        // Returns the value passed in, so the call can be used directly as a condition.
        fragment.loadFailed = loadFailed;
        return loadFailed;
    }

    public static String getFeedbackUrl(FeedbackWebFragment fragment) {
        // The fragment argument is not used; the shared static address is returned.
        return feedbackUrl;
    }

    public static void loadUrl(FeedbackWebFragment fragment, String url) {
        fragment.webView.loadUrlWithRetry(url, null);
    }

    /** A title tap scrolls the page back to the top, only when it is scrolled. */
    public static void refreshPage(FeedbackWebFragment fragment) {
        if (fragment.refreshEmptyLayout()) {
            fragment.refreshTab(fragment.webView);
        }
    }

    /** The page is loaded again only once its first load has finished. */
    public boolean canReload() {
        return pageFinished;
    }

    public final class ProgressChromeClient extends WebChromeClient {
        private final Pattern titlePattern = Pattern.compile("");
        private View progressBar;

        public ProgressChromeClient(View progress) {
            progressBar = progress;
        }

        public static View getProgressView(ProgressChromeClient client) {
            return client.progressBar;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // Only a visible progress bar is resized. Its width is the view width scaled by
            // progress, multiplying before dividing so integer division does not round down to 0:
            // a 1080-pixel view at 40% gives 1080*40/100 = 432.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                int width = view.getWidth();
                int progressWith = width * newProgress / 100;
                progressBar.getLayoutParams().width = progressWith;
                progressBar.requestLayout();

                // At 100% the bar width equals the view width, so a CollapseWidthTask is posted to
                // the view's message queue to run afterwards.
                if (progressWith == width) {
                    view.post(new CollapseWidthTask(this));
                }
            } // end if
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A null title leaves the tool bar unchanged.
            if (title == null) {
                return;
            }

            Matcher matcher = titlePattern.matcher(title);
            if ("Not Found".equals(title) || !matcher.find()) {
                toolBar.setTitle(Html.fromHtml(title));
            } else {
                toolBar.setTitle(Html.fromHtml(matcher.group(1)));
            }
        } // end onReceivedTitle
    }

    final class PageViewClient extends WebViewClient {
        /**
         * The title captured when a page starts; onPageFinished compares against it so an
         * unchanged title is not written again.
         */
        private String startTitle;
        private int titleState;

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // False lets the web view load the URL itself; true means the load was routed
            // elsewhere or started here.
            boolean shouldOverride = false;

            WebView.HitTestResult result = view.getHitTestResult();
            if (result != null) {
                int hitType = result.getType();

                // hit type 0: unknown, 7: link anchor
                boolean isGotoUrl = hitType == 0;
                boolean canGoBack = view.canGoBack();

                // Routing is tried only when the URL filter is enabled. The referring URL passed
                // is null when the hit type is 0 and there is no back history, and the current
                // page URL otherwise.
                boolean isRef = WebViewEx.isUrlFilterEnabled(view)
                        && UrlRouter.handleUrl(url, isGotoUrl && !canGoBack ? null : view.getUrl());

                // A routed URL with hit type 0 and no back history also closes this fragment,
                // since the web view has no earlier page to return to.
                if (isRef && !view.canGoBack() && hitType == 0) {
                    popCurrentFragment();
                }

                if (isRef) {
                    shouldOverride = true;
                } else if (hitType == 7) {
                    webView.loadUrlWithRetry(url, extraHeaders);

                    StatManager.getInstance().recordEventFull("browser", null, null, null);
                    shouldOverride = true;
                }
            } // end if

            return shouldOverride;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log(errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
            // The failure is marked before updateStateView runs, so the error state shows even
            // when the network is up.
            loadFailed = true;
            updateStateView(FeedbackWebFragment.this);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // History is cleared only when the first page finishes, so pages passed through before
            // that point are not back targets.
            if (!pageFinished) {
                pageFinished = true;
                view.clearHistory();
            }

            // Cleared first so that a page with no original URL leaves no stale Referer from an
            // earlier page.
            extraHeaders.clear();
            String referer = view.getOriginalUrl();
            if (referer != null) {
                extraHeaders.put("Referer", referer);
            }

            // In state 0, which onPageStarted sets, the title changes only when it is non-empty
            // and differs from the one captured at start. For example, starting at "Feedback" and
            // finishing at "Feedback" leaves the tool bar as it is.
            if (titleState == 0) {
                if (!TextUtils.isEmpty(view.getTitle()) && !view.getTitle().equals(startTitle)) {
                    toolBar.setTitle(view.getTitle());
                }
            } else if (titleState == 1) {
                toolBar.setTitle(view.getTitle());
            } else {
                titleState = titleState + 1;
            }

            // A title mapped for the current URL overrides whatever the steps above set.
            if (urlTitles != null && !TextUtils.isEmpty(urlTitles.get(webView.getUrl()))) {
                String title = urlTitles.get(webView.getUrl());
                toolBar.setTitle(title == null ? "" : title);
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageLoading = true;

            // Resets the title state and records the current title, which onPageFinished compares
            // against.
            titleState = 0;
            startTitle = view.getTitle();
        }
    }
}
