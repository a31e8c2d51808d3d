/*
 * Hosts the approval to-do screen: a toolbar, a search bar and a two-tab pager switching between
 * GuildApproveFragment and GiftApproveFragment. onCreate must run before onCreateView and
 * getTabFragment, because it creates the tab titles and the two-slot fragment array they rely on.
 * The view tree is built in code once and cached in contentView, and the pager adapter gets its
 * pages from getTabFragment, which creates each child lazily and then reuses it. After the
 * activity is created the pager may jump to the gift tab, and the guild id is fetched into a
 * public field.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import jiuyou.gx.R;

import unnamed.SearchApproveClickListener;
import unnamed.TabChangeListener;
import unnamed.ToDoListActionListener;
import unnamed.ToDoPagerAdapter;
import unnamed.ToastUtil;

/**
 * 待办列表
 */
public class ToDoListFragment extends GuildBaseFragment implements TabLayout.OnTabSelectedListener {
    /**
     * Tab标题
     */
    public String[] titles;
    /**
     * Stays 0 until the guild id result arrives; a value of -1 from that result means the lookup
     * failed.
     */
    public long guildId;
    /**
     * Changed only by onTabSelected, so it reflects the last tab the user selected.
     */
    public int currentTab = 0;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    /**
     * The index matches the tab position: GuildApproveFragment at 0 and GiftApproveFragment at 1.
     */
    private GuildBaseFragment[] fragments;
    private SubToolBar toolBar;

    /** 公会申请和礼包申请的搜索栏View */
    private View searchBar;

    /**
     * Creates the child for a position on first request and reuses it afterwards, but copies the
     * parent's environment and arguments into it on every call; positions other than 0 and 1
     * return null.
     */
    public static Fragment getTabFragment(ToDoListFragment fragment, int position) {
        switch (position) {
            case 0:
                if (fragment.fragments[position] == null) {
                    fragment.fragments[position] = new GuildApproveFragment();
                }
                fragment.fragments[0].setEnvironment(fragment.getEnvironment());
                fragment.fragments[0].setBundleArguments(fragment.getBundleArguments());
                return fragment.fragments[0];
            case 1:
                if (fragment.fragments[position] == null) {
                    fragment.fragments[position] = new GiftApproveFragment();
                }
                fragment.fragments[1].setEnvironment(fragment.getEnvironment());
                fragment.fragments[1].setBundleArguments(fragment.getBundleArguments());
                return fragment.fragments[1];
            default:
                break;
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            LinearLayout outerLayout = new LinearLayout(getActivity());
            outerLayout.setOrientation(LinearLayout.VERTICAL);

            // Inflating with attachToRoot false resolves the layout params against the
            // LinearLayout without adding the view, so addView below attaches it with its own
            // params.
            toolBar = (SubToolBar) getActivity().getLayoutInflater().inflate(R.layout.sub_tool_bar, outerLayout, false);
            LinearLayout.LayoutParams toolBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            outerLayout.addView(toolBar, toolBarParams);
            toolBar.listener = new ToDoListActionListener(ToDoListFragment.this);
            toolBar.setTitle(app.getString(R.string.approval_record));
            toolBar.setTextRightText(app.getString(R.string.batch_right_text));
            toolBar.setTextRightEnabled(true);
            toolBar.refresh();

            searchBar = getActivity().getLayoutInflater().inflate(R.layout.common_search_bar, outerLayout, false);
            LinearLayout.LayoutParams searchBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, app.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height));
            outerLayout.addView(searchBar, searchBarParams);
            searchBar.setVisibility(View.VISIBLE);
            // Only the search box inside the bar reacts to clicks, through
            // SearchApproveClickListener.
            searchBar.findViewById(R.id.search_box).setOnClickListener(new SearchApproveClickListener(this));

            tabLayout = (TabLayout) inflater.inflate(R.layout.tab_layout, null);
            ((View) tabLayout).setId(ViewIdGenerator.generateViewId());
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.top_nav_bg_height));
            outerLayout.addView(tabLayout, tabParams);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_view_pager_layout, null);
            viewPager = (ViewPager) view;
            LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            outerLayout.addView(viewPager, viewPagerParams);
            // Keeps every tab page alive, 2 with the titles from onCreate; a null titles array
            // gives 0, which ViewPager raises to its minimum of 1.
            viewPager.setOffscreenPageLimit((titles == null) ? 0 : titles.length);
            viewPager.setAdapter(new ToDoPagerAdapter(this, getChildFragmentManager()));

            if (tabLayout != null) {
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.onTabSelectedListener = new TabChangeListener(ToDoListFragment.this);
            }
            // Assigned last, so the whole build runs once per fragment instance and later calls
            // reuse the tree.
            contentView = outerLayout;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundleArguments();
        // getInt returns 0 when the key is missing, which keeps the pager on the first tab.
        int giftApproveType = bundle.getInt("gift_approve_type");
        if (giftApproveType == 1) {//决定是否需要切换到礼包申请tab
            viewPager.setCurrentItem(1);
        }

        Bundle data = null;
        // Requests the guild id with no payload; a null result leaves guildId at 0, and -1 shows
        // an error toast.
        sendMessageForResult("guild_info_get_id", data, new IResultListener() {
            @Override
            public void onResult(Bundle resultData) {
                if (resultData != null) {
                    guildId = resultData.getLong("guildId");
                    if (-1 == guildId) {
                        ToastUtil.show(R.string.add_settled_game_check_guild_error);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.titles = new String[2];
        this.titles[0] = app.getString(R.string.guild_approve);
        this.titles[1] = app.getString(R.string.gift_approve);
        this.fragments = new GuildBaseFragment[2];
    }

    @Override
    public int getContainer() {
        return super.getContainer();
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Selecting the first tab also sends a framework-wide notification, while the second only
        // records the index.
        if (tab.position == 0) {
            currentTab = 0;
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_start_scanning_packet"));
        } else if (tab.position == 1) {
            currentTab = 1;
        }
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
