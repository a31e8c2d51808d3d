/*
 * Hosts one web page inside a state view under a header bar, with bookmarking from a toggle,
 * sharing and opening in an external browser. onCreateView builds the web view once, reads the
 * arguments ("url", "bool", "header_action", "bundle_web_header") and loads the start URL,
 * optionally with a Referer header. The nested WebViewClient and WebChromeClient feed shared
 * fields (loadError, refererHeaders, needsReload, historyCleared) that drive the state view, the
 * header title and later link loads. The static helpers give outside callback classes access to
 * private state.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.share.core.ShareParameter;

import com.uc.webview.export.DownloadListener;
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

import unnamed.BookmarkDao;
import unnamed.UrlRouter;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.StatReporter;
import unnamed.StatManager;
import unnamed.Logger;
import unnamed.SingletonRegistry;
import unnamed.MenuItem;
import unnamed.OpenInBrowserHandler;
import unnamed.PageReloader;
import unnamed.ShareItemHandler;
import unnamed.PageConfig;
import unnamed.ForumWebPageCallback;
import unnamed.ForumGroupCheckRunnable;
import unnamed.ForumWebPageRetryClickListener;
import unnamed.ForumHideViewRunnable;
import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.ToastUtil;
import unnamed.ShareUtils;

/**
 * Web page fragment with a header bar, a bookmark toggle and page sharing. It is its own reset and
 * selection handler in pageParams, and the "header_action" argument picks the header's right-hand
 * control.
 */
public class ForumWebPageFragment extends SingleWebPageFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OpenInBrowserHandler, PageReloader, ShareItemHandler {
    /**
     * Optional map from page URL to a header title; after each page finishes, a non-empty entry
     * for the current URL replaces the title set from the page itself.
     */
    private Map<String, String> urlTitles;
    /**
     * Set to true whenever a page starts loading.
     */
    boolean pageLoading = false;
    /**
     * Holds at most one "Referer" entry: the original URL of the last finished page, sent with
     * link loads made in shouldOverrideUrlLoading.
     */
    private Map<String, String> refererHeaders = new HashMap();
    /**
     * Set by onReceivedError and cleared by reloadPage(MenuItem); while true, updateStateView
     * shows the network state instead of the content.
     */
    private boolean loadError = false;
    /**
     * From the "bool" argument; when true, a URL taken by the router on the first page does not
     * schedule a reload on resume.
     */
    private boolean boolArg = false;
    /**
     * Lets onPageFinished clear the history only once, after the first page, so going back cannot
     * return to whatever the web view held before.
     */
    private boolean historyCleared;
    private BookmarkDao bookmarkService;
    /**
     * Set when the router takes a URL on the first page; onResume then reloads once and resets it.
     */
    private boolean needsReload = false;
    /**
     * Copied from the "header_action" argument; 1 shows the text button for creating a group, any
     * other value shows the more button.
     */
    private int headerAction = 0;

