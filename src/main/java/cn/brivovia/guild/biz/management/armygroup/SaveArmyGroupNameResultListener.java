/*
 * Handles the guild-id reply for a rename and sends request 50046 with the guild id, the
 * fragment's group id and its pending name, with both caches off. The fragment held by the
 * callback is the request listener, so its onRequestFinished shows the new name once the server
 * accepts it. A null reply sends nothing.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import unnamed.GameRequestManager;
import unnamed.SaveArmyGroupNameCallback;

public class SaveArmyGroupNameResultListener extends IResultListener {
    final SaveArmyGroupNameCallback callback;

    public SaveArmyGroupNameResultListener(SaveArmyGroupNameCallback saveArmyGroupNameCallback) {
        callback = saveArmyGroupNameCallback;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        if (resultBundle != null) {
            Long guildId = resultBundle.getLong("guildId");
            GameRequestManager requestManager = GameRequestManager.getInstance();
            Request request = new Request(50046);
            request.setRequestPath("/api/guild.group.basic.updateName");
            request.put("guildId", guildId.longValue());
            request.put("groupId", EditArmyGroupFragment.getGroupId(callback.fragment));
            // pendingGroupName must already be set by this point, because it is read here rather
            // than passed in.
            request.put("name", EditArmyGroupFragment.getPendingGroupName(callback.fragment));
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            requestManager.sendRequest(request, callback.fragment);
        }
    }
}
