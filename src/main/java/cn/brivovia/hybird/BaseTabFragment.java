/*
 * Hosts a set of web-page tabs whose positions in tabItems match the pager and tab-layout
 * positions. Pages are registered through addTab or addTabs, which link each page back to this
 * fragment. Switching goes through selectTab, which marks a first selection on the tab's tag, with
 * a direct pager move as fallback. Reload and empty-layout checks go to the page at the pager's
 * current index, or index 0 when no pager is set.
 */
package cn.brivovia.hybird;

import android.text.TextUtils;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.Checker;
import unnamed.WebPageHost;

public class BaseTabFragment extends BaseFragmentWrapper implements Checker {

    public CustomViewPager viewPager;
    public TabLayout tabLayout;
    public SubToolBar subToolBar;

    public ArrayList<WebPageHost> tabItems = new ArrayList<>();

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /**
     * Attaches before adding, so the page is already linked to this fragment when it appears in
     * tabItems.
     */
    public final void addTab(WebPageHost tab) {
        tab.attachTabFragment(this);
        tabItems.add(tab);
    }

    /**
     * Replaces rather than appends: the old list is cleared first, and no call is made on the
     * removed pages.
     */
    public final void addTabs(List<WebPageHost> tabs) {
        tabItems.clear();

        for (WebPageHost tab : tabs) {
            addTab(tab);
        }
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public final WebPageHost getTab(int index) {
        if (index >= 0 && index < tabItems.size()) {
            return tabItems.get(index);
        }
        return null;
    }

    public void setTabTitle(int tabIndex, String title) {
        if (tabIndex >= 0 && tabIndex < tabItems.size()) {
            tabItems.get(tabIndex).setTitleText(title);
        }
    }

    public final ArrayList<String> getTabTitles() {
        ArrayList<String> ret = new ArrayList<>();
        for (WebPageHost tab : tabItems) {
            ret.add(tab.getTitle());
        }
        return ret;
    }

    /**
     * Does nothing without a toolbar. With one, it also copies a1 from the "statInfo" argument
     * into the toolbar's defaultStatsTag when that parcelable is present.
     */
    public void setTitleText(String title) {
        if (subToolBar != null) {
            subToolBar.setTitle(title);
            StatInfo data = (StatInfo) getBundleArguments().getParcelable("statInfo");
            if (data != null) {
                subToolBar.defaultStatsTag = data.a1;
            }
        }
    }

    public void refreshTab(WebPageHost host) {
        if (host != null) {
            host.reloadPage();
        }
    }

    /**
     * Returns false when the index is out of range, when the tab already carries a tag and force
     * is false, or when there is no pager. On success the page's cancel runs, the tab is tagged
     * TRUE and the pager scrolls to it, so a later unforced call for that tab fails.
     */
    public boolean selectTab(int tabIndex, boolean force) {
        if (tabIndex < 0 || tabIndex >= tabItems.size() || (!force && tabLayout.getTabAt(tabIndex).tag != null) || viewPager == null) {
            return false;
        }
        WebPageHost tab = tabItems.get(tabIndex);
        tab.cancel();
        tabLayout.getTabAt(tabIndex).tag = Boolean.TRUE;
        viewPager.setCurrentItem(tabIndex, true);
        return true;
    }

    /**
     * @param tabIndex tab 的索引，从0开始
     */
    public final void switchToTab(int tabIndex) {
        // Forces selection only when the requested index is already the pager's current item.
        if (viewPager != null) {
            // selectTab 失败时（例如该 tab 已被选中过且不是当前 tab），直接调 viewPager.setCurrentPage 切换
            if (!selectTab(tabIndex, viewPager.getCurrentItem() == tabIndex)) {
                // Example: tab 2 was selected earlier and tab 0 is showing. switchToTab(2) passes
                // force false, selectTab fails on the tag, and this line moves the pager to 2
                // without calling cancel.
                viewPager.setCurrentItem(tabIndex, true);
            }
        }
    }

    /**
     * @param pageUrl tab 的 URL
     */
    public final void selectTabByName(String pageUrl) {
        if (!TextUtils.isEmpty(pageUrl)) {
            // Starts at 0, so an unmatched URL switches to the first tab; the first tab whose
            // original URL equals pageUrl wins.
            int tabIndex = 0;
            for (int i = 0; i < tabItems.size(); i++) {
                WebPageHost tab = tabItems.get(i);
                String tabUrl = tab.getOriginalUrl();
                if (pageUrl.equals(tabUrl)) {
                    tabIndex = i;
                    break;
                }
            }
            switchToTab(tabIndex);
        }
    }

    @Override
    public void reloadPage() {
        // Falls back to index 0 when no pager is attached.
        int tabIndex = 0;
        if (viewPager != null) {
            tabIndex = viewPager.getCurrentItem();
        }

        WebPageHost host = tabItems.get(tabIndex);
        refreshTab(host);
    }

    @Override
    public boolean refreshEmptyLayout() {
        boolean result = false;

        int tabIndex = 0;
        if (viewPager != null) {
            tabIndex = viewPager.getCurrentItem();
        }

        // Bounds check means an empty tab list returns false without looking up a page.
        if (tabIndex < tabItems.size()) {
            WebPageHost host = tabItems.get(tabIndex);
            if (host != null) {
                result = host.refreshEmptyLayout();
            }
        }

        return result;
    }
}
