/*
 * Wraps the UC WebView so that the host app keeps its own client callbacks. This view installs
 * inner PageClient, ChromeClient and UcEventClient instances that do bridging, error tracking and
 * stats first, then forward to the user clients. Page loads go through loadUrl, which filters
 * JavaScript event URLs against registered keys and sends numbered events to a LoadMachine state
 * machine on the main looper. loadUrlWithRetry also waits for the HTML template before loading
 * file URLs. Scrolling to the bottom is reported to JSBridgeDispatcher, and page scripts reach
 * Java either through the JSBridge interface or through prompt dialogs. coreDestroy tears
 * everything down once, and the destroyed flag then turns later loads into no-ops.
 */
package cn.brivovia.library.component.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.export.extension.UCSettings;
import com.wa.base.wa.WaEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DisplayUtils;
import unnamed.ErrorState;
import unnamed.FileChooserCallback;
import unnamed.FileChooserHolder;
import unnamed.FullscreenProgressView;
import unnamed.ImStats;
import unnamed.WebViewInitState;
import unnamed.JSBridgeDispatcher;
import unnamed.LoadState;
import unnamed.LoadingState;
import unnamed.Logger;
import unnamed.OfflineResourceManager;
import unnamed.HtmlTemplateState;
import unnamed.ReadyState;
import unnamed.ReloadTask;
import unnamed.ResponseFactory;
import unnamed.StatEvent;
import unnamed.WaStatReporter;
import unnamed.HierarchicalStateMachine;
import unnamed.StateViewContainer;
import unnamed.ToastUtil;
import unnamed.U3Sdk;
import unnamed.UrlSecurityChecker;
import unnamed.CommonViewHelper;
import unnamed.WebPageHost;

/**
 * 支持UCWebView的webview增强版
 */
public class WebViewEx extends WebView implements WebPageHost {

    /**
     * Fetched in the constructor and fetched again lazily in loadUrlWithRetry; it maps a file URL
     * to the URL that is actually loaded.
     */
    private OfflineResourceManager resourceManager;
    /**
     * Created lazily on the main looper by loadUrlWithRetry to post retries; coreDestroy removes
     * the pending retry and then clears it.
     */
    private Handler mainHandler;
    /**
     * Prefix of event-dispatch scripts. loadUrl treats URLs that start with it as events and runs
     * them only when some key in jsInterfaceKeys appears in the URL.
     */
    private String jsEventPrefix = "javascript:if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('";
    /**
     * setWebChromeClient stores the caller's client here instead of installing it, so the inner
     * ChromeClient stays installed and forwards to it.
     */
    private WebChromeClient userChromeClient;
    public UCClient userUcClient;
    public WebViewClient userWebViewClient;
    /**
     * loadUrl sets this only while it is empty, so it keeps the first URL ever loaded; cancel
     * reloads that URL.
     */
    public String currentUrl;
    public String sourceUrl;
    private String customTitle;
    /**
     * The error fields are set by PageClient.onReceivedError and cleared by resetErrorState when a
     * page starts.
     */
    public boolean receivedError;
    public String errorDescription;
    public String lastErrorUrl;
    public Fragment ownerFragment;
    public Environment environment;
    public String label;
    /**
     * A single ReloadTask is created on the first retry and reused afterwards, so it keeps the URL
     * and headers of that first call.
     */
    private Runnable reloadRunnable;
    /**
     * Counts posted retries. Calls one to six each post a retry; the seventh finds 6, resets the
     * count to 0 and posts nothing; the eighth starts a new round.
     */
    private int retryCount = 0;
    private boolean useLocalResources;
    private String[] localUrlPrefixes = new String[0];
    private LoadMachine loadMachine;
    public boolean pendingLoad;
    /**
     * Keys whose presence in an event script lets loadUrl run it; the map is cleared whenever a
     * URL that is not a javascript: URL is loaded.
     */
    public HashMap<String, Object> jsInterfaceKeys = new HashMap<String, Object>();
    /**
     * Set on every loadUrl; UcEventClient measures its reported durations from this time.
     */
    private long loadStartTime = 0;

