/*
 * Reacts to a gift storage tab being chosen by recording its position through the static trackTab
 * and hiding the fragment's keyboard. Unselect and reselect do nothing.
 */
package unnamed;

import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;
import cn.brivovia.library.uilib.generic.TabLayout;

public final class GiftStorageTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final GiftStorageManagementFragment fragment;

    public GiftStorageTabSelectedListener(GiftStorageManagementFragment giftstoragemanagementfragment) {
        fragment = giftstoragemanagementfragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        GiftStorageManagementFragment.trackTab(tab.position);
        fragment.hideKeyboard();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }
}
