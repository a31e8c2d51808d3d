/*
 * Builds a vertical page of toolbar, search bar, tab strip and view pager once, keeps it in
 * rootLayout, and on later onCreateView calls detaches and returns that same layout. Page
 * fragments come from the subclass's createFragment, and tab titles come from the titles array,
 * whose length is the page count. The starting tab comes from the "tab_select_index" argument, or
 * else from a "url" argument mapped by AppUtils.getTabIndex. The toolbar gets a
 * ViewPagerFragmentCallback listener, and bindToolBar hands it to ShareHelper with a lazily made
 * PageConfig.
 */
package cn.brivovia.framework.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.genericframework.ui.BaseViewPagerFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.AppUtils;
import unnamed.MenuItem;
import unnamed.PageConfig;
import unnamed.ShareHelper;
import unnamed.TabChangeListener;
import unnamed.ViewPagerFragmentCallback;

/**
 * BaseViewPagerFragment封装类.
 */
public abstract class BaseViewPagerFragmentWrapper extends BaseViewPagerFragment implements TabLayout.OnTabSelectedListener {

    public TabLayout tabLayout;
    /**
     * Starts at 0 and is changed only by the arguments read in the first onCreateView.
     */
    protected int selectedIndex = 0;
    /**
     * List of ViewPager related data.
     */
    public String[] titles;
    /**
     * 布局 视图
     */
    public View rootLayout;
    protected View searchBar;
    public SubToolBar toolBar;
    public BrivoViaClientApplication app;
    private PageConfig pageParams;
    private ArrayList<MenuItem> items;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = BrivoViaClientApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootLayout == null) {
            // The order of the adds below sets the page from top to bottom: toolbar, search bar,
            // tabs, pager.
            mViewPager = (ViewPager) super.onCreateView(inflater, container, savedInstanceState);
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            addToolBar(layout);//添加ToolBar
            searchBar = getActivity().getLayoutInflater().inflate(R.layout.common_search_bar, layout, false);
            // The search bar's height is taken from the bottom_bar_height dimension.
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layout.getContext().getResources().getDimensionPixelSize(R.dimen.bottom_bar_height));
            layout.addView(searchBar, barParams);
            addTabLayout(layout, inflater);//添加TabLayout
            addViewPager(layout);//添加ViewPager
            // Linking and the tab listener are skipped if addTabLayout left tabLayout null.
            if (tabLayout != null) {
                tabLayout.setupWithViewPager(mViewPager);
                tabLayout.onTabSelectedListener = new TabChangeListener(this);
            }
            rootLayout = layout;
            // The arguments bundle must be non-null, since containsKey is called on it directly.
            Bundle extras = getBundleArguments();
            // An explicit tab index wins over a url. A missing or empty url leaves the pager on
            // tab 0.
            if (extras.containsKey("tab_select_index")) {
                selectedIndex = extras.getInt("tab_select_index");
                mViewPager.setCurrentItem(selectedIndex);
            } else if (extras.containsKey("url")) {
                String url = extras.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    selectedIndex = AppUtils.getTabIndex(url);
                    mViewPager.setCurrentItem(selectedIndex);
                }
            }
        } else {
            // Only rootLayout is removed from its old parent, unlike BaseFragmentWrapper, which
            // empties the whole parent.
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
            }
        }
        return rootLayout;
    }

    @Override
    public BaseFragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        // No titles means zero pages.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions get an empty title; with three titles, position 3 returns "".
        return titles == null || position > titles.length - 1 ? "" : titles[position];
    }

    public void addToolBar(LinearLayout parent) {
        //add toolbar
        toolBar = new SubToolBar(getActivity());
        // A generated id gives the toolbar a unique id even though it is created in code.
        toolBar.setId(ViewIdGenerator.generateViewId());
        LinearLayout.LayoutParams toolParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        parent.addView(toolBar, toolParams);
        toolBar.listener = new ViewPagerFragmentCallback(this);
    }

    public void addTabLayout(LinearLayout parent, LayoutInflater inflater) {
        // Inflated without a parent, so the XML root's layout params are not applied; the params
        // built next set its width and height.
        tabLayout = (TabLayout) inflater.inflate(R.layout.tab_layout,null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getContext().getResources().getDimensionPixelSize(R.dimen.top_nav_bg_height));
        parent.addView(tabLayout, params);
    }

    @Override
    public ViewPager createViewPager(LayoutInflater inflater) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Inflates from the activity, not from the inflater passed in.
        return (ViewPager) mInflater.inflate(R.layout.custom_view_pager_layout, null);
    }
    
    public void addViewPager(LinearLayout parent) {
        LinearLayout.LayoutParams vpParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(mViewPager, vpParams);
        setAlwaysKeepPager(true);
    }

    /**
     * 创建Tab对应的Fragment
     *
     * @param pageIndex Tab页Index
     * @return 对应的Fragment
     */
    public abstract BaseFragment createFragment(int pageIndex);

    /**
     * The only tab callback subclasses can override; reselect and unselect are final no-ops.
     */
    @Override public void onTabSelected(TabLayout.Tab tab) {}

    @Override public final void onTabReselected(TabLayout.Tab tab) {}

    @Override public final void onTabUnselected(TabLayout.Tab tab) {}

    public void refreshContent() {}

    public void bindToolBar() {
        ShareHelper shareHelper = ShareHelper.getInstance();
        FragmentActivity activity = getActivity();
        // pageParams is created lazily, so show always receives a non-null config; items may still
        // be null.
        if (pageParams == null) {
            pageParams = new PageConfig();
        }
        shareHelper.show(activity, toolBar, pageParams, items);
    }
}
