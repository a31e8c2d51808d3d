/*
 * Handles the reply to updating a position, and always dismisses the loading indicator first. On
 * success, only while the fragment is attached, it shows an update toast, marks the result
 * successful and goes back. On error, showError receives the code and message.
 */
package unnamed;

import android.os.Parcelable;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;

import jiuyou.gx.R;

public final class UpdatePositionCallback implements BaseRequestTask.ParcelableCallback {
    final GuildPositionSettingFragment fragment;

    public UpdatePositionCallback(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Parcelable parcelable) {
        this.fragment.dismissLoading();
        if (this.fragment.isAdded()) {
            ToastUtil.showToast(R.string.guild_positions_update_tips);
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
