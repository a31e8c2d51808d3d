/*
 * Once the guild id arrives, sends the request for the first blacklist page, with
 * BatchProcessingFragment receiving the reply.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;

/**
 * Loads page 1 of the blacklist for mode 2 when the guild id arrives.
 */
class BatchBlacklistLoadListener extends IResultListener {
    final BatchProcessingFragment fragment;

    BatchBlacklistLoadListener(BatchProcessingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            // Page numbers start at 1 here; a missing guildId key is sent as 0.
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createBlacklistRequest(bundle.getLong("guildId"), 1), this.fragment);
        }
    }
}
