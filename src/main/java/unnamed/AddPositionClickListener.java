/*
 * When clicked, records a stats event tagged with the guild id, then opens
 * GuildPositionSettingFragment for a result. The guild id is passed in a Bundle under "guildId",
 * and the result is routed to an AuthorityResultListener built on the same management fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.authority.AuthorityResultListener;
import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;

/**
 * Opens the position setup screen for the current guild. The result comes back through the
 * fragment's AuthorityResultListener.
 */
public final class AddPositionClickListener implements View.OnClickListener {
    final GuildAuthorityManagementFragment fragment;

    public AddPositionClickListener(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Recorded first, on every click, before any navigation is started.
        StatManager.getInstance().recordEvent("btn_addmngpost", "ghsz_zwsz", String.valueOf(GuildAuthorityManagementFragment.getGuildId(this.fragment)));
        GuildAuthorityManagementFragment guildAuthorityManagementFragment = this.fragment;
        Bundle bundle = new Bundle();
        // The target screen reads this key. The value comes from the fragment's guildId field, not
        // from the getGuildId accessor used for the stats event above.
        bundle.putLong("guildId", guildAuthorityManagementFragment.guildId);
        guildAuthorityManagementFragment.startFragmentForResult(GuildPositionSettingFragment.class, bundle, new AuthorityResultListener(guildAuthorityManagementFragment));
    }
}
