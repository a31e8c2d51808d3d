/*
 * Supplies the gift storage pager's tab titles by reading the held fragment's title list at the
 * page index.
 */
package unnamed;

import android.support.v4.app.FragmentManager;

import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;

public final class GiftStoragePagerAdapter extends GuildFragmentPagerAdapter {
    final GiftStorageManagementFragment fragment;

    public GiftStoragePagerAdapter(GiftStorageManagementFragment giftstoragemanagementfragment, FragmentManager fragmentmanager) {
        super(fragmentmanager);
        fragment = giftstoragemanagementfragment;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // A null title list, or an index at or past its end, yields null. For example, with two
        // titles, index 2 returns null.
        if (GiftStorageManagementFragment.getTabTitles(fragment) != null && i < GiftStorageManagementFragment.getTabTitles(fragment).size()) {
            return (CharSequence) GiftStorageManagementFragment.getTabTitles(fragment).get(i);
        } else {
            return null;
        }
    }
}
