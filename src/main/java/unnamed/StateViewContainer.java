/*
 * An NGStateView that fills itself with one WebViewEx and implements WebPageHost mostly by
 * forwarding to that view: titles, URLs, the owner fragment and teardown all go through the
 * webView field. Its view id comes from looking up the "special_container" resource name at
 * runtime.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class StateViewContainer extends NGStateView implements WebPageHost {
    public WebViewEx webView;

    public StateViewContainer(Context context) {
        super(context);

        // getIdentifier returns 0 when the app defines no such id, and the view id is then set to
        // 0.
        setId(context.getResources().getIdentifier("special_container", "id", context.getPackageName()));

        webView = new WebViewEx(context);
        webView.setWebViewClient(new HomeWebViewClient());

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(webView, layoutParams);
    }

    @Override
    public final void reloadPage() {
        // This only scrolls the container to the top; the web view itself is not reloaded.
        scrollTo(0, 0);
    }

    @Override
    public final boolean refreshEmptyLayout() {
        return CommonViewHelper.isScrolledPast(this);
    }

    @Override
    public final WebViewEx getWebView() {
        return webView;
    }

    @Override
    public final void cancel() {
        // Loads the web view's current URL again through loadUrlWithRetry, passing null as the
        // second argument.
        webView.loadUrlWithRetry(webView.currentUrl, null);
    }

    @Override
    public final String getTitle() {
        return webView.getTitle();
    }

    @Override
    public final void setTitleText(String title) {
        webView.setTitleText(title);
    }

    @Override
    public final String getOriginalUrl() {
        return webView.sourceUrl;
    }

    @Override
    public final String getCurrentUrl() {
        return webView.currentUrl;
    }

    @Override
    public final void attachTabFragment(BaseTabFragment fragment) {
        webView.ownerFragment = fragment;
    }

    @Override
    public final void onRelease() {
        if (webView != null) {
            webView.coreDestroy();
        }
    }
}
