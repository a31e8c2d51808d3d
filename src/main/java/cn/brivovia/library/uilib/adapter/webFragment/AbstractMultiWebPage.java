/*
 * Builds a tabbed page of web views. When the view is first created, each link from createTabs
 * becomes a TabPage holding its own web view, and all of them are placed in a view pager linked to
 * a TabLayout. currentIndex tracks the selected tab and is used by the pull-to-refresh handler to
 * reload that tab's web view. refreshable and RefreshLayout.refreshEnabled must both be true for a
 * pull to start. release destroys every tab's web view.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import jiuyou.gx.R;

import unnamed.AppNavigator;
import unnamed.MultiWebPageCallback;
import unnamed.MultiWebPageTabListener;
import unnamed.PageLinkInfo;
import unnamed.RefreshHandler;

/**
 * A web page with several tabs. Subclasses give the tabs (title and url, in tab order) through
 * createTabs(); each tab is a web view in the view pager, loaded the first time it is selected.
 */
public abstract class AbstractMultiWebPage extends BaseWebPageFragment {

    /** Base of the h5 page urls that the subclasses append their paths to. */
    protected String baseUrl;
    /**
     * The links returned by createTabs. The position of each link is also its tab and pager index.
     */
    public List<PageLinkInfo> pageLinks;
    public TabPage[] pages;
    /**
     * Index of the selected tab, and the tab whose web view a pull reloads.
     */
    public int currentIndex;
    public RefreshLayout refreshLayout;
    /** Whether the selected tab may be pulled to refresh. */
    public boolean refreshable = true;

    /** One tab: its link and the web view that shows it. */
    public static final class TabPage {
        public PageLinkInfo link;
        public WebViewEx webView;
    }

    /** The pull-to-refresh layout around the pager; it only pulls while enabled. */
    public static class RefreshLayout extends PtrFrameLayout {
        public boolean refreshEnabled = true;

        public RefreshLayout(Context context) {
            super(context);
        }

        public RefreshLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setRefreshEnabled(boolean enabled) {
            setEnabled(enabled);
        }
    }

    protected abstract List<PageLinkInfo> createTabs();

    /** The tool bar title; the "title" argument unless a subclass names its own. */
    protected CharSequence getPageTitle() {
        // A missing title argument yields an empty title rather than null.
        String title = getBundleArguments().getString("title");
        return title != null ? title : "";
    }

    /** The page's stat name, used as the tool bar's stat tag. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.baseUrl = AppNavigator.getFileUrlBase(this.app);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All tabs are built only the first time; later calls reuse contentView, pages and the
        // adapter.
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.multi_web_page, container, false);
            this.pageLinks = createTabs();
            this.pages = new TabPage[this.pageLinks.size()];
            for (int i = 0; i < this.pages.length; i++) {
                PageLinkInfo link = this.pageLinks.get(i);
                TabPage page = new TabPage();
                page.link = link;
                // Each web view is named by its tab index as a string.
                page.webView = createWebView(String.valueOf(i), link.title, link.url);
                page.webView.sourceUrl = link.url;
                page.webView.environment = getEnvironment();
                this.pages[i] = page;
            }
            initToolBar();
            this.refreshLayout = (RefreshLayout) findViewSafe(R.id.ptr_layout);
            this.refreshLayout.mPtrHandler = new PageRefreshHandler();
            this.viewPager = (CustomViewPager) findViewSafe(R.id.viewPager);
            // The offscreen limit equals the tab count, so the pager keeps every tab's web view
            // attached rather than destroying it on swipes.
            this.viewPager.setOffscreenPageLimit(this.pages.length);
            this.viewPager.setAdapter(new TabPagerAdapter());
            this.tabLayout = (TabLayout) findViewSafe(R.id.tabLayout);
            this.tabLayout.setupWithViewPager(this.viewPager);
            this.tabLayout.onTabSelectedListener = new MultiWebPageTabListener(this);
            // An index past the last tab, for example one from a subclass that now has fewer tabs,
            // falls back to the first tab.
            if (this.currentIndex >= this.pages.length) {
                this.currentIndex = 0;
            }
            // With no tabs, nothing is selected and currentIndex stays 0, which the refresh
            // handler would use as an index.
            if (this.pages.length > 0) {
                selectTab(this.currentIndex, true);
                selectTab(this.currentIndex);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void initToolBar() {
        this.subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
        this.subToolBar.setTitle(getPageTitle());
        this.subToolBar.listener = new MultiWebPageCallback(this);
        this.subToolBar.setMoreVisible(true);
        this.subToolBar.defaultStatsTag = getPageName();
    }

    /** Marks the tab at index as the selected one and tells the subclass. */
    public final void selectTab(int index) {
        // The index is stored before the callback, so onTabSelected overrides already see the new
        // currentIndex.
        this.currentIndex = index;
        onTabSelected(index);
    }

    /** Called after a tab became the selected one. */
    protected void onTabSelected(int index) {
    }

    public void onTabButtonClick(int index) {
        switchToTab(index);
    }

    /** A title tap scrolls the selected tab back to the top, once its page has been loaded. */
    public boolean canReload() {
        // True only once the pager exists and the tab at the pager's current item has a non-null
        // tag.
        return this.viewPager != null && this.tabLayout.getTabAt(this.viewPager.getCurrentItem()).tag != null;
    }

    @Override
    public void release() {
        if (this.pages != null) {
            for (TabPage page : this.pages) {
                // Tabs whose web view was never created are skipped.
                if (page.webView != null) {
                    page.webView.coreDestroy();
                }
            }
        }
    }

    final class TabPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return AbstractMultiWebPage.this.pages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return AbstractMultiWebPage.this.pages[position].link.title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getPageView(position);
            // A view that is still attached from before is returned without being added a second
            // time.
            if (view.getParent() == null) {
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** Pulls only when refreshing is on and the selected tab is at its top; a pull reloads it. */
    final class PageRefreshHandler implements RefreshHandler {
        @Override
        public boolean checkCanDoRefresh(View contentView) {
            return AbstractMultiWebPage.this.refreshable && AbstractMultiWebPage.this.refreshLayout.refreshEnabled
                    && !refreshEmptyLayout();
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The refresh finishes right after the reload call, so the indicator retracts without
            // waiting for the page to load.
            AbstractMultiWebPage.this.pages[AbstractMultiWebPage.this.currentIndex].webView.reload();
            frame.refreshComplete();
        }

        @Override
        public void onScrollStateChanged(int state) {
        }
    }
}