    /**
     * Exposes pageParams to callback classes outside this fragment.
     */
    public static PageConfig getPageConfig(ForumWebPageFragment fragment) {
        return fragment.pageParams;
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setLoadError(ForumWebPageFragment fragment, boolean loadError) {
        fragment.loadError = loadError;
        return loadError;
    }

    public static SubToolBar getHeaderBar(ForumWebPageFragment fragment) {
        return fragment.subToolBar;
    }

    /**
     * Run when the header's right-hand control is used. For action 1 the "url" argument is parsed
     * and ForumGroupCheckRunnable runs once the chat controller reports a logged-in user; other
     * actions do nothing.
     */
    public static void handleHeaderAction(ForumWebPageFragment fragment) {
        switch (fragment.headerAction) {
            case 1:
                Uri uri = Uri.parse(fragment.getBundleArguments().getString("url"));
                ChatController.getInstance(BrivoViaClientApplication.getInstance()).runWhenLoggedIn(new ForumGroupCheckRunnable(fragment, uri), null);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only once and kept in contentView. Later calls skip this block and go
        // straight to the superclass.
        if (this.contentView == null) {
            // The layout is inflated without a parent; the superclass call at the end returns
            // contentView.
            this.contentView = inflater.inflate(R.layout.main_forum_page, null);
            this.bookmarkService = SingletonRegistry.getInstance(BookmarkDao.class);
            this.webView = new WebViewEx(getActivity());
            // addTab is called before the clients are set, so the tab holds this web view from the
            // start.
            addTab(this.webView);
            this.webView.requestFocusFromTouch();
            // The progress indicator is handed to the chrome client, which stretches it as the
            // page loads.
            this.webView.setWebChromeClient(new ForumChromeClient(findViewSafe(R.id.loadingProgressIndicator)));
            this.boolArg = getBundleArguments().getBoolean("bool", false);
            this.webView.setWebViewClient(new ForumWebViewClient());
            this.webView.setDownloadListener(new DownloadAdapter());
            this.webView.getSettings().setLoadsImagesAutomatically(true);
            Bundle bundle = getBundleArguments();
            if (bundle.containsKey("header_action")) {
                this.headerAction = bundle.getInt("header_action");
            }
            // A new PageConfig is made on each first build; this fragment is its share and reload
            // handler, so its menu actions call back into share() and reloadPage(MenuItem).
            this.pageParams = new PageConfig();
            StatInfo statInfo = new StatInfo();
            statInfo.a1 = "llqms_all";
            this.pageParams.statInfo = statInfo;
            this.pageParams.shareItemHandler = this;
            this.pageParams.reloadHandler = this;
            this.subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            this.subToolBar.listener = new ForumWebPageCallback(this);
            // Only action 1 replaces the more button with the text button; the text button's label
            // comes from app resources.
            switch (this.headerAction) {
                case 1:
                    this.subToolBar.setTextRightVisible(true);
                    this.subToolBar.setTextRightText(this.app.getString(R.string.im_create_group));
                    this.subToolBar.hideImMessage();
                    break;
                default:
                    this.subToolBar.setMoreVisible(true);
                    break;
            }
            this.stateView = (NGStateView) findViewSafe(R.id.special_container);
            this.stateView.setErrorClickListener(new ForumWebPageRetryClickListener(this));
            // The web view fills the state view in both directions. The
            // state view starts in LOADING until a page callback changes it.
            this.stateView.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.stateView.setState(NGStateView.ViewState.LOADING);
            setStateView(this.stateView);
            // Reset so the first page to finish clears the history again.
            this.historyCleared = false;
            String str = getBundleArguments().getString("url");
            if (str != null) {
                JSONObject params = new JSONObject();
                try {
                    // The current message count is added as a "messageCount" parameter to the
                    // start URL; if putting it fails, the error is logged and the URL is built
                    // without it.
                    params.put("messageCount", ShareUtils.getMessageCount());
                } catch (JSONException e) {
                    Logger.error(e);
                }
                String urlWithParams = AppUtils.appendParams(params, str, true, false);
                // Share data comes from a "shareInfo" object in the URL's query. Without it no
                // share parameter is built here, and share() falls back to the header title
                // instead.
                JSONObject queryParams = AppUtils.parseQueryParams(urlWithParams, true);
                JSONObject js = ToastUtil.getJsonObject(queryParams, "shareInfo");
                if (!(js == null || TextUtils.isEmpty(js.toString()))) {
                    JSONObject jsonObject = ToastUtil.getJsonObject(queryParams, "statInfo");
                    String title = ToastUtil.getString(js, "title");
                    String content = ToastUtil.getString(js, "content");
                    String shareUrl = ToastUtil.getString(js, "shareUrl");
                    String imgUrl = ToastUtil.getString(js, "imgUrl");
                    String iconUrl = ToastUtil.getString(js, "iconUrl");
                    String adWord = ToastUtil.getString(js, "adWord");
                    String adUrl = ToastUtil.getString(js, "adUrl");
                    String platform = ToastUtil.getString(js, "platform");
                    String from = ToastUtil.getString(js, "from");
                    // Title fallback order: the "title" in shareInfo, then the web view's current
                    // title, then the built-in text; adWord and adUrl fall back to built-in values
                    // in the same way.
                    if (title == null) {
                        if (this.webView.getTitle() == null) {
                            title = "星趣试玩中心，免下载安装，直接体验游戏大作，和好友比技能秀节操，不服来战！";
                        } else {
                            title = this.webView.getTitle();
                        }
                    }
                    if (adWord == null) {
                        adWord = "手机游戏，尽在星趣";
                    }
                    if (adUrl == null) {
                        adUrl = "http://app.xingqu.example?ch=KD_3";
                    }
                    if (platform == null) {
                        platform = "";
                    }
                    this.shareParameter = new ShareParameter();
                    this.shareParameter.put("title", title);
                    this.shareParameter.put("content", content);
                    this.shareParameter.put("shareUrl", shareUrl);
                    // Starts from the web view's URL and adds pageType=browser only when that
                    // parameter is missing, so a URL whose query holds a=1 becomes
                    // ...?a=1&pageType=browser. An empty URL or a URL that parses to null leaves
                    // url as "".
                    String url = this.webView.getUrl();
                    String key = "pageType";
                    String value = "browser";
                    if (TextUtils.isEmpty(url)) {
                        Logger.warn("Argument 'url' is null or empty");
                        url = "";
                    } else if (TextUtils.isEmpty(key)) {
                        Logger.warn("Argument 'key' is null or empty");
                        url = "";
                    } else if (TextUtils.isEmpty(value)) {
                        Logger.warn("Argument 'value' is null or empty");
                        url = "";
                    } else {
                        Uri parse = Uri.parse(url);
                        if (parse == null) {
                            Logger.warn("Invalid url format: %s", url);
                            url = "";
                        } else {
                            if (parse.getQueryParameter(key) == null) {
                                url = parse.buildUpon().appendQueryParameter(key, value).build().toString();
                            }
                        }
                    }
                    // The return value is not kept, so url is not stored anywhere; the share
                    // parameter keeps shareUrl as both "shareUrl" and "innerUrl".
                    AppUtils.stripPrefix(url, AppNavigator.getFileUrlBase(getActivity()));
                    this.shareParameter.put("innerUrl", shareUrl);
                    this.shareParameter.put("imgUrl", imgUrl);
                    this.shareParameter.put("iconUrl", iconUrl);
                    this.shareParameter.put("adWord", adWord);
                    this.shareParameter.put("adUrl", adUrl);
                    this.shareParameter.put("platform", platform);
                    this.shareParameter.put("from", from);
                    // Stat data in the share comes from a separate "statInfo" object in the query;
                    // optString gives "" for absent keys, so each of action, a1, a2 and a3 ends up
                    // as a string.
                    if (jsonObject != null) {
                        StatInfo statInfo2 = new StatInfo();
                        statInfo2.action = jsonObject.optString("action");
                        statInfo2.a1 = jsonObject.optString("a1");
                        statInfo2.a2 = jsonObject.optString("a2");
                        statInfo2.a3 = jsonObject.optString("a3");
                        if (statInfo2.action == null) {
                            statInfo2.action = "";
                        }
                        if (statInfo2.a1 == null) {
                            statInfo2.a1 = "";
                        }
                        if (statInfo2.a2 == null) {
                            statInfo2.a2 = "";
                        }
                        if (statInfo2.a3 == null) {
                            statInfo2.a3 = "";
                        }
                        this.shareParameter.setStatInfo(statInfo2);
                    }
                }
                // The load happens only after any share parameter is built, and only when a "url"
                // argument exists; without it the state view stays in LOADING.
                loadUrlWithReferer(urlWithParams);
            }
            // Recorded once for each first build of the view, whether or not a URL was loaded.
            StatManager.getInstance().recordEventFull("browser", null, null, null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Both overrides call the superclass first and use the same notification id, so register and
     * unregister stay paired.
     */
    @Override
    public final void registerNotifications() {
        super.registerNotifications();
        registerNotification("base_biz_toggle_setting_webview_no_image_mode", this);
    }

    @Override
    public final void unregisterNotifications() {
        super.unregisterNotifications();
        unregisterNotification("base_biz_toggle_setting_webview_no_image_mode", this);
    }

    @Override
    public void onNotify(Notification note) {
        super.onNotify(note);
        // Image loading is the inverse of "no_image_mode": true stops images loading
        // automatically. Notifications without bundle data are ignored.
        if ("base_biz_toggle_setting_webview_no_image_mode".equals(note.mId) && note.mBundleData != null) {
            this.webView.getSettings().setLoadsImagesAutomatically(!note.mBundleData.getBoolean("no_image_mode"));
        }
    }

    @Override
    public void onDestroy() {
        // Cache clearing and core destruction run before super.onDestroy; any exception is logged
        // so super.onDestroy still runs.
        try {
            if (this.webView != null) {
                this.webView.clearCache(true);
                this.webView.coreDestroy();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        super.onDestroy();
    }

    @Override
    public boolean goBack() {
        // True means the superclass moved back inside the page history. The close button appears
        // so the user can leave in one step, and the stat logged records a backward step instead
        // of a quit.
        boolean flag = super.goBack();
        if (flag) {
            this.subToolBar.showCloseButton();
        }
        if (!flag) {
            StatManager.getInstance().recordStatKey("btn_quit`llq``");
        } else {
            StatManager.getInstance().recordEventFull("btn_backward", "llq", null, null);
        }
        return flag;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.log("H5Page#ForumPage " + buttonView.isEnabled() + "," + buttonView.isPressed(), new Object[0]);
        // Acts only when an enabled button is pressed, so a programmatic setChecked that restores
        // the toggle state adds or removes no bookmark.
        if (buttonView.isEnabled() && buttonView.isPressed() && this.webView != null) {
            String url;
            String title;
            if (isChecked) {
                url = this.webView.getOriginalUrl();
                // With no page title the URL is saved as the title; nothing is saved when the
                // original URL is null.
                if (this.webView.getTitle() != null) {
                    title = this.webView.getTitle();
                } else {
                    title = url;
                }
                Logger.log("H5Page#ForumPage " + url + "," + title, new Object[0]);
                if (!(url == null || title == null)) {
                    int bookmarkId = this.bookmarkService.addBookmark(title, url);
                    Logger.log("H5Page#ForumPage onCheckedChanged isChecked bookmarkId: " + bookmarkId, new Object[0]);
                    // A toast appears only when the service returns a positive id; for example 0
                    // on add or remove shows nothing.
                    if (bookmarkId > 0) {
                        ToastUtil.showToast("收藏成功!");
                    }
                }
            } else {
                url = this.webView.getOriginalUrl();
                if (url != null) {
                    Integer bookmarkId = this.bookmarkService.removeBookmark(url);
                    Logger.log("H5Page#ForumPage onCheckedChanged is not Checked bookmarkId: " + bookmarkId, new Object[0]);
                    if (bookmarkId.intValue() > 0) {
                        ToastUtil.showToast("取消成功!");
                    }
                }
            }
            // Recorded for every handled press, whatever the bookmark result.
            StatManager.getInstance().recordStatKey("btn_collet`lt``");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each flag set by the router gives one reload.
        if (this.needsReload) {
            this.needsReload = false;
            reloadPage();
        }
    }

    private void showNetworkState() {
        // With no network the state view shows ERROR; otherwise it shows GENERAL, which is also
        // what a load error with a working network leads to.
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            this.stateView.setState(NGStateView.ViewState.ERROR);
        } else {
            this.stateView.setState(NGStateView.ViewState.GENERAL);
        }
    }

    @Override
    public final void reloadPage(MenuItem item) {
        // loadError is cleared right after the reload starts, so the next page callback can show
        // content unless another error arrives.
        this.webView.reload();
        this.loadError = false;
    }

    @Override
    public final void share() {
        // Does nothing when the fragment is not attached.
        if (isAdded()) {
            ShareParameter parameter = this.shareParameter;
            // Without a shareInfo-based parameter from onCreateView, a fallback is built from the
            // header title, a "see details" text and the current URL; an empty header title
            // cancels the share.
            if (parameter == null) {
                String titleText = String.valueOf(this.subToolBar.titleView.getText());
                if (TextUtils.isEmpty(titleText)) {
                    return;
                }
                parameter = new ShareParameter();
                parameter.put("title", titleText);
                parameter.put("content", getString(R.string.see_details));
                parameter.put("shareUrl", this.webView.getUrl());
                StatInfo statInfo = new StatInfo();
                statInfo.action = "btn_share";
                statInfo.a1 = "llqms_all";
                parameter.setStatInfo(statInfo);
            }
            // Both the stored and the fallback parameter get the same action for sharing to chat
            // friends before being shared and reported.
            parameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`tzxq_fxtc``");
            ShareUtils.share(getActivity(), parameter);
            StatReporter.reportShareStat(parameter);
        }
    }

    @Override
    public final void openInBrowser() {
        AppUtils.openInBrowser(this.webView.getUrl());
        StatManager.getInstance().recordEventFull("btn_browser", "llq", null, null);
    }

    /**
     * Referer choice: the web view's current URL if set; otherwise "Referer" from the JSON in the
     * "bundle_web_header" argument. For example, with no current URL and a header argument holding
     * Referer X, the request carries Referer X.
     */
    public final void loadUrlWithReferer(String url) {
        String str;
        String dynamicReferer;
        if (this.webView != null) {
            str = this.webView.currentUrl;
        } else {
            str = "";
        }
        if (TextUtils.isEmpty(str)) {
            str = getBundleArguments().getString("bundle_web_header");
            JSONObject jSONObject = null;
            try {
                // Malformed JSON is ignored, so the load goes ahead with no Referer.
                if (!TextUtils.isEmpty(str)) {
                    jSONObject = new JSONObject(str);
                }
            } catch (JSONException e) {
            }
            if (jSONObject != null) {
                dynamicReferer = jSONObject.optString("Referer");
            } else {
                dynamicReferer = "";
            }
        } else {
            dynamicReferer = str;
        }
        // An empty Referer from either source loads the URL with no extra headers (null instead of
        // an empty map).
        if (TextUtils.isEmpty(dynamicReferer)) {
            this.webView.loadUrlWithRetry(url, null);
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("Referer", dynamicReferer);
        this.webView.loadUrlWithRetry(url, hashMap);
    }

    /**
     * Puts the state view back into LOADING; used from callback classes outside this fragment.
     */
    public static void showLoading(ForumWebPageFragment fragment) {
        fragment.stateView.setState(NGStateView.ViewState.LOADING);
    }

    /**
     * Same result as showNetworkState when the network is down or a load error is set; only with a
     * network and no error is the content shown.
     */
    public static void updateStateView(ForumWebPageFragment fragment) {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            fragment.showNetworkState();
        } else if (fragment.loadError) {
            fragment.showNetworkState();
        } else {
            fragment.stateView.setState(NGStateView.ViewState.CONTENT);
        }
    }

    /**
     * Receives web view download requests.
     */
    final class DownloadAdapter implements DownloadListener {
        /**
         * Download links are handed to any app that handles ACTION_VIEW for them.
         * If no app can handle the link, a toast is shown instead of
         * throwing. Nothing happens when the fragment is not added.
         */
        public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            if (ForumWebPageFragment.this.isAdded()) {
                Uri uri = Uri.parse(url);
                // FLAG_ACTIVITY_NEW_TASK starts the viewer as its own task.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ForumWebPageFragment.this.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("无下载器可下载文件");
                }
            }
        }
    }

    /**
     * Routes URLs, keeps the Referer for the next link, controls the header title and turns load
     * errors into state view changes.
     */
    final class ForumWebViewClient extends WebViewClient {
        /**
         * Reset to 0 on each page start; onPageFinished picks how to set the title from it.
         */
        private int finishCount;
        /**
         * The web view's title when the page started, used to tell whether the finished page
         * brought a new title.
         */
        private String startTitle;

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = false;
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            int hitType = hitTestResult != null ? hitTestResult.getType() : 0;
            boolean canGoBack = view.canGoBack();
            // The router gets the URL and, only when there is history to go back to, the current
            // URL; it is asked only when the web view's URL filter is on.
            boolean intercepted = WebViewEx.isUrlFilterEnabled(view)
                    && UrlRouter.handleUrl(url, !canGoBack ? null : view.getUrl());
            // A URL taken by the router while on the first page schedules a reload on resume,
            // unless the "bool" argument was set.
            if (intercepted && !view.canGoBack() && !ForumWebPageFragment.this.boolArg) {
                ForumWebPageFragment.this.needsReload = true;
            }
            if (intercepted) {
                handled = true;
            } else if (hitType == 7) {
                // hit type 7: a plain link anchor, load it with the last page as referer
                ForumWebPageFragment.this.webView.loadUrlWithRetry(url, ForumWebPageFragment.this.refererHeaders);
                StatManager.getInstance().recordEventFull("browser", null, null, null);
                handled = true;
            }
            // Returning false for all other URLs, including ones not from a link, lets the web
            // view load them itself.
            return handled;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("H5Page#ForumPage onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl,
                    new Object[0]);
            // The error flag is set before the state update so that updateStateView shows the
            // network state, not the content.
            ForumWebPageFragment.setLoadError(ForumWebPageFragment.this, true);
            ForumWebPageFragment.updateStateView(ForumWebPageFragment.this);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!ForumWebPageFragment.this.historyCleared) {
                ForumWebPageFragment.this.historyCleared = true;
                view.clearHistory();
            }
            // The Referer is replaced on every finish, and dropped when the original URL is null,
            // so link loads carry only the last finished page's URL.
            ForumWebPageFragment.this.refererHeaders.clear();
            String originalUrl = view.getOriginalUrl();
            if (originalUrl != null) {
                ForumWebPageFragment.this.refererHeaders.put("Referer", originalUrl);
            }
            // With finishCount at 0 the header takes the page title only when it is non-empty and
            // differs from the title at start, so an unchanged title leaves the header as the
            // chrome client set it.
            if (finishCount == 0) {
                if (view != null && !TextUtils.isEmpty(view.getTitle()) && !TextUtils.isEmpty(startTitle)
                        && !view.getTitle().equals(startTitle)) {
                    ForumWebPageFragment.this.subToolBar.setTitle(view.getTitle());
                }
            } else if (view != null && finishCount == 1) {
                ForumWebPageFragment.this.subToolBar.setTitle(view.getTitle());
            } else {
                finishCount++;
            }
            if (ForumWebPageFragment.this.urlTitles != null
                    && !TextUtils.isEmpty(ForumWebPageFragment.this.urlTitles.get(ForumWebPageFragment.this.webView.getUrl()))) {
                String title = ForumWebPageFragment.this.urlTitles.get(ForumWebPageFragment.this.webView.getUrl());
                ForumWebPageFragment.this.subToolBar.setTitle(title == null ? "" : title);
            }
            // The state view switches to the network state when a load error was recorded or the
            // URL contains "text/html".
            if (ForumWebPageFragment.this.loadError || url.contains("text/html")) {
                ForumWebPageFragment.this.showNetworkState();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ForumWebPageFragment.this.pageLoading = true;
            finishCount = 0;
            // Captured after the reset so onPageFinished compares against the title shown when
            // this load began.
            startTitle = view.getTitle();
        }
    }

    /**
     * Draws load progress as a bar width and sets the header title from page titles.
     */
    public final class ForumChromeClient extends WebChromeClient {
        /**
         * Always matches, possibly with an empty group: the prefix before the first space,
         * underscore or dash.
         */
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");
        private View progressView;

        /**
         * Gives ForumHideViewRunnable access to the progress view.
         */
        public static View getProgressView(ForumChromeClient client) {
            return client.progressView;
        }

        public ForumChromeClient(View progressView) {
            this.progressView = progressView;
        }

        @Override
        public final void onProgressChanged(WebView view, int progress) {
            // The progress view is stretched only while it is visible.
            // Multiplying before dividing keeps the precision: a width of 1080 at 40 gives 432. At
            // full width a ForumHideViewRunnable is posted to the view.
            if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
                int width = view.getWidth() * progress / 100;
                progressView.getLayoutParams().width = width;
                progressView.requestLayout();
                // With a nonzero web view width this holds only at progress 100, so the hide
                // runnable is posted once the page has loaded.
                if (width == view.getWidth()) {
                    view.post(new ForumHideViewRunnable(this));
                }
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null) {
                // keep only the leading part of the title, up to a space, underscore or dash
                Matcher matcher = titlePattern.matcher(title);
                // A title such as "Forum - Home" becomes "Forum"; a title of exactly "Not Found"
                // is shown in full. Html.fromHtml decodes entities in both cases.
                if (!"Not Found".equals(title) && matcher.find()) {
                    ForumWebPageFragment.this.subToolBar.setTitle(Html.fromHtml(matcher.group(1)));
                } else {
                    ForumWebPageFragment.this.subToolBar.setTitle(Html.fromHtml(title));
                }
            }
        }
    }
}
