/*
 * Handles a tap on a member link in a join-record row. It records a statistics event tagged with
 * the adapter's current guildId, then opens the business-card fragment, passing the record's ucId
 * under the key "ucid".
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

final class InRecordClickListener implements LinkSpan.Callback {
    final InOutRecordAdapter<?> adapter;

    final InRecordInfo record;

    InRecordClickListener(InOutRecordAdapter<?> adapter, InRecordInfo member) {
        this.adapter = adapter;
        this.record = member;
    }

    @Override
    public final void onLinkClick(Object data) {

        // guildId is read at click time, so it must already be set on the adapter by then.
        StatManager.getInstance().recordEvent("pg_guildcard", "rhthjl_all", String.valueOf(adapter.guildId));

        Bundle b = new Bundle();
        b.putLong("ucid", record.ucId);
        FrameworkFacade.getInstance().getEnvironment()
                .startFragment(GuildBusinessCardFragment.class.getName(), b);
    }
}
