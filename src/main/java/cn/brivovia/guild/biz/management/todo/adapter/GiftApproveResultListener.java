/*
 * Reports a finished gift approval. It tags the caller's bundle with page type 1, the adapter's
 * approve type and the chosen opinion, then broadcasts the bundle as a notification through the
 * adapter's environment.
 */
package cn.brivovia.guild.biz.management.todo.adapter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.GiftApproveAdapter;

public class GiftApproveResultListener extends IResultListener {
    final GiftApproveAdapter adapter;
    final int apprOpinion;

    public GiftApproveResultListener(GiftApproveAdapter giftApproveAdapter, int i) {
        this.adapter = giftApproveAdapter;
        this.apprOpinion = i;
    }

    /**
     * Keys are written into the bundle it receives, so that bundle must be non-null. Page type 1
     * separates this result from the join-guild one.
     */
    public void onResult(Bundle data) {
        data.putInt("approve_page_type", 1);
        data.putInt("approve_gift_type", GiftApproveAdapter.getApproveType(this.adapter));
        data.putInt("approve_opinion", this.apprOpinion);
        GiftApproveAdapter.getEnvironment(this.adapter).sendNotification(Notification.obtain("guild_approve_join_guild_success", data));
    }
}
