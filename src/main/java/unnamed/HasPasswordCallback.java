/*
 * Listens for the answer to a request and, when the returned bundle holds 0 under "hasSetPassword"
 * and the guild manager fragment is still added, asks that fragment's environment to open
 * GuildSetPasswordFragment as a dialog; every other outcome is dropped.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.guild.biz.management.guildpassword.GuildSetPasswordFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Answer of the "has the guild a management password" check: when the server says none is set
 * (0), the set-password dialog opens. An unknown answer (-1) or an error opens nothing.
 */
public final class HasPasswordCallback implements RequestManager.RequestListener {
    /**
     * Kept until the request answers, which happens later, so by then the fragment may have been
     * removed.
     */
    final GuildManagerFragment fragment;

    public HasPasswordCallback(GuildManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // getInt yields -1 when the key is missing, so only an explicit 0 passes; a null bundle or
        // a fragment that is no longer added stops here.
        if (resultData != null && resultData.getInt("hasSetPassword", -1) == 0 && fragment.isAdded()) {
            fragment.getEnvironment().startDialogFragment(GuildSetPasswordFragment.class.getName(), null);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errCode, String errorMessage) {
    }
}
