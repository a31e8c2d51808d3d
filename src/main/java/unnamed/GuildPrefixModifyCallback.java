/*
 * Result callback for the nickname prefix change. Success toasts modify_success, sets a Bundle
 * holding the chosen prefix under "prefix" as the fragment's result and closes the page. An error
 * just toasts errorDesc.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.settings.GuildEditPrefixFragment;

import jiuyou.gx.R;

final class GuildPrefixModifyCallback implements BaseRequestTask.ParcelableCallback {
    final GuildPrefixSelectListener owner;

    GuildPrefixModifyCallback(GuildPrefixSelectListener guildPrefixSelectListener) {
        this.owner = guildPrefixSelectListener;
    }

    @Override
    public final void onSuccess(Parcelable data) {
        ToastUtil.showToast(R.string.modify_success);
        Bundle bundle = new Bundle();
        bundle.putString("prefix", owner.prefix);
        // The result bundle is set before onBackPressed so it is already in place when the page is
        // left.
        owner.fragment.setResultBundle(bundle);
        owner.fragment.onBackPressed();

    }

    @Override
    public final void onError(long errorId, int errorCode, String errorDesc) {
        ToastUtil.showToast(errorDesc);
    }

}
