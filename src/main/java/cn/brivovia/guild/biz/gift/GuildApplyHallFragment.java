/*
 * Shows the guild gift hall as four web pages in a tab pager. Each page is a StateViewContainer
 * whose web view loads a page under the app's file URL base. onCreateView builds the pages,
 * adapter and tab layout once, then opens the tab named by the 1-based tabIndex in the h5Params
 * argument and records a stat for it. Web errors are routed back to the container whose web view
 * failed, and release and onDestroy release the containers.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import com.uc.webview.export.WebView;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.Checker;
import unnamed.GuildApplyHallClickListener;
import unnamed.GuildApplyHallInfoClickListener;
import unnamed.GuildApplyHallItemClickListener;
import unnamed.GuildApplyHallNavigator;
import unnamed.GuildApplyHallTabSelectedListener;
import unnamed.ToastUtil;
import unnamed.AppNavigator;
import unnamed.StateViewContainer;
import unnamed.StatManager;
import unnamed.TabPagerAdapter;
import unnamed.TabChangeListener;
import unnamed.WebPageHost;

public class GuildApplyHallFragment extends BaseWebPageFragment implements View.OnClickListener, Checker, TabPagerAdapter.Callback {


    public static SubToolBar getToolBar(GuildApplyHallFragment gainPlatinumApplyFragment) {
        return gainPlatinumApplyFragment.subToolBar;
    }


    /**
     * Holds the containers by tab index for onWebError and onDestroy. It is sized for the four
     * pages added in onCreateView, since dispatchCallbackEvent stores each page at its tabItems
     * index, and it is set to null in onDestroy.
     */
    private StateViewContainer[] tabViews = new StateViewContainer[4];

    private int currentTab = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.contentView == null) {
            this.contentView = inflater.inflate(R.layout.guild_gift_apply_hall_page, container, false);
            this.subToolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            this.subToolBar.setTitle(app.getString(R.string.guild_gift));
            this.subToolBar.listener = new GuildApplyHallNavigator(this);
            this.subToolBar.setMoreVisible(true);


            viewPager = (CustomViewPager) findViewSafe(R.id.viewPager);

            String h5HostName = AppNavigator.getFileUrlBase(app);

            dispatchCallbackEvent("全部", h5HostName + "/guild/hall/index.html");
            dispatchCallbackEvent("新服礼包", h5HostName + "/guild/hall/new.html");
            dispatchCallbackEvent("特权礼包", h5HostName + "/guild/hall/prerogative.html");
            dispatchCallbackEvent("激活码", h5HostName + "/guild/hall/activation.html");


            ArrayList<String> tabTitles = getTabTitles();
            String[] titles = new String[tabTitles.size()];
            tabTitles.toArray(titles);

            // The adapter is created after all pages are added, so tabItems.size() already counts
            // all four pages.
            viewPager.setAdapter(new TabPagerAdapter(tabItems.size(), titles, this));
            initTabLayout();

            Bundle bundle = getBundleArguments();
            if (bundle != null) {
                // tabIndex is 1-based: 3 becomes index 2, the third tab. A value of 0, a negative
                // value, anything above 4, a missing value or unparsable params all fall back to
                // the first tab.
                JSONObject params = ToastUtil.parseJsonObject(bundle.getString("h5Params"));
                currentTab = params != null ? params.optInt("tabIndex", 0) : 0;
                if (currentTab > 0 & currentTab <= 4) {
                    currentTab--;
                } else {
                    currentTab = 0;
                }
            }

            if (currentTab >= 0 && currentTab < tabItems.size()) {
                selectTab(currentTab, true);
                reportTabStat(currentTab);
            }

            // Gives focus to the container of the tab opened above.
            if (tabItems.get(currentTab) != null) {
                ((StateViewContainer) tabItems.get(currentTab)).requestFocus();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Creates a tab page for the title and URL and registers it. The page's index in tabItems is
     * used to store it and to bind its click listeners.
     */
    private void dispatchCallbackEvent(String tabTitle, String url) {
        final StateViewContainer newView = new StateViewContainer(getActivity());
        newView.setTag("");
        newView.setTitleText(tabTitle);
        newView.webView.currentUrl = url;
        newView.webView.ownerFragment = this;
        newView.webView.environment = getEnvironment();
        addTab((WebPageHost) newView);
        // The page was just appended, so indexOf gives its tab position; each listener keeps this
        // index so it acts on the right tab.
        int index = tabItems.indexOf(newView);
        tabViews[index] = newView;

        newView.setEmptyButtonListener(new GuildApplyHallClickListener(this, index));
        newView.setErrorClickListener(new GuildApplyHallItemClickListener(this, index));
        newView.setGeneralClickListener(new GuildApplyHallInfoClickListener(this, index));
    }


    private void initTabLayout() {
        this.tabLayout = (TabLayout) findViewSafe(R.id.tabLayout);
        this.tabLayout.setupWithViewPager(viewPager);
        this.tabLayout.onTabSelectedListener = new TabChangeListener(new GuildApplyHallTabSelectedListener(this));
    }

    /**
     * Nothing to do here: every page is created in onCreateView before the adapter is attached.
     */
    @Override
    public final void ensurePageCreated(final int index) {

    }

    @Override
    public final View getTabView(int position) {
        return getPageView(position);
    }

    public static boolean selectTab(GuildApplyHallFragment fragment, int index) {
        return fragment.selectTab(index, false);
    }

    public static ArrayList getTabs(GuildApplyHallFragment fragment) {
        return fragment.tabItems;
    }

    /**
     * Maps positions 0 to 3 to a button name for the tab_guildgift event; any other position sends
     * a null name.
     */
    private static void reportTabStat(int position) {
        String btnName = null;
        switch (position) {
            case 0:
                btnName = "qb";
                break;
            case 1:
                btnName = "xflb";
                break;
            case 2:
                btnName = "tqlb";
                break;
            case 3:
                btnName = "jhm";
                break;
            default:
                break;
        }
        StatManager.getInstance().recordEventFull("tab_guildgift", btnName, "", "");
    }

    public static void trackTab(int position) {
        reportTabStat(position);
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    public static void onEmptyClick() {
    }

    public static void onGeneralClick() {
    }


    /**
     * Finds the container that owns the failing web view, sets its state and, when a message is
     * given, its error subtitle. Returns false if no container matches or after onDestroy has
     * cleared tabViews.
     */
    @Override
    public final boolean onWebError(WebView w, NGStateView.ViewState state, String errorMsg) {
        if (tabViews == null || tabViews.length <= 0) return false;
        for (StateViewContainer container : tabViews) {
            if (w.equals(container.webView)) {
                container.setState(state);
                if (!TextUtils.isEmpty(errorMsg)) {
                    container.updateErrorSubtitle(errorMsg);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Releases every container after the superclass teardown, then drops the array so later
     * onWebError calls return false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabViews != null && tabViews.length > 0) {

            if (tabViews == null) {
                return;
            }

            for (StateViewContainer container : tabViews) {
                container.onRelease();
            }
        }
        tabViews = null;
    }


    /**
     * Releases each StateViewContainer page and then empties tabItems; page hosts of any other
     * type are skipped.
     */
    @Override
    public final void release() {
        for (WebPageHost pageHost : tabItems) {
            if (pageHost != null && pageHost instanceof StateViewContainer) {
                ((StateViewContainer) pageHost).onRelease();
            }
        }
        tabItems.clear();
    }


}
