/*
 * View holder that shows search results as a web page inside its root layout. showContent builds
 * the search URL from the keyword presenter's current keyword, loads it and makes the page
 * visible. The web view is created lazily on the first load and registered with the hosting
 * fragment, which must be a SingleWebPageFragment. Each real visibility change is reported to
 * visibilityListener, such as the listeners that rearrange the history, popular and suggestion
 * panels.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;

/**
 * Web页面布局<br/>
 * <p/>
 */
public final class WebPageViewHolder extends ViewHolder implements KeywordController {

    /**
     * 被代理托管的Fragment实例
     */
    BaseFragmentWrapper fragmentWrapper;

    /**
     * Null until the first loadUrl; the visibility methods treat null as hidden and do nothing.
     */
    WebViewEx webView;

    public KeywordPresenter keywordPresenter;

    public VisibilityListener visibilityListener;

    public WebPageViewHolder(View view, BaseFragmentWrapper fragmentWrapper) {
        super(view);
        this.fragmentWrapper = fragmentWrapper;
    }

    @Override
    public void showContent() {
        fragmentWrapper.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // keywordPresenter must be set before this runs.
        loadUrl(AppNavigator.getSearchUrl(BrivoViaClientApplication.getInstance(), keywordPresenter.keywordSource.getKeyword()));
        setWebViewVisibility(View.VISIBLE);
    }

    /**
     * 设置并重新加载url
     */
    public void loadUrl(String url) {
        if (webView == null) {
            BaseFragmentWrapper fragment = this.fragmentWrapper;
            // Checked before any view is created, so a wrong host fails without leaving a
            // half-built web view.
            if (!(fragment instanceof SingleWebPageFragment)) {
                throw new ClassCastException("fragment should be SingleWebPageFragment class type");
            }

            // The root view must be a LinearLayout; the web view fills it.
            LinearLayout container = (LinearLayout) rootView;
            webView = new WebViewEx(fragment.getActivity());
            ((SingleWebPageFragment) fragment).addTab(webView);    // Fragment负责生命周期的管理
            container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }

        // A null url only makes sure the web view exists, without loading anything.
        if (url != null) {
            try {
                // Clearing history keeps earlier searches off the page's back stack; a failure is
                // only logged and the load still goes ahead.
                webView.clearHistory();
            } catch (Exception e) {
                Logger.error(e);
            }
            if (fragmentWrapper != null) {
                // Shows the loading state and, when a state view exists, makes its error tap retry
                // through this holder.
                fragmentWrapper.updateStateView(NGStateView.ViewState.LOADING, null, 0);

                if (fragmentWrapper.stateView != null) {
                    fragmentWrapper.stateView.setErrorClickListener(new SearchWebPageRetryClickListener(this));
                }
            }
            webView.loadUrlWithRetry(url, null);
        }
    }

    public void setWebViewVisibility(final int visibility) {
        // Does nothing when the visibility is unchanged or no view exists yet, so the listener
        // fires only on real changes; for example, hiding before the first load sends no
        // notification.
        if (webView != null && webView.getVisibility() != visibility) {
            webView.setVisibility(visibility);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(visibility);
            }
        }
    }

    public boolean isWebViewShown() {
        return webView != null && webView.isShown();
    }
}
