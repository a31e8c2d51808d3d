/*
 * Runs once the guild id is resolved and opens the guild member "@" picker for the chat's group.
 * It passes guildId and the chat's target id as groupId. The picker's result goes to a
 * GuildMemberAtResultListener built around this callback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.member.GuildMemberAtSelectFragment;
import cn.brivovia.im.biz.chat.GuildMemberAtResultListener;

/**
 * Opens the guild member "@" picker for a guild group once my guild id is known.
 */
public final class GuildMemberAtSelectCallback implements GuildInfoManager.GuildIdCallback {
    public final ChatViewsHandler owner;

    public GuildMemberAtSelectCallback(ChatViewsHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
        Bundle args = new Bundle();
        args.putLong("guildId", guildId);
        args.putLong("groupId", owner.getTargetId());
        owner.fragmentWrapper.startFragmentForResult(GuildMemberAtSelectFragment.class, args, new GuildMemberAtResultListener(this));
    }
}
