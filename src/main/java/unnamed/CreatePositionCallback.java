/*
 * Handles the reply to creating a position in GuildPositionSettingFragment, and always dismisses
 * the loading indicator first. On success it shows a toast, marks the fragment's result successful
 * and goes back. On error, showError gets the code and message.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;

import jiuyou.gx.R;

public final class CreatePositionCallback implements BaseRequestTask.ParcelableCallback {
    final GuildPositionSettingFragment fragment;

    public CreatePositionCallback(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        this.fragment.dismissLoading();
        // The toast, result and back navigation run only while the fragment is still attached.
        if (this.fragment.isAdded()) {
            ToastUtil.showToast(R.string.guild_positions_create_tips);
            this.fragment.setResultSuccess();
            this.fragment.onBackPressed();
        }
    }

    @Override
    public final void onError(long j, int i, String str) {
        this.fragment.dismissLoading();
        // The long code is cast to int for showError, so values outside the int range lose their
        // high bits.
        GuildPositionSettingFragment.showError((int) j, str);
    }
}
