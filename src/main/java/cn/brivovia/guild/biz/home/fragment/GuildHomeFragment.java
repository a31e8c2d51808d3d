/*
 * A web-page fragment for the guild home page that builds its view once. It creates a WebViewEx
 * inside a state view, loads the "url" argument, and registers itself as the reload handler for
 * its page config, the error-click listener and the pull-to-refresh handler. As the page scrolls,
 * onScrolled fades a background layer in. onDestroy cancels toasts, hides the soft keyboard and
 * destroys the web view core.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import jiuyou.gx.R;

import unnamed.GuildHomeCallback;
import unnamed.HomeWebViewClient;
import unnamed.PageReloader;
import unnamed.Logger;
import unnamed.MenuItem;
import unnamed.PageConfig;
import unnamed.GuildHomePullRefreshHandler;
import unnamed.ReloadClickListener;
import unnamed.ToastUtil;
import unnamed.CommonViewHelper;

/** 俱乐部首页容器 */
public class GuildHomeFragment extends SingleWebPageFragment implements View.OnClickListener, WebViewEx.ScrollListener, PageReloader {
    private View backgroundLayer;
    private String homeUrl;
    private PtrFrameLayout refreshLayout;

    public GuildHomeFragment() {
        super();
        // Stays empty until onCreateView reads the "url" argument.
        this.homeUrl = "";
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        // Setup runs only while contentView is null. On later calls the cached view and its web
        // view are kept, and the method goes straight to the superclass.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.guild_home_fragment, viewGroup, false);
            this.webView = new WebViewEx(this.getActivity());
            this.addTab(this.webView);
            this.webView.requestFocusFromTouch();
            this.webView.setWebViewClient(new HomeWebViewClient());
            // getString returns null when the key is absent, and in that case the check below
            // skips loading.
            this.homeUrl = this.getBundleArguments().getString("url");
            this.stateView = (NGStateView) this.findViewSafe(R.id.special_container);
            this.stateView.addView(this.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.stateView.setErrorClickListener(new ReloadClickListener(this));
            this.refreshLayout = (PtrFrameLayout) this.findViewSafe(R.id.ptr_layout);
            this.refreshLayout.g();
            this.refreshLayout.mPtrHandler = new GuildHomePullRefreshHandler(this);
            this.pageParams = new PageConfig();
            // The fragment itself serves as the reload handler, so reloadPage is what that hook
            // reaches.
            this.pageParams.reloadHandler = this;
            if (this.homeUrl != null) {
                this.webView.loadUrlWithRetry(this.homeUrl, null);
            }
            this.backgroundLayer = this.findViewSafe(R.id.background_layer);
            // The layer starts fully transparent, and onScrolled raises its alpha as the page
            // scrolls.
            this.backgroundLayer.setAlpha(0.0f);
            // Registering here is what routes the web view's scroll offsets to onScrolled.
            this.webView.scrollListener = this;
            this.subToolBar = (SubToolBar) this.findViewSafe(R.id.header_bar);
            this.subToolBar.listener = new GuildHomeCallback(this);
            this.subToolBar.setMoreVisible(true);
            this.subToolBar.showShareButton();
            CommonViewHelper.hideToolBarIfNeeded(this.getBundleArguments(), this.subToolBar);
            this.notifyVisibility(true);
        }
        // Both the first call and later calls end here, after any one-time setup.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.refreshLayout != null) {
            this.refreshLayout.destroyDrawingCache();
        }
    }

    @Override
    public void onDestroy() {
        ToastUtil.cancelToast();
        // If webView is null, getContext throws here. The exception is logged, teardown continues,
        // and the null check below skips destroying the web view core.
        try {
            ToastUtil.hideSoftInput(this.webView.getContext(), this.webView.getWindowToken());
        } catch (Exception e) {
            Logger.logException(e);
        }
        if (this.webView != null) {
            this.webView.coreDestroy();
        }
        super.onDestroy();
    }

    @Override // cn.brivovia.library.component.browser.WebViewEx.ScrollListener
    public final void onScrolled(int dy) {
        // Alpha rises linearly over the first 320 pixels: dy 160 gives 0.5, dy 320 gives 1.0, and
        // anything beyond 320 stays at 1.0.
        this.backgroundLayer.setAlpha(dy > 320 ? 1.0f : dy / 320.0f);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final void reloadPage(MenuItem menuItem) {
        // menuItem is ignored; every reload simply reloads the current page in the web view.
        this.webView.reload();
    }
}
