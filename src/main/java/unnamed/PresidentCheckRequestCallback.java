/*
 * Second step of the simple group screen's join flow, started by SimpleGroupIdLoadCallback once a
 * positive id is known. A finished reply sets the content state, copies is_president into
 * guildApplyAllowed and only then calls joinGroup, so joinGroup reads the new flag. An error shows
 * the error state with the message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class PresidentCheckRequestCallback implements RequestManager.RequestListener {
    final SimpleGroupIdLoadCallback outer;

    PresidentCheckRequestCallback(SimpleGroupIdLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        outer.fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        // Bundle.getBoolean returns false when the key is absent, so a reply without is_president
        // leaves applying disallowed.
        outer.fragment.guildApplyAllowed = bundle.getBoolean("is_president");
        outer.fragment.joinGroup();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMsg) {
        GroupInfoSimpleFragment.setStateView(outer.fragment, NGStateView.ViewState.ERROR, errorMsg);
    }
}
