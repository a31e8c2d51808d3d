/*
 * Click handler that opens GuildBusinessCardFragment for the member at a fixed list position,
 * passing that member's ucId under "ucid".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

final class OpenBusinessCardListener implements View.OnClickListener {
    final GuildMemberListAdapter adapter;
    final int position;

    OpenBusinessCardListener(GuildMemberListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The position is captured at bind time, but the item is looked up at click time, so the
        // click reflects whatever the adapter holds at that index then.
        GuildMemberInfo data = adapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", data.ucId);
        FrameworkFacade.getInstance().getEnvironment().startFragment(
                GuildBusinessCardFragment.class.getName(), bundle);
    }
}
