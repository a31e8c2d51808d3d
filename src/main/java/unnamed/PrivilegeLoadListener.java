/*
 * Receives the privilege set for GuildPositionSettingFragment, and both outcomes switch the state
 * view to content. On success, while the fragment is attached, the fragment's privilege list is
 * replaced with the entries of privilege.clone() and refreshGrid redraws the grid. On error,
 * showErrorState gets the code and message.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class PrivilegeLoadListener implements BaseRequestTask.ParcelableCallback {
    final GuildPositionSettingFragment fragment;

    public PrivilegeLoadListener(GuildPositionSettingFragment guildPositionSettingFragment) {
        this.fragment = guildPositionSettingFragment;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        Privilege privilege = (Privilege) parcelable;
        // This runs before the isAdded check, so the state view changes even for a detached
        // fragment.
        this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        if (this.fragment.isAdded()) {
            // A null result or null list keeps the current privileges, but refreshGrid still runs.
            if (!(privilege == null || privilege.privilegeInfoList == null)) {
                GuildPositionSettingFragment.getPrivileges(this.fragment).clear();
                GuildPositionSettingFragment.getPrivileges(this.fragment).addAll(privilege.clone().privilegeInfoList);
            }
            GuildPositionSettingFragment.refreshGrid(this.fragment);
        }
    }

    @Override
    public final void onError(long j, int i, String str) {
        this.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // The long code is cast to int, so values outside the int range lose their high bits.
        GuildPositionSettingFragment.showErrorState(this.fragment, (int) j, str);
    }
}
