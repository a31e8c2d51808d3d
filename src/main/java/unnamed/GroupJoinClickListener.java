/*
 * Click handler on a recommended-group row that applies to join that group, using the id and
 * joinPermission from its JSON. joinPermission 1 opens the verification page with type 1. Any
 * other value, including a missing field (read as 0), sends an apply-join message with a null
 * reason, and JoinGroupResultListener handles the result.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.GroupJoinVerificationFragment;
import cn.brivovia.im.biz.group.fragment.GroupRecommendListFragment;
import cn.brivovia.im.biz.group.fragment.JoinGroupResultListener;

import org.json.JSONObject;

/**
 * 申请加入指定群
 */
public final class GroupJoinClickListener implements View.OnClickListener {
  final GroupRecommendListFragment.RecommendAdapter adapter;
  final JSONObject groupInfo;

  public GroupJoinClickListener(GroupRecommendListFragment.RecommendAdapter recommendAdapter, JSONObject groupInfo) {
    this.adapter = recommendAdapter;
    this.groupInfo = groupInfo;
  }

  @Override
  public final void onClick(View view) {
    // The click is recorded before branching, so both paths count it.
    StatManager.getInstance().recordEvent("btn_joingrp", "xyhjqyd");
    // 需要验证的群先进入验证页面，否则直接申请加入
    if (this.groupInfo.optInt("joinPermission") == 1) {
      Bundle bundle = new Bundle();
      bundle.putLong("groupId", this.groupInfo.optLong("id"));
      bundle.putInt("type", 1);
      this.adapter.listFragment.startFragment(GroupJoinVerificationFragment.class, bundle);
      StatManager.getInstance().recordEvent("joingrprs", "xyhjqyd", "ddyz");
      return;
    }
    Bundle applyArgs = new Bundle();
    applyArgs.putLong("group_id", this.groupInfo.optLong("id"));
    applyArgs.putString("reason", null);
    this.adapter.listFragment.sendMessageForResult("im_group_request_apply_join_group", applyArgs, new JoinGroupResultListener(this));
  }
}
