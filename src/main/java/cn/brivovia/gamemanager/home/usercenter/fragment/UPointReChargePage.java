/*
 * Shows a recharge web page for a given type. It first asks the server for an auto-login URL
 * (request 13000), then loads that URL into a WebViewEx placed inside an NGStateView. The state
 * view switches between loading, content and error using two flags, loadError and pageLoaded.
 * Request callbacks, the web view client, the reload button and the menu reload all set these
 * flags. When the server reports a failed session, it starts a login instead of loading. Static
 * accessors let helper callback classes read and change the page's private state.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import jiuyou.gx.R;

import unnamed.LoginInfo;
import unnamed.AccountManager;
import unnamed.AppUtils;
import unnamed.OpenInBrowserHandler;
import unnamed.CollapseViewRunnable;
import unnamed.GameRequestManager;
import unnamed.PageReloader;
import unnamed.Logger;
import unnamed.MenuItem;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PageConfig;
import unnamed.StatManager;
import unnamed.UrlRouter;
import unnamed.UPointReChargeClickListener;
import unnamed.UPointReChargePageCallback;
import unnamed.UPointReChargeRequestCallback;
import unnamed.WebPageHost;

public class UPointReChargePage extends SingleWebPageFragment implements View.OnClickListener, RequestManager.RequestListener, OpenInBrowserHandler, PageReloader {
	
    /**
     * False until the first onPageFinished. That callback sets it and clears the web history, so
     * going back cannot return to entries from before the first loaded page.
     */
    private boolean firstPageFinished;
    /**
     * Set in onCreateView to recharge, index, coupon, detail or secure. Empty or unknown values
     * become "index". The reload button requests it again.
     */
    private String rechargeType;
    boolean pageStarted = false;
    /**
     * Holds only the Referer of the last finished page. It is sent with anchor taps that are
     * loaded in the web view.
     */
    private Map<String, String> extraHeaders = new HashMap<String, String>();
    /**
     * Checked before pageLoaded in updateStateView, so an error wins even after a page has
     * finished loading.
     */
    private boolean loadError = false;
    private boolean pageLoaded = false;

    /**
     * These static accessors give outside helper classes access to private members. The setters
     * return the value they store, so a caller can use them inline.
     */
    public static WebViewEx getWebView(UPointReChargePage page) {
        return page.webView;
    }

    public static void sendPayUrlRequest(UPointReChargePage page, String type) {
        page.requestPayUrl(type);
    }

    public static boolean setLoadError(UPointReChargePage page, boolean loadError) {
        page.loadError = loadError;
        return loadError;
    }

    public static boolean setPageLoaded(UPointReChargePage page, boolean pageLoaded) {
        page.pageLoaded = pageLoaded;
        return pageLoaded;
    }

    public static void refreshStateView(UPointReChargePage page) {
        page.updateStateView();
    }

    /**
     * Package-private and always returns true.
     */
    static boolean markFirstPageFinished(UPointReChargePage page) {
        page.firstPageFinished = true;
        return true;
    }

    public static String getRechargeType(UPointReChargePage page) {
        return page.rechargeType;
    }

	@Override
	public void onDestroy() {
        // Clears the cache, including disk files, and destroys the core before super. Any
        // exception is logged so super.onDestroy still runs.
        try {
            if (webView != null) {
            	webView.clearCache(true);
            	webView.coreDestroy();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
		super.onDestroy();
	}

    @Override
    public boolean goBack() {
        // The boolean from super.goBack chooses the stat: a backward event when true, or the quit
        // key when false. The close button is shown only when true.
        boolean result = super.goBack();
        if (result == true) {
        	subToolBar.showCloseButton();
        }
        if (result) {
        	StatManager.getInstance().recordEventFull("btn_backward", "llq", null, null);
        } else {
        	StatManager.getInstance().recordStatKey("btn_quit`llq``");
        }
        return result;
    }
    
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // Both flags are reset before the request, so updateStateView shows LOADING while
                // the new URL is fetched (unless the network is down).
                case R.id.btnReload:
                	loadError = false;
                	pageLoaded = false;
                	requestPayUrl(rechargeType);
                    updateStateView();
                    break;
            }
        } catch (Exception e) {
            Logger.warn(e);
        }

    }
    
    /**
     * ERROR is used when there is no network and GENERAL otherwise, so the error view tells the
     * two failure kinds apart.
     */
    private void showErrorState() {
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
        	stateView.setState(NGStateView.ViewState.ERROR);
        } else {
        	stateView.setState(NGStateView.ViewState.GENERAL);
        }
    }
    
    /**
     * The order of checks sets the priority: no network, then loadError, then pageLoaded, then
     * LOADING. Example: with the network up, loadError true and pageLoaded true gives GENERAL, not
     * CONTENT.
     */
    private void updateStateView() {
        // 如果网络不可用，需要展示网络不可用提示。其它情况都是加载失败的提示
        if (NetworkUtil.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            showErrorState();
        } else if (loadError) {
            showErrorState();
        } else if (pageLoaded) {
            stateView.setState(NGStateView.ViewState.CONTENT);
        } else {
        	stateView.setState(NGStateView.ViewState.LOADING);
        }
    }

	@Override
	public void onRequestFinished(Request request, Bundle resultData) {
    	// Only type 13000, which requestPayUrl builds, is handled. Other request types are
    	// ignored.
    	switch (request.getRequestType()) {
    	case 13000:
            // When the fragment has no activity, the result is dropped and the views are left as
            // they are.
            if(getActivity() != null) {
            	// Called before the URL is loaded. pageLoaded is normally false here, so this
            	// shows LOADING until onPageFinished.
            	updateStateView();
                if (resultData != null) {
                    // A failed session starts a login with a LoginInfo of type 1 instead of
                    // loading. UPointReChargeRequestCallback receives this page and that info.
                    if (resultData.getBoolean("result_sid_faild")) {
                        LoginInfo info = new LoginInfo(1);
                        info.displayName = app.getString(R.string.login);
                        info.avatarUrl = "";
                        info.summary = "floatview";
                        AccountManager.getInstance().login(new UPointReChargeRequestCallback(this, info));
                    } else {
                		String url = resultData.getString("uPointUrl");
                		// A missing or empty "uPointUrl" is treated as a load failure.
                		if (!TextUtils.isEmpty(url)) {
                			webView.loadUrlWithRetry(url, null);
                		} else {
                			loadError = true;
                			updateStateView();
                		}
                    }
                }
            }
    		break;
		}
    }

	@Override
	public void onRequestError(Request request, Bundle resultData, int errorCode, int state, String errorMessage) {
        // Every request error shows the error state, whatever the error code.
        loadError = true;
        updateStateView();
	}

	@Override
	public final void reloadPage(MenuItem menuItem) {
		// Reloads the current web page instead of asking for a new URL. The state view is next
		// updated by onPageFinished or onReceivedError.
		webView.reload();
		loadError = false;
	}

	@Override
	public final void openInBrowser() {
		// Opens whatever URL the web view currently shows, which may differ from the first URL
		// loaded.
		AppUtils.openInBrowser(webView.getUrl());
		StatManager.getInstance().recordEventFull("btn_browser", "llq", null, null);
	}

	public final String getStatKey() {
		return "llqms";
	}
	
    /**
     * A static nested class, so it holds no reference to the page. It only resizes the given
     * progress bar view.
     */
    public static final class UPointChromeClient extends WebChromeClient {
        /**
         * Captures the leading run of characters that are not space, underscore or hyphen. For
         * example, "Title_more" captures "Title".
         */
        private final Pattern titlePrefixPattern = Pattern.compile("^([^ _-]*)");
        private View progressBar;

        public static View getProgressBar(UPointChromeClient client) {
            return client.progressBar;
        }

        public UPointChromeClient(View progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            // The bar width follows the progress: width = totalWidth * newProgress / 100. For
            // example, 1080 * 45 / 100 = 486. When width reaches totalWidth, a
            // CollapseViewRunnable is posted. This also happens at any progress if the view's
            // width is still 0.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                int totalWidth = view.getWidth();
                int width = totalWidth * newProgress / 100;
                progressBar.getLayoutParams().width = width;
                progressBar.requestLayout();
                if (width == totalWidth) {
                    view.post(new CollapseViewRunnable(this));
                }
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * An inner class, because it changes the page's flags and extraHeaders and calls
     * updateStateView.
     */
    final class UPointWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView does not load the URL itself.
            boolean result = false;
            final WebView.HitTestResult hitTestResult = view.getHitTestResult();
            // With a null hit test result, the method returns false and the WebView loads the URL
            // normally.
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                // URLs the router claims are consumed only while URL filtering is enabled for this
                // view.
                if (WebViewEx.isUrlFilterEnabled(view) && UrlRouter.handleUrl(url, view.getUrl())) {
                    result = true;
                } else {
                    // Only anchor taps are loaded here, with the Referer header. Other navigation
                    // types return false and load as usual.
                    if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                        // 链接直接在WebView里打开
                        webView.loadUrlWithRetry(url, extraHeaders);
                        StatManager.getInstance().recordEventFull("browser", null, null, null);
                        result = true;
                    }
                }
            }
            return result;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.error("H5Page#ForumPage onReceivedError errorCode:" + errorCode + ",description:" + description
                    + ",failingUrl:" + failingUrl);
            
            // Any resource or page error marks the load as failed until a reload clears it.
            loadError = true;
            updateStateView();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Shows CONTENT only if loadError is still false; otherwise the error state stays.
            pageLoaded = true;
            updateStateView();
            
            if (!firstPageFinished) {
                // 第一个页面加载完成时，清除历史
                firstPageFinished = true;
                view.clearHistory();
            }
            //记录本次页面的地址
            extraHeaders.clear();
            String referer = view.getOriginalUrl();
            if(referer != null) {
                extraHeaders.put("Referer", referer);
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Resets pageLoaded without refreshing the state view, so the view changes only when
            // the page finishes or fails.
            pageLoaded = false;
            pageStarted  = true;
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views and the web view are built only on the first call; later calls reuse contentView.
		if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_charge_page, null);
			webView = new WebViewEx(getActivity());
			
            addTab(webView);
            // The chrome client gets the progress indicator found in contentView, so contentView
            // must be inflated first.
            webView.setWebChromeClient(new UPointChromeClient(findViewSafe(R.id.loadingProgressIndicator)));
            webView.setWebViewClient(new UPointWebViewClient());
            
            webView.getSettings().setLoadsImagesAutomatically(true);
            
            // The page config carries the stat info and makes this page its reload handler.
            pageParams = new PageConfig();
            StatInfo statInfo = new StatInfo();
            statInfo.a1 = "llqms_all";
            pageParams.statInfo = statInfo;
            pageParams.reloadHandler = this;

            subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            subToolBar.listener = new UPointReChargePageCallback(this);
            
            stateView = (NGStateView) findViewSafe(R.id.special_container);
            // The web view sits inside the state view, which shows it only in CONTENT and shows
            // overlays for the other states.
            stateView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stateView.setErrorClickListener(new UPointReChargeClickListener(this));
            

            firstPageFinished = false;
            
            // Shows LOADING before any request, or the error view if there is no network.
            updateStateView();
            
            // Maps the argument to a title and request type. For example, "coupon" gives the
            // coupon title and requests "coupon", while "foo" or an empty value falls back to
            // "index".
            rechargeType = getBundleArguments().getString("upoint_params");
            if (TextUtils.isEmpty(rechargeType)) {
            	rechargeType = "index";
            	subToolBar.setTitle(app.getString(R.string.U_point_index_title));
            	requestPayUrl(rechargeType);
            } else {
            	if (rechargeType  != null && rechargeType.equals("recharge")) {
            		subToolBar.setTitle(app.getString(R.string.U_point_charge_title));
            	} else if(rechargeType  != null && rechargeType.equals("index")) {
            		subToolBar.setTitle(app.getString(R.string.U_point_index_title));
            	} else if(rechargeType  != null && rechargeType.equals("coupon")) {
            		subToolBar.setTitle(app.getString(R.string.U_point_coupon_title));
            	} else if(rechargeType  != null && rechargeType.equals("detail")) {
            		subToolBar.setTitle(app.getString(R.string.U_point_detail_title));
            	} else if(rechargeType  != null && rechargeType.equals("secure")) {
            		subToolBar.setTitle(app.getString(R.string.U_point_secure_title));
            	} else {
                	rechargeType = "index";
                	subToolBar.setTitle(app.getString(R.string.U_point_index_title));
            	}
            	requestPayUrl(rechargeType);
            }
            
            StatManager.getInstance().recordEventFull("browser", null, null, null);
		}
		// super.onCreateView runs on every call, including when the views already exist.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Sends request 13000 with "type" and both caches turned off, so every call reaches the
	 * server. The result comes back through onRequestFinished or onRequestError. An exception is
	 * only logged, and the state view is left as it was.
	 */
	private void requestPayUrl(String type) {
		 try {
            GameRequestManager manager = GameRequestManager.getInstance();
            Request request = new Request(13000);
            request.setRequestPath("/api/user.pay.upoint.getAutoLoginUrl");
            request.put("type", type);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            manager.sendRequest(request, this);
		 } catch (Exception e) {
			 Logger.debug("SlidMenu#SlidingMenuLogic requestUpointPrepaidUrl cause exception: " + e.toString());
		 }
	}
    
}
