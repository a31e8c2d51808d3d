/*
 * Once the guild id arrives, sends the member removal request built by ApiRequestFactory. The
 * request carries the given ids, the guild id from the bundle and the isChecked flag, and the
 * fragment gets the reply.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import java.util.List;

import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;

/**
 * Sends the member removal request once the guild id is known; isChecked is the dialog checkbox
 * state.
 */
class BatchDeleteMembersListener extends IResultListener {
    final BatchProcessingFragment fragment;
    final List ucIdList;
    final boolean isChecked;

    BatchDeleteMembersListener(BatchProcessingFragment fragment, List ucIdList, boolean isChecked) {
        super();
        this.fragment = fragment;
        this.ucIdList = ucIdList;
        this.isChecked = isChecked;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Without a guild id bundle nothing is sent and the loading tip stays up.
        if (bundle != null) {
            Long guildId = bundle.getLong("guildId");
            // isChecked was copied at construction, so later checkbox changes do not alter this
            // request.
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createDeleteMembersRequest(guildId, ucIdList, isChecked), fragment);
        }
    }
}
