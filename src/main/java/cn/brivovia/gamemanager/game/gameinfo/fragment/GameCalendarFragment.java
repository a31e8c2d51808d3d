/*
 * Hosts two pager tabs, each a GameCalendarDetailFragment: position 0 uses tab type 0 with the
 * open_test title, and position 1 uses type 1 with the open_server title. The toolbar title is set
 * once the view exists.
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

public class GameCalendarFragment extends BaseViewPagerFragmentWrapper {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order must match the positions in createFragment, so each title sits over the fragment
        // built for it.
        titles = new String[]{
                app.getString(R.string.open_test),
                app.getString(R.string.open_server)};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placed after super.onViewCreated, which runs first.
        toolBar.setTitle(app.getString(R.string.open_server_open_test));
    }

    @Override
    public final BaseFragment createFragment(int position) {
        BaseFragment fragment = null;
        // Any position other than 0 or 1 returns null.
        switch (position) {
            case 0:
                fragment = new GameCalendarDetailFragment();
                ((GameCalendarDetailFragment) fragment).setTabType(0);
                break;
            case 1:
                fragment = new GameCalendarDetailFragment();
                ((GameCalendarDetailFragment) fragment).setTabType(1);
                break;
        }
        return fragment;
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }
}
