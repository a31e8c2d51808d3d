/*
 * On success, broadcasts "guild_gift_manage_event", shows a success toast and passes the
 * GuildGiftInfo found under "data" to GuildGiftAdapter.updateGiftInfo for the stored request code.
 * On failure, forwards the code and message to GuildGiftAdapter.showError.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;

import jiuyou.gx.R;

final class GuildGiftResultCallback implements LoadCallback {
    final GuildGiftAdapter controller;
    final int requestCode;

    GuildGiftResultCallback(GuildGiftAdapter controller, int requestCode) {
        this.controller = controller;
        this.requestCode = requestCode;
    }

    @Override
    public final void onSuccess(Object data) {
        Bundle bundle = (Bundle) data;
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_gift_manage_event"));
        ToastUtil.showToast(R.string.setting_success);
        // The class loader has to be set before getParcelable so the GuildGiftInfo parcel can be
        // unmarshalled. The notification and toast above are sent regardless of what the bundle
        // holds.
        bundle.setClassLoader(GuildGiftInfo.class.getClassLoader());
        GuildGiftAdapter.updateGiftInfo(this.controller, this.requestCode, (GuildGiftInfo) bundle.getParcelable("data"));
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        GuildGiftAdapter.showError(this.controller, errorCode, errorMessage);
    }
}
