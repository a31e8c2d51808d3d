/*
 * Base window that stacks a toolbar, a tab strip and a paging area vertically, with the tabs bound
 * to the pager. setupLayout builds the three parts in order into a LinearLayout, attaches it to
 * the content panel and only then calls the superclass. Subclasses supply tab titles through the
 * tabTitles field and one page view per position through createPageView. The adapter creates each
 * page on demand and leaves it attached. The tab-selection callbacks here are empty, and selection
 * is handled by the TabChangeListener set on the tab layout.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import jiuyou.gx.R;

public abstract class TabPagerFragment extends ImWindowBase implements TabLayout.OnTabSelectedListener {
    protected ViewPager viewPager;
    protected SubToolBar toolBar;
    protected ViewGroup container;
    protected TabLayout tabLayout;
    protected String[] tabTitles;
    /**
     * Set at the start of setupLayout; the create methods read it, so they must run after that
     * assignment.
     */
    private Context context;

    /**
     * Pager adapter that takes its page count and titles straight from the tabTitles field; a null
     * field means zero pages and null titles.
     */
    final class PageAdapter extends BasePagerAdapter {
        @Override
        public int getCount() {
            if (tabTitles == null) {
                return 0;
            }
            return tabTitles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPageView(position);
            // Each page is inserted at index 0 and returned as its own key, which isViewFromObject
            // compares by identity.
            container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are left attached; with the offscreen limit set to the tab count, the pager keeps
         * every page anyway.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the end of the array gives a null title instead of an exception.
            if ((tabTitles != null) && (position < tabTitles.length)) {
                return tabTitles[position];
            }
            return null;
        }
    }

    @Override
    public void setupLayout(FrameLayout contentPanel) {
        // context must be set before the create methods run, since they all read it.
        context = getContext();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        createToolBar(linearLayout);
        createTabLayout(linearLayout);
        createViewPager(linearLayout);
        // A subclass that overrides createTabLayout can leave tabLayout null; the pager then has
        // no tab binding.
        if (tabLayout != null) {
            this.tabLayout.setupWithViewPager(viewPager);
            // Assigned after setupWithViewPager so that this listener is the one held in the
            // field.
            this.tabLayout.onTabSelectedListener = new TabChangeListener(this);
        }
        contentPanel.addView(linearLayout);
        container = linearLayout;
        // The superclass setup runs last, after the container exists.
        super.setupLayout(contentPanel);
    }

    protected abstract View createPageView(int position);

    protected void createToolBar(LinearLayout parentLayout) {
        toolBar = (SubToolBar) LayoutInflater.from(context).inflate(R.layout.top_bar_layout, parentLayout, false);
        // Generated ids give the toolbar and the tab layout distinct ids within the window.
        toolBar.setId(ViewIdGenerator.generateViewId());
        // The toolbar fills the parent's width, and its height comes from the floating menu window
        // height dimension.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.floating_menu_window_height));
        parentLayout.addView(toolBar, layoutParams);
        this.toolBar.listener = new TabPagerToolBarListener(this);
    }

    protected void createTabLayout(LinearLayout parentLayout) {
        // Inflated through the application's inflater with no parent, so the layout params below
        // decide its size.
        tabLayout = (TabLayout) ((LayoutInflater) BrivoViaClientApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tab_layout, null);
        tabLayout.setId(ViewIdGenerator.generateViewId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.top_nav_bg_height));
        parentLayout.addView(tabLayout, layoutParams);
    }

    protected void createViewPager(LinearLayout parentLayout) {
        RelativeLayout pagerLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.viewPager = (ViewPager) LayoutInflater.from(context).inflate(R.layout.custom_view_pager_layout, null);
        pagerLayout.addView(this.viewPager, layoutParams);
        // Keeps as many off-screen pages as there are tabs, so every page stays alive once
        // created; getTabTitles turns a null field into an empty array here.
        this.viewPager.setOffscreenPageLimit(getTabTitles().length);
        this.viewPager.setAdapter(new PageAdapter());
        View view = new View(context);
        view.setBackgroundResource(R.drawable.floating_shadow);
        // A 2 dp shadow strip is added after the pager in the same RelativeLayout, so it sits at
        // the top and draws over the pages.
        pagerLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtil.dpToPx(context, 2.0F)));
        parentLayout.addView(pagerLayout, layoutParams);
    }

    /**
     * Replaces a null tabTitles with an empty array and stores it, so later reads of the field
     * also see zero tabs.
     */
    protected String[] getTabTitles() {
        if (tabTitles == null) {
            tabTitles = new String[0];
        }
        return tabTitles;
    }

    /**
     * These tab callbacks do nothing; selection changes are handled by the TabChangeListener
     * assigned in setupLayout.
     */
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
