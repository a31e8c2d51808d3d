/*
 * Reissues the first-page member request when the guild id arrives, using the fragment's sortOrder
 * as it is at that moment.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;

/**
 * First-page reload of the member list, used for modes 1 and 3.
 */
class BatchMemberReloadListener extends IResultListener {
    final BatchProcessingFragment fragment;

    BatchMemberReloadListener(BatchProcessingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            // Identical to BatchMemberLoadListener's request; only the listener class differs.
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildMemberCombineRequest(bundle.getLong("guildId"), 2, true, fragment.sortOrder, 1), fragment);
        }
    }
}
