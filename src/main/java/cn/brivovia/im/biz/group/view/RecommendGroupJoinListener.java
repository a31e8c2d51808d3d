/*
 * When the join result is true, sets groupInfo.joined on the JoinApplyRunnable's group and tells
 * the GameGroupRecommendView adapter to rebind its rows.
 */
package cn.brivovia.im.biz.group.view;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.GameGroupRecommendView;
import unnamed.JoinApplyRunnable;

/**
 * Marks the recommended group as joined once the join request reports success, so the list redraws
 * that entry in its joined state.
 */
public class RecommendGroupJoinListener extends IResultListener {
    final JoinApplyRunnable runnable;

    public RecommendGroupJoinListener(JoinApplyRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResult(Bundle param) {
        // A false or absent "result" leaves the group and the list untouched.
        if (param.getBoolean("result")) {
            // The flag is set before notifying, so the rebind reads the new state.
            runnable.groupInfo.joined = true;
            GameGroupRecommendView.getAdapter(runnable.view).notifyDataSetChanged();
        }
    }
}
