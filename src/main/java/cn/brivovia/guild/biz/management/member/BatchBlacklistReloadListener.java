/*
 * Resends the request for blacklist page 1 when the guild id arrives, with the fragment receiving
 * the reply; the request is the same as BatchBlacklistLoadListener's.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;

/**
 * First-page reload of the blacklist for mode 2.
 */
class BatchBlacklistReloadListener extends IResultListener {
    final BatchProcessingFragment fragment;

    BatchBlacklistReloadListener(BatchProcessingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle sends no request.
        if (bundle != null) {
            // A missing guildId key is sent as 0.
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createBlacklistRequest(bundle.getLong("guildId"), 1), fragment);
        }
    }
}
