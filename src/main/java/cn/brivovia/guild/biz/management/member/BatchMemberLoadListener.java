/*
 * When the guild id arrives, requests the first page of the guild member list through
 * ApiRequestFactory. It uses the fragment's sortOrder, and the fragment receives the reply.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;

/**
 * Loads page 1 of the common member list for mode 1 when the guild id arrives.
 */
class BatchMemberLoadListener extends IResultListener {
    final BatchProcessingFragment fragment;

    BatchMemberLoadListener(BatchProcessingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            // sortOrder is read when the id arrives, not when the listener was created.
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildMemberCombineRequest(bundle.getLong("guildId"), 2, true, fragment.sortOrder, 1), this.fragment);
        }
    }
}
