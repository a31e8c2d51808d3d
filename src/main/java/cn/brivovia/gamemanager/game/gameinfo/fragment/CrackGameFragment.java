/*
 * Hosts three CrackGameDetailFragment pages in a view pager, titled most downloaded, fastest
 * rising and latest release, under a toolbar with its own title and stats tag. The index of each
 * title has to match the position createFragment uses for that sort.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.ui.BaseFragment;

import jiuyou.gx.R;

/**
 * 破解游戏列表界面容器
 */
public class CrackGameFragment extends BaseViewPagerFragmentWrapper {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title index i labels the page that createFragment builds for position i.
        this.titles = new String[]{app.getString(R.string.most_download),
                app.getString(R.string.fastest_rising), app.getString(R.string.latest_release)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.toolBar.setTitle(app.getString(R.string.crack_game));
        // Sets the toolbar's default stats tag for this screen to "sy_pj".
        this.toolBar.defaultStatsTag = "sy_pj";
    }

    @Override
    public final BaseFragment createFragment(int position) {
        CrackGameDetailFragment fragment = null;
        // The tab order 0, 1, 2 uses sort codes 0, 5 and 4, so the second tab asks for sort 5 and
        // the third for sort 4; any other position returns null.
        switch (position) {
            case 0: {
                fragment = new CrackGameDetailFragment();
                // The sort is set before the fragment has a view, so its sortKey is later copied
                // to the adapter in onCreateView.
                fragment.setSortType(0);
                break;
            }
            case 1: {
                fragment = new CrackGameDetailFragment();
                fragment.setSortType(5);
                break;
            }
            case 2: {
                fragment = new CrackGameDetailFragment();
                fragment.setSortType(4);
                break;
            }
            default: {
                break;
            }
        }
        return fragment;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
