/*
 * Keeps LoadCallbacks keyed by action name and routes two framework notifications to the callback
 * stored for their action. The constructor registers for both notifications, so each instance
 * listens as soon as it is created. startAssignGift stores its callback under "assign_gift" and
 * opens the assignment fragment for a result, also handing the callback to
 * GiftAssignResultListener. The static dispatchGiftAction either requests an assignment behind a
 * loading dialog or asks for confirmation first.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.gift.AssignGuildGiftFragment;
import cn.brivovia.guild.biz.gift.biz.GiftAssignResultListener;

import java.util.HashMap;
import java.util.Map;

import jiuyou.gx.R;

public final class GiftActionManager implements INotify {
    /**
     * One callback per key, and a later put replaces the earlier one. startAssignGift writes
     * "assign_gift", while onNotify reads "set_apply_condition" and "apply_gift".
     */
    public Map<String, LoadCallback> callbacks = new HashMap<>();
    public Environment environment = FrameworkFacade.getInstance().getEnvironment();

    public GiftActionManager() {
        this.environment.registerNotification("guild_gift_set_status_changed", this);
        this.environment.registerNotification("guild_gift_apply_gift_success", this);
    }

    public final void startAssignGift(String sceneId, int remainCount, String giftName, int assignType, LoadCallback resultCallback) {
        this.callbacks.put("assign_gift", resultCallback);
        Bundle bundle = new Bundle();
        bundle.putString("sceneId", sceneId);
        bundle.putString("giftName", giftName);
        bundle.putInt("assign_type", assignType);
        bundle.putInt("member_pick_remain_count", remainCount);
        this.environment.startFragmentForResult(AssignGuildGiftFragment.class.getName(), bundle, new GiftAssignResultListener(this, resultCallback), false, false);
    }

    @Override
    public final void onNotify(Notification notification) {
        LoadCallback resultCallback;
        Object result;
        if ("guild_gift_set_status_changed".equals(notification.mId)) {
            Bundle bundleData = notification.mBundleData;
            // When the bundle flags a manual-release success, no callback is chosen, so the
            // result_data read below is dropped.
            if (!bundleData.getBoolean("show_manual_release_success")) {
                resultCallback = this.callbacks.get("set_apply_condition");
            } else {
                resultCallback = null;
            }
            Bundle bundle = bundleData.getBundle("result_data");
            result = bundle;
        } else if ("guild_gift_apply_gift_success".equals(notification.mId)) {
            resultCallback = this.callbacks.get("apply_gift");
            result = notification.mBundleData;
        } else {
            resultCallback = null;
            result = null;
        }
        // Unknown notification ids leave both values null, so nothing is called.
        if (resultCallback != null) {
            resultCallback.onSuccess(result);
        }
    }

    public static void dispatchGiftAction(Context context, String sceneId, int status, LoadCallback resultCallback) {
        // Status 1 shows a loading dialog and requests straight away. Status 2 first shows a
        // confirmation whose right button runs RetryDialogCallback with the same scene, status and
        // callback. Any other status does nothing.
        switch (status) {
            case 1:
                SpinningDialog loadingDialog = UiHelper.createLoadingDialog(context, context.getString(R.string.guild_gift_contri_setting));
                UiHelper.showDialog(loadingDialog);
                GiftDialogHelper.requestGiftAssign(sceneId, status, loadingDialog, resultCallback);
                return;
            case 2:
                new MessageDialog.Builder(context).setTitle(context.getString(R.string.friendly_tips)).setCloseVisible(true).setContent(context.getString(R.string.guild_gift_putaway)).setLeftButtonText(context.getString(R.string.guild_gift_no_sold_out)).setLeftButtonDismiss().setRightButtonText(context.getString(R.string.guild_gift_sold_out)).setRightButtonAction(new RetryDialogCallback(sceneId, status, resultCallback)).create().show();
                return;
            default:
                return;
        }
    }
}
