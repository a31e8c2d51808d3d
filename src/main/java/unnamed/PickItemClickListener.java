package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * Opens the profile of the member whose avatar was tapped. It reads the member at its fixed
 * position from the adapter at click time. When the adapter's mode is 1, it opens the guild
 * business-card fragment with the member's ucId under "ucid"; for any other mode it calls
 * ActivityRouter.openHomePage with that ucId.
 */
final class PickItemClickListener implements View.OnClickListener {
    final GuildMemberPickAdapter adapter;
    final int position;

    PickItemClickListener(GuildMemberPickAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        GuildMemberInfo member = adapter.getMember(position);

        Bundle bundle = new Bundle();
        bundle.putLong("ucid", member.ucId);

        if (adapter.mode == 1) {
            FrameworkFacade.getInstance().getEnvironment()
                    .startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        } else {
            ActivityRouter.openHomePage(member.ucId, 2, null, null);
        }
    }
}
