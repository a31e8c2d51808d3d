/*
 * Runs when the guild id arrives. It packs that guild id and the owner's target id, as groupId,
 * into a Bundle, then starts GuildMemberAtSelectFragment for a result whose listener wraps this
 * callback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.member.GuildMemberAtSelectFragment;
import cn.brivovia.im.biz.chat.ArmyGuildResultListener;

/**
 * Opens the guild member "@" picker for an army group once my guild id is known.
 */
public final class ArmyGuildSelectCallback implements GuildInfoManager.GuildIdCallback {
    public final ChatViewsHandler owner;

    public ArmyGuildSelectCallback(ChatViewsHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onGuildIdLoaded(long guildId) {
        Bundle args = new Bundle();
        args.putLong("guildId", guildId);
        // The group id is read when the guild id loads, not when this callback was built.
        args.putLong("groupId", owner.getTargetId());
        owner.fragmentWrapper.startFragmentForResult(GuildMemberAtSelectFragment.class, args, new ArmyGuildResultListener(this));
    }
}
