/*
 * Reloads the privilege data of the held gift storage fragment on a click, through
 * GiftStorageManagementFragment's static reloadPrivilege. The clicked view is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.gift.GiftStorageManagementFragment;

public final class GiftStorageManagementClickListener implements View.OnClickListener {
    final GiftStorageManagementFragment fragment;

    public GiftStorageManagementClickListener(GiftStorageManagementFragment giftstoragemanagementfragment) {
        fragment = giftstoragemanagementfragment;
    }

    @Override
    public final void onClick(View view) {
        GiftStorageManagementFragment.reloadPrivilege(fragment);
    }
}
