/*
 * Ends the army group info flow that ArmyGroupInfoIdCallback starts. On success, it shows content,
 * stores the is_president flag as guildApplyAllowed and calls joinGroup. On error, it shows the
 * error state with the message passed in.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class PresidentRequestListener implements RequestManager.RequestListener {
    final ArmyGroupInfoIdCallback callback;

    PresidentRequestListener(ArmyGroupInfoIdCallback armyGroupInfoIdCallback) {
        this.callback = armyGroupInfoIdCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.callback.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // The flag is set before joinGroup so that call sees it; an absent is_president key reads
        // as false.
        this.callback.fragment.guildApplyAllowed = bundle.getBoolean("is_president");
        this.callback.fragment.joinGroup();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int statusCode, String msg) {
        ArmyGroupInfoFragment.showState(this.callback.fragment, NGStateView.ViewState.ERROR, msg);
    }
}
