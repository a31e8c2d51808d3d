/*
 * Reacts to tab selection in a MyThreadsFragment. It unlocks the ViewPager and clears its
 * allowInterceptMove flag, makes sure the chosen tab's view exists, nudges a list that was already
 * there, and records a per-tab stat event. Only selection is handled; unselect and reselect do
 * nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

public final class MyThreadsTabListener implements TabLayout.OnTabSelectedListener {
    final MyThreadsFragment fragment;

    public MyThreadsTabListener(MyThreadsFragment myThreadsFragment) {
        this.fragment = myThreadsFragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // Tab position doubles as the index into the fragment's list-view array.
        int i = tab.position;
        MyThreadsFragment.getViewPager(this.fragment).setLocked(false);
        MyThreadsFragment.getViewPager(this.fragment).allowInterceptMove = false;
        MyThreadsFragment.clearFirstLoad(this.fragment);
        // Only when ensureTabView returns false and the list already exists is the list scrolled
        // to (0, 4).
        if (!MyThreadsFragment.ensureTabView(this.fragment, i) && MyThreadsFragment.getListViews(this.fragment)[i] != null) {
            MyThreadsFragment.getListViews(this.fragment)[i].scrollTo(0, 4);
        }
        // Tabs 0 and 1 log only on the signed-in user's own profile, while tab 2 logs for any
        // profile; other positions log nothing.
        if (i == 0) {
            int userId = MyThreadsFragment.getUserId(this.fragment);
            AccountManager.getInstance();
            if (userId == UserSession.getUcid()) {
                StatManager.getInstance().recordEventFull("tab_myactivitie", "tz", "", "");
            }
        } else if (i == 1) {
            int userId = MyThreadsFragment.getUserId(this.fragment);
            AccountManager.getInstance();
            if (userId == UserSession.getUcid()) {
                StatManager.getInstance().recordEventFull("tab_myactivitie", "hf", "", "");
            }
        } else if (i == 2) {
            StatManager.getInstance().recordEventFull("tab_myactivitie", "sc", "", "");
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
