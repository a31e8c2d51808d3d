/*
 * Handles the server's reply to a gift apply request from the dialog fragment. Both the success
 * and error paths act only while the fragment is still added, and both close the progress dialog
 * first. A reply that carries a contribution value only updates the shown apply info. Any other
 * reply counts as a finished application: it sends two notifications, closes the dialog and offers
 * the set-condition dialog. Errors are sorted by code into a toast, an error tip, a level dialog,
 * an account check or a guild lookup.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class GuildGiftApplyRequestListener implements RequestManager.RequestListener {
    final GuildGiftApplyInputDialogFragment fragment;
    /**
     * This id is passed back to requestGuildInfo when the error code calls for a guild lookup.
     */
    final int requestId;

    public GuildGiftApplyRequestListener(GuildGiftApplyInputDialogFragment guildgiftapplyinputdialogfragment, int i) {
        fragment = guildgiftapplyinputdialogfragment;
        requestId = i;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // A fragment that is no longer added has no screen to update, so the reply is dropped.
        if (fragment.isAdded()) {
            UiHelper.dismissDialog(GuildGiftApplyInputDialogFragment.getProgressDialog(fragment));
            // A bundle with a contribution key is treated as an info update, not a finished
            // application. A null bundle falls through to the success branch.
            if (bundle != null && bundle.containsKey("contribution")) {
                GuildGiftApplyInputDialogFragment.setContribution(fragment, bundle.getInt("contribution"));
                GuildGiftApplyInputDialogFragment.refreshApplyInfo(fragment);
            } else {
                fragment.getEnvironment().sendNotification(Notification.obtain("guild_gift_apply_gift_success", null));
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("guild_gift_manage_event"));
                GuildGiftApplyInputDialogFragment.dismissDialog(fragment);
                GuildGiftApplyInputDialogFragment.showSetConditionDialog(fragment, bundle);
            }
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int j, String s) {
        if (fragment.isAdded()) {
            UiHelper.dismissDialog(GuildGiftApplyInputDialogFragment.getProgressDialog(fragment));
            // A lack of network takes priority over any error code. Otherwise the code picks the
            // reaction, and an unknown code shows the server's message in a toast.
            if (NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
                ToastUtil.showToastRes(R.string.network_fail);
            } else if (i == 5002406) {
                GuildGiftApplyInputDialogFragment.showErrorTips(fragment, s);
            } else if (i == 5002805) {
                GuildGiftApplyInputDialogFragment.requestGuildInfo(fragment, fragment.getActivity(), requestId);
                GuildGiftApplyInputDialogFragment.dismissDialog(fragment);
            } else if (i == 5002447) {
                // The boolean passed here, true for this code and false for the next one, selects
                // which level dialog GiftDialogHelper builds.
                GiftDialogHelper.buildLevelDialog(fragment.getActivity(), s, true);
                GuildGiftApplyInputDialogFragment.dismissDialog(fragment);
            } else if (i == 5002455) {
                GiftDialogHelper.buildLevelDialog(fragment.getActivity(), s, false);
                GuildGiftApplyInputDialogFragment.dismissDialog(fragment);
            } else if (i == 5000029) {
                BrivoViaClientJSBridge.openAccountCheckDialog(null, null);
            } else {
                ToastAndAssetUtil.showToast(s, ToastAndAssetUtil.ToastType.sigh);
            }
        }
    }
}
