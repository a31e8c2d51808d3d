/*
 * Hosts the three favorites tabs (feeds, threads, articles) in a view pager. Titles, fragment
 * positions and stat labels all follow the same order 0, 1, 2. Each tab fragment is built once on
 * demand, cached and given this fragment's bundle arguments, whose bundle_index picks the tab
 * shown first.
 */
package cn.brivovia.sns.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

import jiuyou.gx.R;

import unnamed.StatManager;

public class FavoriteFragment extends BaseViewPagerFragmentWrapper {
    private static final String TAG = FavoriteFragment.class.getSimpleName();
    /**
     * Cache indexed by tab position, so each tab's fragment is created at most once per
     * FavoriteFragment instance.
     */
    private BaseFragmentWrapper[] fragments = new BaseFragmentWrapper[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化tab的title
        titles = new String[]{getString(R.string.feed), getString(R.string.thread), getString(R.string.article)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Starts on tab 0 when there are no arguments; getInt also returns 0 when bundle_index is
        // absent.
        int index = 0;
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            index = bundle.getInt("bundle_index");
        }

        mViewPager.setCurrentItem(index);
        return rootView;
    }

    @Override
    public final void addToolBar(LinearLayout boundaryProvider) {
        super.addToolBar(boundaryProvider);
        toolBar.setTitle(getString(R.string.my_favorite));
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Each tab position maps to its own stat label, and any other position records nothing.
        int index = tab.position;
        if (index == 0) {
            StatManager.getInstance().recordEventFull("tab_collect", "dt", null, null);
        } else if (index == 1) {
            StatManager.getInstance().recordEventFull("tab_collect", "tz", null, null);
        } else if (index == 2) {
            StatManager.getInstance().recordEventFull("tab_collect", "zx", null, null);
        }
    }

    @Override
    public final BaseFragment createFragment(int position) {
        // Only the first request for a position builds and configures a fragment; later requests
        // return the cached one.
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = new FeedFavoriteFragment();
                    break;
                case 1:
                    fragments[position] = new ThreadFavoriteFragment();
                    break;
                case 2:
                    fragments[position] = new ArticleFavoriteFragment();
                    break;
                default:
                    break;
            }
            // Every tab receives the same arguments as the container, bundle_index included.
            fragments[position].setBundleArguments(getBundleArguments());
        }
        return fragments[position];
    }
}
