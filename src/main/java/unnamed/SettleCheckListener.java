/*
 * Handles the privilege check run before applying for a guild gift. On success it scans the
 * returned Privilege for an entry whose code equals the value_settle string; a match shows a tips
 * dialog. Any other outcome, including a missing or empty list, shows the contact-manager dialog
 * with this guild id and the apply callback's index. On error it toasts the offline message or the
 * raw server message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Iterator;

import jiuyou.gx.R;

// 结算校验
final class SettleCheckListener implements RequestManager.RequestListener {

    final long guildId;
    final GuildGiftApplyGuildCallback applyCallback;

    SettleCheckListener(GuildGiftApplyGuildCallback applyCallback, long guildId) {
        this.applyCallback = applyCallback;
        this.guildId = guildId;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // A missing privilege gives null, which leads to the failing branch below.
        Privilege privilege = resultData.getParcelable("privilege");
        // 默认校验未通过
        boolean passedSecurity = false;
        // 判断是否已结算
        if (privilege != null && privilege.privilegeInfoList != null
                && privilege.privilegeInfoList.size() > 0) {
            // The loop stops at the first matching code, so only one tips dialog shows even if
            // entries are duplicated. Null entries are skipped.
            for (PrivilegeInfo privilegeInfo : privilege.privilegeInfoList) {
                if (privilegeInfo != null
                        && BrivoViaClientApplication.getInstance().getString(R.string.value_settle)
                        .equals(privilegeInfo.code)) {
                    // Both outcomes use the same guild_gift_no_settled_game_apply text; only the
                    // dialog differs.
                    String message1 = BrivoViaClientApplication.getInstance()
                            .getString(R.string.guild_gift_no_settled_game_apply);
                    // 已结算
                    GiftDialogHelper.showGiftTips(applyCallback.context, message1);
                    passedSecurity = true;
                    break;
                }
            }
        } else {
            // 默认校验未通过
            passedSecurity = false;
        }
        // 校验未通过
        if (!passedSecurity) {
            String message1 = BrivoViaClientApplication.getInstance()
                    .getString(R.string.guild_gift_no_settled_game_apply);
            // The contact dialog takes the apply callback's context and index along with the guild
            // id given at construction.
            GiftDialogHelper.showContactManagerDialog(applyCallback.context, guildId, applyCallback.index,
                    message1, R.string.guild_gift_apply_contact_guild_president);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorType,
            int errorCode, String errorMessage) {
        if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
        } else {
            // Here the raw errorMessage is shown as a sigh-type toast without going through
            // ErrorMessages.
            ToastAndAssetUtil.showToast(errorMessage, ToastAndAssetUtil.ToastType.sigh);
        }
    }
}
