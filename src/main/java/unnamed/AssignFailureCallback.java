/*
 * Handles the result of a gift assignment. When the returned Bundle holds an AssignGiftInfo under
 * "failureList", its guildGiftInfos go to GuildGiftAdapter.updateGiftInfo for the stored request
 * code. Errors are ignored.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.gift.model.parcel.AssignGiftInfo;

final class AssignFailureCallback implements LoadCallback {
    final GuildGiftAdapter controller;
    final int requestCode;

    AssignFailureCallback(GuildGiftAdapter controller, int requestCode) {
        this.controller = controller;
        this.requestCode = requestCode;
    }

    @Override
    public final void onSuccess(Object result) {
        AssignGiftInfo assignGiftInfo;
        Bundle bundle = (Bundle) result;
        // A null bundle or a missing parcel leaves assignGiftInfo null, so nothing is updated.
        if (bundle != null) {
            assignGiftInfo = (AssignGiftInfo) bundle.getParcelable("failureList");
        } else {
            assignGiftInfo = null;
        }
        if (assignGiftInfo != null) {
            GuildGiftAdapter.updateGiftInfo(this.controller, this.requestCode, assignGiftInfo.guildGiftInfos);
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
    }
}
