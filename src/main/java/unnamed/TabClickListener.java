/*
 * Click listener that selects the tab belonging to the clicked tab view.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.uilib.generic.TabLayout;

public final class TabClickListener implements View.OnClickListener {
    final TabLayout tabLayout;
    
    public TabClickListener(TabLayout tabLayout2) {
        tabLayout = tabLayout2;
    }

    /**
     * The view is cast to TabLayout.TabView, so this listener must only be attached to TabView
     * instances.
     */
    @Override
    public final void onClick(View view) {
        ((TabLayout.TabView) view).tab.select();
    }
}