    /**
     * Returns true only when getCoreType reports 1 or 3; any exception from the call yields false.
     */
    public static boolean isUcCore() {
        boolean value = false;
        try {
            int coreType = WebViewEx.getCoreType();
            switch (coreType) {
            case 1: {
                value = true;
                break;
            }
            case 3: {
                value = true;
                break;
            }
            default: {
                value = false;
            }
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Read through isUrlFilterEnabled; it starts true and no code in this class changes it.
     */
    private boolean urlFilterEnabled = true;

    /**
     * Returns false for null and for any WebView that is not a WebViewEx.
     */
    public static boolean isUrlFilterEnabled(WebView webView) {
        return (webView != null && webView instanceof WebViewEx) ? ((WebViewEx) webView).urlFilterEnabled : false;
    }

    /**
     * Extra pixels below the viewport within which the end of the content still counts as reached;
     * see setScrollThreshold.
     */
    private int scrollThreshold = 300;

    /**
     * Set once by coreDestroy. Afterwards loadUrl and loadUrlWithRetry do nothing, and neither
     * does evaluateJs below KitKat.
     */
    public boolean destroyed = false;

    /**
     * When true, UcEventClient drives fullscreenProgress from core events; the bar itself is
     * created on first use.
     */
    private boolean fullscreenProgressEnabled;
    private FullscreenProgressView fullscreenProgress;

    @Override
    public final void setTitleText(String titleString) {
        // An empty title makes getTitle fall back to the page's own title.
        this.customTitle = titleString;
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(customTitle) ? super.getTitle() : customTitle;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.userChromeClient = client;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // As with setWebChromeClient, PageClient stays installed and forwards started, finished,
        // override, error and key events to this client.
        this.userWebViewClient = client;
    }

    @Override
    public synchronized void coreDestroy() {
        if (this.destroyed) {
            return;
        }
        this.destroyed = true;
        ViewGroup parentView = (ViewGroup) this.getParent();
        if (parentView != null) {
            parentView.removeView(this);
        }
        this.ownerFragment = null;
        this.userChromeClient = null;
        this.userWebViewClient = null;
        this.userUcClient = null;
        // Teardown exceptions are logged; if an earlier step throws, the handler cleanup below is
        // skipped.
        try {
            this.removeJavascriptInterface("JSBridge");
            this.destroyDrawingCache();
            super.coreDestroy();
            // Removing the pending retry keeps ReloadTask from running against the destroyed view.
            if (mainHandler != null) {
                mainHandler.removeCallbacks(reloadRunnable);
                mainHandler = null;
            }
            ImStats.isDebug();
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Scaled content height at the last bottom notification; resetting it to 0 lets the next
     * bottom hit report again.
     */
    protected float lastContentHeight;
    /**
     * Set by the static reloadPage so that the first bottom hit after a reload is swallowed.
     */
    protected boolean skipScrollCheck;

    @Override
    public final WebViewEx getWebView() {
        return this;
    }

    @Override
    public final String getCurrentUrl() {
        return this.currentUrl;
    }

    @Override
    public final String getOriginalUrl() {
        return this.sourceUrl;
    }

    public final void onReady() {
    }

    public final boolean isIntercepted() {
        return false;
    }

    /** Back to the top of the page (a tap on the title or on the current tab). */
    @Override
    public final void reloadPage() {
        // Scrolls the core view, not this wrapper, back to 0,0.
        this.getCoreView().scrollTo(0, 0);
    }

    /** Whether the page is scrolled away from its top. */
    @Override
    public final boolean refreshEmptyLayout() {
        return CommonViewHelper.isScrolledPast(this);
    }

    @Override
    public void cancel() {
        // Reloads the first URL through the retry path, so a file URL waits for the template just
        // as on a first load; a null currentUrl does nothing.
        this.loadUrlWithRetry(this.currentUrl, null);
    }

    @Override
    public final void attachTabFragment(BaseTabFragment fragment) {
        this.ownerFragment = fragment;
    }

    @Override
    public void loadUrl(final String url) {
        this.loadUrl(url, null);
    }

    @Override
    public void loadUrl(final String url, Map<String, String> additionalHttpHeaders) {
        if (this.destroyed || url == null) {
            return;
        }
        // LoadMachine gets event 20 before any filtering, even for event scripts that end up
        // skipped.
        this.sendLoadEvent(20);
        if (TextUtils.isEmpty(this.currentUrl)) {
            this.currentUrl = url;
        }
        boolean resState = false;
        // Local detection runs only on the UC core; on any other core useLocalResources becomes
        // false.
        if (!TextUtils.isEmpty(url) && isUcCore()) {
            resState = url.startsWith("file://");
            if (!resState) {
                for (int i = 0; i < this.localUrlPrefixes.length; i++) {
                    if (url.contains(localUrlPrefixes[i])) {
                        resState = true;
                        break;
                    }
                }
            }
        }
        this.useLocalResources = resState;
        // A new load resets bottom tracking so the first bottom hit on the new page is reported.
        this.lastContentHeight = 0;
        WaEntry.timeBegin("ctu3", "u3_t1_l");
        this.loadStartTime = System.currentTimeMillis();

        try {
            ImStats.isDebug();
            // Example: with a key "k" in jsInterfaceKeys, an event script containing "k" runs and
            // one without any key is dropped. An empty key set drops every event script.
            boolean isJsRequest = !TextUtils.isEmpty(url) && url.startsWith(this.jsEventPrefix);
            boolean isKeySuccess = true;
            if (isJsRequest) {
                // 事件回调只在页面注册过对应key时才执行
                isKeySuccess = false;
                Iterator<String> iterator = jsInterfaceKeys.keySet().iterator();
                while (iterator.hasNext()) {
                    if (url.contains(iterator.next())) {
                        isKeySuccess = true;
                        break;
                    }
                }
            } else if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) {
                jsInterfaceKeys.clear();
            }
            if (isKeySuccess) {
                if (additionalHttpHeaders == null) {
                    super.loadUrl(url);
                } else {
                    super.loadUrl(url, additionalHttpHeaders);
                }
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }
    }

    /**
     * Non-file URLs go straight to loadUrl. File URLs wait for HtmlTemplateState to become ready,
     * retrying once a second up to six times, and are then rewritten by OfflineResourceManager
     * before they load.
     */
    public final void loadUrlWithRetry(String url, Map<String, String> additionalHttpHeaders) {
        if (this.destroyed || url == null) {
            return;
        }
        if (url.startsWith("file")) {
            HtmlTemplateState resourceState = HtmlTemplateState.getInstance();
            if (!resourceState.templateReady) {
                if (reloadRunnable == null) {
                    reloadRunnable = new ReloadTask(this, url, additionalHttpHeaders);
                }
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // Removing before posting keeps at most one retry pending, so repeated calls
                // restart the one-second delay instead of stacking retries.
                mainHandler.removeCallbacks(reloadRunnable);
                if (retryCount < 6) {
                    retryCount++;
                    mainHandler.postDelayed(reloadRunnable, 1000L);
                } else {
                    retryCount = 0;
                }
                // Nothing is loaded in this call while the template is not ready.
                return;
            } else {
                if (resourceManager == null) {
                    resourceManager = OfflineResourceManager.getInstance();
                }
                // Whatever OfflineResourceManager returns replaces the original file URL.
                url = resourceManager.getOfflineUrl(url);
            }
        }
        try {
            this.loadUrl(url, additionalHttpHeaders);
        } catch (Exception e) {
            Logger.logError(e);
        }

    }

    @Override
    public void reload() {
        // Only sends event 17 to LoadMachine; the core's own reload is reached through the static
        // reloadPage below.
        this.sendLoadEvent(17);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        // Event 21 goes out before the POST, just as event 20 goes out in loadUrl.
        this.sendLoadEvent(21);
        super.postUrl(url, postData);
    }

    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            super.coreOnScrollChanged(l, t, oldl, oldt);
            // Example: content height 2000 at scale 1.5 gives 3000. With scrollY 2300, height 500
            // and threshold 300, 3000 <= 3100 fires a report, and lastContentHeight = 3000 then
            // blocks repeats until the height changes.
            float contentHeight = this.getContentHeight() * this.getScale();
            if (lastContentHeight != contentHeight && (contentHeight <= this.getCoreView().getScrollY() + this.getHeight() + scrollThreshold)) {
                if (!this.skipScrollCheck) {
                    JSBridgeDispatcher.sendPageScrollBottom(this);
                    lastContentHeight = contentHeight;
                } else {
                    this.skipScrollCheck = false;
                }
            }
            if (this.scrollListener != null) {
                this.scrollListener.onScrolled(t);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * 设置scrollY的临界值，page.getContentHeight() * page.scale <= getScrollY + getHeight + 临界值时通知JSBridge<br/>
     * 
     * @param value 默认值300，小于等于0时使用默认值
     */
    public final void setScrollThreshold(int value) {
        // Resetting the tracked height lets the new threshold fire even for the current content.
        lastContentHeight = 0;
        scrollThreshold = value <= 0 ? 300 : value;
    }

    /**
     * Installed by the constructor as the real WebViewClient; it does its own work first and then
     * forwards to userWebViewClient when one is set.
     */
    final class PageClient extends WebViewClient {

        /**
         * Holds the URL from onPageStarted and later the value passed to onPageFinished.
         * shouldInterceptRequest checks its security level, and the WebView calls that method off
         * the UI thread.
         */
        private volatile String pageTitle;

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            this.pageTitle = url;
            super.onPageStarted(view, url, favicon);
            // Clears the previous page's error fields before the user client sees the start.
            resetErrorState(WebViewEx.this);
            ImStats.isDebug();
            if (userWebViewClient != null) {
                userWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public final void onPageFinished(WebView view, final String title) {
            this.pageTitle = title;
            super.onPageFinished(view, title);
            if (userWebViewClient != null) {
                userWebViewClient.onPageFinished(view, title);
            }
            ImStats.isDebug();
            // Event 12 is sent to LoadMachine after the user client has run.
            sendLoadEvent(12);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When a user client is set it decides alone; otherwise the default applies.
            return (userWebViewClient != null) ? userWebViewClient.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WebViewEx.this.receivedError = true;
            WebViewEx.this.errorDescription = description;
            ImStats.isDebug();
            // A failing URL with a fragment is loaded without the fragment, then after 400 ms
            // loaded again whole. For example, a failing "p.html#top" loads "p.html" and then
            // "p.html#top".
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.contains("#")) {
                view.loadUrl(failingUrl.split("#")[0]);
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    Logger.logException(e);
                }
                view.loadUrl(failingUrl);
            }
            if (userWebViewClient != null) {
                userWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public final void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            // Enter is reported to the page as a keyboard_enter event, and the soft keyboard is
            // hidden.
            if (view instanceof WebViewEx && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                JSBridgeDispatcher.sendEvent((WebViewEx) view, "keyboard_enter", null);
                ToastUtil.hideKeyboardFromWindow(view.getContext(), view.getWindowToken());
            }
            if (userWebViewClient != null) {
                // Forwards to the user client before the default handling runs.
                userWebViewClient.onUnhandledInputEvent(view, event);
            }
            super.onUnhandledKeyEvent(view, event);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            UrlSecurityChecker.getInstance();
            if (UrlSecurityChecker.getUrlSecureLevel(pageTitle) != 1) {
                return response;
            }
            Uri uri = Uri.parse(url);
            String ret_host_path = uri.getHost() + uri.getPath();
            if (!TextUtils.isEmpty(ret_host_path) && ret_host_path.contains("appportal.example/api/")) {
                String path = uri.getPath();
                // Example: the path /x/api/webresp/fromUri gives webresp/fromUri, which splits
                // into service webresp and method fromUri. Any other segment count leaves both
                // null, so no response is built.
                int paramIndex = path.indexOf("/api/", 0);
                String param = path.substring(paramIndex + 5);
                String[] pathSegment = param.split("/");
                // Parsed for every matching request, though only fromUri reads it.
                JSONObject paramTable = AppUtils.parseQueryParams(url, true);

                String servicName = null;
                String methodName = null;
                if (pathSegment.length == 2) {
                    servicName = pathSegment[0];
                    methodName = pathSegment[1];
                }
                if ("webresp".equals(servicName)) {
                    if ("fromUri".equals(methodName)) {
                        response = ResponseFactory.buildFileResponse(paramTable.optString("uri"));
                    } else if ("fromText".equals(methodName)) {
                        // fromText 暂不处理
                    }
                }
            }
            return response;
        }
    };

    /**
     * Called from PageClient.onPageStarted, so the error flags describe only the current page.
     */
    public static void resetErrorState(WebViewEx webview) {
        webview.receivedError = false;
        webview.errorDescription = null;
        webview.lastErrorUrl = null;
    }

    public static String getErrorDescription(WebViewEx webview) {
        return webview.errorDescription;
    }

    public static boolean hasReceivedError(WebViewEx webview) {
        return webview.receivedError;
    }

    /**
     * Installed by the constructor as the real WebChromeClient. It handles console messages,
     * prompts, alerts and file choosing itself, and forwards file choosing and titles to
     * userChromeClient.
     */
    public final class ChromeClient extends WebChromeClient {

        /**
         * Holds the FileChooserCallback of the latest chooser request; each new request replaces
         * it.
         */
        FileChooserHolder chooserHolder;

        ChromeClient() {
            chooserHolder = new FileChooserHolder();
        }

        public final boolean onConsoleMessage(ConsoleMessage chromeClientMessage) {
            Logger.logConsole(chromeClientMessage);
            // Returning true marks the message as handled once it is logged.
            return true;
        }

        public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompt dialogs carry bridge requests: the reply from JSBridgeDispatcher becomes the
            // prompt's result, and no dialog is shown.
            result.confirm(JSBridgeDispatcher.handleRequest(view, message));
            return true;
        }

        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // An alert appears as a toast and is confirmed at once, so the script continues
            // without a dialog.
            ToastUtil.show(message);
            result.confirm();
            return true;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            ImStats.isDebug();
            if (newProgress == 0) {
                HierarchicalStateMachine.SmHandler.getCurrentState(WebViewEx.this.loadMachine.smHandler);
            }

        }

        @Override
        public final boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The user client gets the first chance. If there is none, or it declines, a local
            // album fragment opens with a limit of one image, and the callback is kept to deliver
            // the choice. The method returns true in both cases.
            if (userChromeClient == null || !userChromeClient.onShowFileChooser(view, filePathCallback, fileChooserParams)) {
                chooserHolder.callback = new FileChooserCallback(this, filePathCallback);
                Bundle bundle = new Bundle();
                bundle.putInt(LocalAlbumFragment.IMAGE_MAX_SIZE_KEY, 1);
                FrameworkFacade.getInstance().getEnvironment().startFragment(LocalAlbumFragment.class.getName(), bundle);
            }
            return true;
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            // Titles are forwarded but not stored; getTitle uses customTitle or the core title.
            super.onReceivedTitle(view, title);
            if (userChromeClient != null) {
                userChromeClient.onReceivedTitle(view, title);
            }
        }
    }

    /**
     * 将JS代码在WebView中执行
     * 
     * @param web
     * @param javaScript JavaScript代码
     */
    public static void evaluateJs(WebView web, String javaScript) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ) {
                // Example: "f()" becomes "javascript:f()".
                if (false == javaScript.startsWith("javascript:")) {
                    javaScript = "javascript:" + javaScript;
                }
                if (null != web && web instanceof WebViewEx) {
                    synchronized (web) {
                        WebViewEx webViewEx = (WebViewEx) web;
                        if (!webViewEx.destroyed && javaScript != null) {
                            try {
                                webViewEx.superLoadUrl(javaScript);
                            } catch (Throwable e) {
                                Logger.logError(e);
                            }
                        }
                    }
                }
                
            } else {
                // replace removes the prefix wherever it occurs in the script, not only at the
                // start.
                String js = javaScript.replace("javascript:", "");
                if (null != web) {
                    synchronized (web) {
                        web.evaluateJavascript(js, null);
                    }
                }
            }
        } catch (Exception e) {
            // A null script throws inside the try and is only logged.
            Logger.logException(e);
        }
    }

