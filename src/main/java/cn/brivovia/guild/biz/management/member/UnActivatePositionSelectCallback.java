/*
 * Continues the set-vice-president menu action of MemberUnActivateFragment once the guild id
 * arrives. It stores the id on the fragment's memberOperator and forces a fresh position-list
 * request for the chosen member, and VicePresidentPositionListener receives the result.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import unnamed.ListOptionalPositionRequest;
import unnamed.VicePresidentPositionListener;

/**
 * 取得战队ID后请求该成员的职位信息
 */
public class UnActivatePositionSelectCallback extends IResultListener {
    public final MemberUnActivateFragment fragment;
    public final GuildMemberInfo memberInfo;

    UnActivatePositionSelectCallback(MemberUnActivateFragment fragment, GuildMemberInfo memberInfo) {
        this.fragment = fragment;
        this.memberInfo = memberInfo;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle ends the flow here, and no position request is sent.
        if (bundle != null) {
            Long guildId = bundle.getLong("guildId");
            fragment.memberOperator.guildId = guildId;
            new ListOptionalPositionRequest(guildId, memberInfo.ucId).setForceRequest(true)
                    .executeWithListCallback(new VicePresidentPositionListener(this, guildId));
        }
    }
}
