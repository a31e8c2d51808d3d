/*
 * Request callback that reports both success and error through the same onResult call on the
 * listener held by its PrivilegeGuildIdListener owner.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.controllers.PrivilegeGuildIdListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class GuildAuthorityRequestCallback implements RequestManager.RequestListener {

    final PrivilegeGuildIdListener owner;


    public GuildAuthorityRequestCallback(PrivilegeGuildIdListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The two outcomes differ only in the boolean "result" flag written into the received
        // Bundle: true here, false on error.
        resultData.putBoolean("result", true);
        owner.listener.onResult(resultData);
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int subCode,
            String errorMsg) {
        // The errorCode, subCode and errorMsg arguments are not added to the Bundle.
        resultData.putBoolean("result", false);
        owner.listener.onResult(resultData);
    }
}
