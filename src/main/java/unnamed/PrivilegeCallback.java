/*
 * Drives the loading of GuildManagerFragment's management page in two steps. GuildInfoManager
 * reports the guild id, which is stored on the fragment; a positive id triggers a guild info
 * request with this object as the listener. A finished request sets the content state, restores
 * the privileges from the result bundle and then loads the red points. A failed request is shown
 * as an error.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * Loads the management menu of GuildManagerFragment: once the guild id is known it asks for the
 * user's role types and privileges, builds the menu from them and then loads the red points.
 */
public final class PrivilegeCallback implements GuildInfoManager.GuildIdCallback, RequestManager.RequestListener {
    final GuildManagerFragment fragment;

    public PrivilegeCallback(GuildManagerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Zero or less means the user has no guild: the page shows the error state.
     */
    @Override
    public final void onGuildIdLoaded(long guildId) {
        // The id is stored before the check, so a zero or negative id is also recorded on the
        // fragment.
        GuildManagerFragment.setGuildId(fragment, guildId);
        if (guildId > 0) {
            // Passing this as the listener routes the reply to onRequestFinished or onRequestError
            // below.
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildInfoRequest(guildId), this);
        } else {
            fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The reply can arrive after the fragment has been detached; in that case no views are
        // touched.
        if (!fragment.isAdded()) {
            return;
        }
        // Content first: building the menu may still switch to the empty state.
        fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
        GuildManagerFragment.restorePrivileges(fragment, resultData);
        GuildManagerFragment.loadRedPointData(fragment);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errCode, String errorMessage) {
        // Only the first error code and the message reach the fragment; the second code is not
        // passed on.
        GuildManagerFragment.showError(fragment, errorCode, errorMessage);
    }
}
