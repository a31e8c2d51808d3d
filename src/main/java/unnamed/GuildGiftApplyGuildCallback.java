/*
 * Continues a gift application once the guild id is known. An id that is not positive shows an
 * error toast. Otherwise it asks the server for the member's privileges in that guild.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import jiuyou.gx.R;

public final class GuildGiftApplyGuildCallback implements GuildInfoManager.GuildIdCallback {
    final GuildGiftApplyInputDialogFragment fragment;
    final Context context;
    final int index;

    public GuildGiftApplyGuildCallback(GuildGiftApplyInputDialogFragment guildgiftapplyinputdialogfragment, Context context, int i) {
        fragment = guildgiftapplyinputdialogfragment;
        this.context = context;
        index = i;
    }

    @Override
    public final void onGuildIdLoaded(long l) {
        // Any id of zero or less is treated as having no guild.
        if (l <= 0L) {
            ToastAndAssetUtil.showToast(BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_check_guild_error), ToastAndAssetUtil.ToastType.sigh);
        } else {
            // Memory and data caching are both turned off, so the privilege list is not served
            // from a cache. The reply goes to SettleCheckListener along with this callback and the
            // guild id.
            Request request = new Request(0xc351);
            request.setRequestPath("/api/guild.member.listMyPrivilege");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", l);
            GameRequestManager.getInstance().sendRequest(request, new SettleCheckListener(this, l));
        }
    }
}
