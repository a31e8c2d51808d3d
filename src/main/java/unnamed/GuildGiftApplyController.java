/*
 * Shows the gift-apply input dialog on the "guild_apply_gift" message and later hands the bundle
 * of "guild_gift_apply_gift_success" to the listener saved from that message. The annotations
 * register the message and the notification with the framework. handleMessage therefore has to run
 * before onNotify has a listener to call.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.fragment.BaseDialogFragment;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.gift.GuildGiftApplyInputDialogFragment;

@RegisterMessages({"guild_apply_gift"})
@RegisterNotifications({"guild_gift_apply_gift_success"})
public class GuildGiftApplyController extends BaseController {
    private IResultListener resultListener;

    @Override
    public void handleMessage(String str, Bundle bundle, IResultListener iResultListener) {
        if ("guild_apply_gift".equals(str)) {
            // Only the latest listener is kept; a second request before success replaces the
            // first. The page's bridge hands its callback in the bundle under "callback".
            this.resultListener = (IResultListener) bundle.getParcelable("callback");
            // The whole incoming bundle, callback entry included, is handed to newInstance.
            BaseDialogFragment newInstance = GuildGiftApplyInputDialogFragment.newInstance(bundle);
            newInstance.setEnvironment(getEnvironment());
            newInstance.showInActivity(getEnvironment().getCurrentActivity());
        }
    }

    @Override
    public void onNotify(Notification notification) {
        if ("guild_gift_apply_gift_success".equals(notification.mId)) {
            this.resultListener.onResult(notification.mBundleData);
        }
    }
}
