/*
 * Opens a member's guild business card when the name link in a quit-record row is tapped, after
 * recording a stat event tagged with the adapter's guild id.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

final class BusinessCardClickListener implements LinkSpan.Callback {

    final OutRecordAdapter adapter;
    final OutRecordInfo record;

    BusinessCardClickListener(OutRecordAdapter outRecordAdapter, OutRecordInfo outRecordInfo) {
        adapter = outRecordAdapter;
        record = outRecordInfo;
    }

    @Override
    public final void onLinkClick(Object obj) {
        StatManager.getInstance().recordEvent("pg_guildcard", "rhthjl_all", String.valueOf(adapter.guildId));
        Bundle bundle = new Bundle();
        // The record's ucId is the only argument passed to the card fragment.
        bundle.putLong("ucid", record.ucId);
        FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
    }
}
