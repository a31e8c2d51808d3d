/*
 * Web page fragment for a pager tab that waits until it is both visible and has a view, then calls
 * onLazyLoad once. viewCreated and userVisible are set from the view lifecycle and from
 * setUserVisibleHint, and both paths call loadIfReady, so the order of the two events does not
 * matter. It also answers the host interfaces with its web view, URLs, title and pager height.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;

import unnamed.Cancellable;
import unnamed.PageSwitchHost;
import android.support.v4.view.ViewCompat;
import unnamed.WebPageHost;

public class SlidingChildWebFragment extends SingleWebPageFragment implements WebPageHost, Cancellable, PageSwitchHost {

    /**
     * pageUrl is what getOriginalUrl returns; initialUrl is what getCurrentUrl returns and what
     * cancel reloads.
     */
    public String pageUrl;
    public String initialUrl;

    private BaseTabFragment parentTab;

    private String title;
    /**
     * Set once lazy loading has run and never reset here, so a destroyed and recreated view does
     * not load again.
     */
    private boolean dataLoaded = false;
    private boolean viewCreated = false;
    private boolean userVisible = false;

    protected int pagerHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        viewCreated = true;
        loadIfReady();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing this stops loadIfReady until the next onCreateView.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public final boolean isCancelled() {
        // True while the web view can still scroll upward, meaning it is not at the top; -1 is the
        // upward direction.
        return ViewCompat.canScrollVertically(webView, -1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            loadIfReady();
        } else {
            userVisible = false;
        }
    }

    private void loadIfReady() {
        // Example: visibility arrives before the view exists, so nothing happens; onCreateView
        // then sets viewCreated and the load runs.
        if (userVisible && viewCreated && !dataLoaded) {
            dataLoaded = true;
            onLazyLoad();
        }
    }

    /**
     * Subclass should override this method to load data when view is prepared
     */
    protected void onLazyLoad() {
    }

    @Override
    public final void onPageReset() {
        // currently do nothing
    }

    @Override
    public final void cancel() {
        if (webView != null) {
            // Reloads initialUrl rather than pageUrl, and does nothing before the web view exists.
            webView.loadUrlWithRetry(initialUrl, null);
        }
    }

    @Override
    public final void setTitleText(String title) {
        super.setTitleText(title);
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public final String getOriginalUrl() {
        return pageUrl;
    }

    @Override
    public final String getCurrentUrl() {
        return initialUrl;
    }

    @Override
    public final void attachTabFragment(BaseTabFragment tabFragment) {
        parentTab = tabFragment;
    }

    @Override
    public final WebViewEx getWebView() {
        return webView;
    }

    @Override
    public final void attachPager(ViewPager pager) {
        // The height is read once, when the pager is attached; a pager that has not been laid out
        // yet gives 0.
        pagerHeight = pager.getHeight();
    }

}
