/*
 * Handles the gift storage page's toolbar. Back leaves the page, a title tap reloads only the tab
 * page currently shown, and more opens the share panel with the page's params and share items.
 */
package unnamed;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;

public final class GiftStorageManagementNavigator extends BaseBackListener {
    final GiftStorageManagementFragment fragment;

    public GiftStorageManagementNavigator(GiftStorageManagementFragment giftstoragemanagementfragment) {
        fragment = giftstoragemanagementfragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // Both the pager and the page list must exist before anything is reloaded. The pager's
        // current index picks the list entry, so item 1 reloads the second page, which is cast to
        // GuildBaseFragment.
        if (GiftStorageManagementFragment.getViewPager(fragment) != null &&
                GiftStorageManagementFragment.getFragments(fragment) != null) {
            int i = GiftStorageManagementFragment.getViewPager(fragment).getCurrentItem();
            ((GuildBaseFragment) GiftStorageManagementFragment.getFragments(fragment).get(i)).reloadPage();
        }
    }

    @Override
    public final void onMoreClick() {
        ShareHelper.getInstance().show(fragment.getActivity(), GiftStorageManagementFragment.getToolBar(fragment), fragment.getPageParams(), fragment.getShareItems());
    }
}