    /**
     * 按UC内核事件更新全屏进度条，首次使用时创建
     */
    static void updateFullscreenProgress(WebViewEx webview, int what) {
        // On the first call this builds the bar with its drawables, marks it ended and adds it as
        // a full-width child 2 dp tall. After that, event 5 restarts the bar, event 7 finishes it
        // at once, and the bar also finishes once both 6 and 8 have arrived, in either order.
        if (webview.fullscreenProgress == null) {
            webview.fullscreenProgress = new FullscreenProgressView(webview.getContext());
            FullscreenProgressView newProgress = webview.fullscreenProgress;
            Resources resources = newProgress.getContext().getResources();
            newProgress.highlightDrawable = resources.getDrawable(R.drawable.fs_highlight);
            if (newProgress.highlightDrawable != null) {
                newProgress.highlightDrawable.setBounds(0, 0, newProgress.highlightDrawable.getIntrinsicWidth(), newProgress.highlightDrawable.getIntrinsicHeight());
            }
            newProgress.headDrawable = resources.getDrawable(R.drawable.fs_progress_head_nonac);
            if (newProgress.headDrawable != null) {
                newProgress.headDrawable.setBounds(0, 0, newProgress.headDrawable.getIntrinsicWidth(), newProgress.headDrawable.getIntrinsicHeight());
            }
            newProgress.tailDrawable = resources.getDrawable(R.drawable.fs_progress_tail_nonac);
            newProgress.endAnimationDrawable = resources.getDrawable(R.drawable.fs_end_animation_nonac);
            newProgress.backgroundDrawable = new ColorDrawable(resources.getColor(R.color.progressbar_bg_color_on_fullscreen));
            FullscreenProgressView endProgress = webview.fullscreenProgress;
            if (true != endProgress.end) {
                endProgress.end = true;
                endProgress.invalidate();
            }
            webview.addView(webview.fullscreenProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(webview.getContext(), 2.0F)));
        }
        FullscreenProgressView progress = webview.fullscreenProgress;
        switch (what) {
        case 5:
            progress.startedFlag = 1;
            progress.firstStageFlag = 0;
            progress.secondStageFlag = 0;
            progress.animationTime = 0L;
            break;
        case 6:
            progress.firstStageFlag = 1;
            if (progress.secondStageFlag == 1) {
                progress.finish();
            }
            progress.animationTime = 0L;
            break;
        case 7:
            progress.finish();
            break;
        case 8:
            progress.secondStageFlag = 1;
            if (progress.firstStageFlag == 1) {
                progress.finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Installed on the UC extension by the constructor. It drives the fullscreen progress bar,
     * reports load durations and forwards the first non-empty draw.
     */
    final class UcEventClient extends UCClient {

        @Override
        public final void onWebViewEvent(WebView view, int what, Object extra) {
            super.onWebViewEvent(view, what, extra);
            if (fullscreenProgressEnabled) {
                updateFullscreenProgress(WebViewEx.this, what);
            }
            switch (what) {
            case 8:
                // Event 8 reports u3_t3 with the milliseconds since the last loadUrl, plus free
                // heap in KB as an aggregate maximum; for example, 8388608 free bytes gives 8192.
                // Failures in the memory report are ignored.
                long duration = System.currentTimeMillis() - loadStartTime;
                StatEvent statEvent = StatEvent.create("u3_t3");
                statEvent.put("dur", String.valueOf(duration));
                WaStatReporter.report("ctu3", statEvent);
                try {
                    StatEvent createStatEvent = StatEvent.create("op_u3wv");
                    Runtime runtime = Runtime.getRuntime();
                    long free = runtime.freeMemory();
                    runtime.totalMemory();
                    createStatEvent.aggBuildMax("free_m", free / 1024L);
                    WaStatReporter.report("ctu3", createStatEvent);
                } catch (Exception e) {
                }

                break;
            case 7:
                // Event 7 reports u3_t2 with the same elapsed-time measure.
                long duration2 = System.currentTimeMillis() - loadStartTime;
                StatEvent statEvent2 = StatEvent.create("u3_t2");
                statEvent2.put("dur", String.valueOf(duration2));
                WaStatReporter.report("ctu3", statEvent2);
                break;
            default:
                break;
            }
        }

        @Override
        public final void onResourceDidFinishLoading(String url, long totalContentLength) {
            super.onResourceDidFinishLoading(url, totalContentLength);
            // 加载完成以后，则不显示全屏的进度条
            if (fullscreenProgress != null) {
                // Hides the bar whenever any resource finishes loading.
                fullscreenProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onFirstLayoutFinished(boolean firstLayoutFinished, String js) {
            super.onFirstLayoutFinished(firstLayoutFinished, js);
            ImStats.isDebug();
        }

        @Override
        public final void onFirstVisuallyNonEmptyDraw() {
            super.onFirstVisuallyNonEmptyDraw();
            if (userUcClient != null) {
                userUcClient.onFirstVisuallyNonEmptyDraw();
            }
        }
    }

    /**
     * 构造函数
     * 
     * @param context
     */
    public WebViewEx(Context context) {
        // The public entry point; it delegates through the private byte and char overloads to the
        // constructor that does the setup.
        this(context, (byte) 0);
    }

    private WebViewEx(Context context, byte unusedFlag) {
        this(context, '\0');
    }

    private WebViewEx(Context context, char unusedMarker) {
        // Reports u3_wv_early if SDK initialization has not started, then configures the view and
        // removes the listed default JavaScript interfaces. It installs the inner clients through
        // super, adds JSBridge, and starts LoadMachine on the main looper.
        super(context, null, 0);
        ImStats.isDebug();

        if (!U3Sdk.getInstance().initStarted) {
            StatEvent early = StatEvent.create("u3_wv_early");
            WaStatReporter.report("ctu3", early);
        }

        resourceManager = OfflineResourceManager.getInstance();
        this.setBackgroundColor(this.getResources().getColor(R.color.light_gray2));
        AppUtils.configureWebView(this);
        this.setSoundEffectsEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // These interfaces are removed only on API 11 and above.
            this.removeJavascriptInterface("searchBoxJavaBridge_");
            this.removeJavascriptInterface("accessibility");
            this.removeJavascriptInterface("accessibilityTraversal");
        }
        this.setLongClickable(false);

        // Calling super matters here, because this class's overridden setters only store the
        // client in the user fields.
        super.setWebViewClient(new PageClient());
        super.setWebChromeClient(new ChromeClient());

        UCExtension ucExtension = this.getUCExtension();
        if (ucExtension != null) {
            ucExtension.setClient(new UcEventClient());
            // These switches are set through static UCSettings calls, while the fast scroller is
            // set on this view's settings instance.
            UCSettings.setEnableAdblock(false);
            UCSettings.setGlobalEnableUCProxy(false);
            UCSettings.setEnableDispatcher(false);
            ucExtension.getUCSettings().setEnableFastScroller(false);
        }
        this.addJavascriptInterface(new JSInterface(), "JSBridge");
        this.loadMachine = new LoadMachine();
        // Starts the machine immediately, so loadUrl calls made after construction can send
        // events.
        this.loadMachine.start();
        this.loadMachine.setDebug(ImStats.isDebug());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void coreOnVisibilityChanged(View changedView, int visibility) {
        super.coreOnVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public static boolean isUseLocalResources(WebViewEx webview) {
        return webview.useLocalResources;
    }

    public static void reloadPage(WebViewEx webview) {
        // Resets bottom tracking and sets skipScrollCheck so the first bottom hit after the reload
        // is swallowed. It then reloads the core and hides the core view.
        webview.lastContentHeight = 0;
        webview.skipScrollCheck = true;
        try {
            webview.superReload();
        } catch (Exception e) {
            Logger.logError(e);
        }
        if (null != webview.getCoreView())
            webview.getCoreView().setVisibility(View.INVISIBLE);
    }

    /**
     * Maps 1, 2 and 3 to LOADING, CONTENT and ERROR; any other value changes nothing. The owner
     * fragment, cast to BaseFragmentWrapper, may handle the state in onWebError; if it returns
     * false, the parent state view is set instead. Without an owner fragment nothing happens.
     */
    public static void updateStateView(WebViewEx page, int state, String message) {
        NGStateView.ViewState viewState = null;
        switch (state) {
        case 1:
            viewState = NGStateView.ViewState.LOADING;
            break;
        case 2:
            viewState = NGStateView.ViewState.CONTENT;
            break;
        case 3:
            viewState = NGStateView.ViewState.ERROR;
            break;
        default:
            break;
        }
        if (page.ownerFragment != null) {
            BaseFragmentWrapper fragmentEx = (BaseFragmentWrapper) page.ownerFragment;
            if (viewState != null && !fragmentEx.onWebError(page, viewState, message)) {
                final ViewGroup stateView = (ViewGroup) page.getParent();
                if (stateView instanceof NGStateView || stateView instanceof StateViewContainer) {
                    ((NGStateView) stateView).setState(viewState);
                }
            }
        }
    }

    /**
     * Four states on the main looper, starting in the init state; each state is built with this
     * machine, which exposes the view as webView.
     */
    public final class LoadMachine extends HierarchicalStateMachine {
        public final WebViewEx webView = WebViewEx.this;
        LoadState initState = new WebViewInitState(this);
        public LoadState loadingState = new LoadingState(this);
        public LoadState readyState = new ReadyState(this);
        public LoadState errorState = new ErrorState(this);

        protected LoadMachine() {
            super("web_view_ex_load_machine", Looper.getMainLooper());
            addState(initState);
            addState(loadingState);
            addState(readyState);
            addState(errorState);
            setInitialState(initState);
        }

        /** Drops the pending load timeout (message 18, sent when loading starts). */
        public final void cancelTimeout() {
            if (smHandler != null) {
                smHandler.removeMessages(18);
            }
        }
    }

    private void superReload() {
        super.reload();
    }

    private void superLoadUrl(String js) {
        super.loadUrl(js);
    }

    /**
     * Sends a numbered event with no payload; loadUrl, reload, postUrl and onPageFinished use 20,
     * 17, 21 and 12.
     */
    public final void sendLoadEvent(int action) {
        this.loadMachine.sendMessage(action, null);
    }

    /**
     * Exposed as JSBridge. Page scripts that call JSBridge.prompt get the dispatcher's reply
     * synchronously, the same handling that prompt dialogs get in ChromeClient.
     */
    class JSInterface {
        /**
         * Carries both the UC and the system annotation, so either core exposes the method.
         */
        @com.uc.webview.export.JavascriptInterface
        @JavascriptInterface
        public String prompt(String message) {
            return JSBridgeDispatcher.handleRequest(WebViewEx.this, message);
        }
    }

    public ScrollListener scrollListener;

    /**
     * Receives the new vertical offset t from every coreOnScrollChanged call.
     */
    public interface ScrollListener {
        void onScrolled(int scrollY);
    }

}
