/*
 * Once the guild id arrives, fetches the member page after the fragment's current one. It uses the
 * same arguments as the first-page load except for the page number.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.ApiRequestFactory;
import unnamed.GameRequestManager;

/**
 * Requests the page after the last loaded one; pageInfo must be set, or this fails.
 */
class BatchMemberNextPageListener extends IResultListener {
    final BatchProcessingFragment fragment;

    BatchMemberNextPageListener(BatchProcessingFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            // With currPage 2 this asks for page 3; sortOrder is read at this moment.
            GameRequestManager.getInstance().sendRequest(ApiRequestFactory.createGuildMemberCombineRequest(bundle.getLong("guildId"), 2, true, fragment.sortOrder, fragment.pageInfo.currPage + 1), fragment);
        }
    }
}
