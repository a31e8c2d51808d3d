/*
 * On receiving the guild id, asks for the blacklist page after the fragment's current one, with
 * the fragment handling the reply.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;

/**
 * Requests the next blacklist page after currPage; needs a loaded pageInfo.
 */
class BatchBlacklistNextPageListener extends IResultListener {
    final BatchProcessingFragment fragment;

    BatchBlacklistNextPageListener(BatchProcessingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            // The page is worked out from fragment.pageInfo.currPage at call time; for example,
            // currPage 3 requests page 4.
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createBlacklistRequest(bundle.getLong("guildId"), fragment.pageInfo.currPage + 1), fragment);
        }
    }
}
