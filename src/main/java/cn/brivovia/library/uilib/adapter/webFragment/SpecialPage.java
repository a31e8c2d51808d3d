/*
 * Builds a full-screen web page the first time its view is created. It inflates a layout and wires
 * a WebViewEx with its own client, a state view, a pull-to-refresh layout and a toolbar to
 * callback objects, then loads the "url" argument. Favorite info arrives as a notification
 * carrying JSON, which sets the bookmark state. Sharing reports a stat first and then opens the
 * share UI.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.BookmarkHelper;
import unnamed.GameBookmark;
import unnamed.Logger;
import unnamed.PageConfig;
import unnamed.ShareUtils;
import unnamed.SpecialPageCallback;
import unnamed.SpecialPageRefreshListener;
import unnamed.SpecialPageRetryClickListener;
import unnamed.SpecialPageWebViewClient;
import unnamed.StatReporter;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;

/**
 * 一个嵌套WebView的Fragment
 */
public class SpecialPage extends SingleWebPageFragment implements View.OnClickListener {

    PtrFrameLayout refreshLayout;

    private boolean isFavorite = false;
    private GameBookmark favoriteParameter;

    /**
     * Starts empty rather than null. onCreateView overwrites it with the "url" argument, which may
     * be null, and reloadPage then skips the load.
     */
    private String url = "";

    /**
     * Page address taken from the "default_url" argument, or from "url" when that is empty.
     */
    private String pageUrl;

    // 以下静态方法供页面的回调类访问
    public static String getPageUrl(SpecialPage page) {
        return page.pageUrl;
    }

    /**
     * Loads url again through the retrying loader and reports the page visible, even when there is
     * no url to load.
     */
    public static void reloadPage(SpecialPage page) {
        if (page.url != null) {
            page.webView.loadUrlWithRetry(page.url, null);
        }
        page.notifyVisibility(true);
    }

    public static NGStateView getStateView(SpecialPage page) {
        return page.stateView;
    }

    public static SubToolBar getSubToolBar(SpecialPage page) {
        return page.subToolBar;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshLayout != null) {
            refreshLayout.destroyDrawingCache();
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, which destroys the view's core, so the keyboard is hidden
        // and visibility reported while the view is still alive. Any failure getting the view's
        // context or window token is only logged.
        ToastUtil.cancelToast();
        try {
            ToastUtil.hideKeyboard(webView.getContext(), webView.getWindowToken());
        } catch (Exception e) {
            Logger.logError(e);
        }
        if (webView != null) {
            notifyVisibility(false);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShare:
                StatReporter.reportShareStat(shareParameter);
                ShareUtils.share(getActivity(), shareParameter);
                break;
        }
    }

    @Override
    public final void registerNotifications() {
        super.registerNotifications();
        // Registered and unregistered in pairs with the parent's notifications, so onNotify
        // receives favorite updates between the two calls.
        registerNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    public final void unregisterNotifications() {
        super.unregisterNotifications();
        unregisterNotification("base_biz_webview_event_set_favorite_info", this);
    }

    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_webview_event_set_favorite_info".equals(notification.mId)) {
            try {
                // Expects a "json_value" string. A missing or malformed value throws and is
                // logged, leaving the previous favorite state unchanged.
                String value = notification.mBundleData.getString("json_value");
                JSONObject json = new JSONObject(value);
                favoriteParameter = BrivoViaClientJSBridge.getFavoriteParameter(json);
                // The handler is set even when no favorite parameter is parsed, and isFavorite
                // then keeps its old value.
                pageParams.favoriteHandler = this;
                if (favoriteParameter != null) {
                    isFavorite = BookmarkHelper.isBookmarked(favoriteParameter.url);
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        } else {
            super.onNotify(notification);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only while contentView is null, so a repeated call reuses the existing
        // tree without loading the url again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.main_special_page, container, false);


            webView = new WebViewEx(getActivity());
            webView.requestFocusFromTouch();
            SpecialPageWebViewClient specialPageWebViewClient = new SpecialPageWebViewClient(this);
            webView.setWebViewClient(specialPageWebViewClient);
            // The client is set before addTab and before any URL is loaded, so it sees the
            // first load.
            addTab(webView);


            stateView = (NGStateView) findViewSafe(R.id.special_container);

            stateView.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            String h5Params = getBundleArguments().getString("h5Params");
            pageUrl = getBundleArguments().getString("default_url");

            // 解析参数，判断是否需要展示loading
            boolean noLoading = false;
            // no_loading is read only from a non-empty h5Params JSON string. It decides whether
            // the state view opens on content or on the loading state.
            if (!TextUtils.isEmpty(h5Params)) {
                JSONObject paramsJson = ToastUtil.parseJsonObject(h5Params);
                noLoading = paramsJson.optBoolean("no_loading");
            }

            if (TextUtils.isEmpty(pageUrl)) {
                pageUrl = getBundleArguments().getString("url");
            }
            // 配置了no_loading时直接展示webView内容
            if (noLoading) {
                stateView.setState(NGStateView.ViewState.CONTENT);
            }else{
                stateView.setState(NGStateView.ViewState.LOADING);
            }
            stateView.setErrorClickListener(new SpecialPageRetryClickListener(this));

            refreshLayout = (PtrFrameLayout) findViewSafe(R.id.ptr_layout);
            refreshLayout.g();
            // Pull-to-refresh and retry both call back into this page through handler objects that
            // hold it.
            refreshLayout.mPtrHandler = new SpecialPageRefreshListener(this);

            subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);

            subToolBar.listener = new SpecialPageCallback(this);
            subToolBar.setMoreVisible(true);

            CommonViewHelper.hideToolBarIfNeeded(getBundleArguments(), subToolBar);

            pageParams = new PageConfig();
            // Removes any bottom margin the layout gives the refresh container; the cast requires
            // its parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshLayout.getLayoutParams();
            lp.bottomMargin = 0;
            url = getBundleArguments().getString("url");
            if (url != null) {
                webView.loadUrlWithRetry(url, null);
            }

            notifyVisibility(true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Hands the page's extras back as the result before the normal back handling.
        setResultBundle(getExtras());
        super.onBackPressed();
    }

    @Override
    public final void share() {
        // Does nothing once the fragment is detached from its activity, since sharing needs
        // getActivity().
        if (!isAdded()) {
            return;
        }
        StatReporter.reportShareStat(shareParameter);// 上报分享

        // The stat action is set after the report above, so that report goes out before these
        // values are applied.
        shareParameter.setStatAction("share_stat_action_im_friend","btn_myfrishare`ghzy_fxtc``");

        ShareUtils.share(getActivity(), shareParameter);
    }
}
