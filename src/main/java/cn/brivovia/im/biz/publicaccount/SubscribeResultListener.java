/*
 * Handles the subscribe reply. On the success code it switches the fragment to the followed state,
 * shows a toast, pops the screen if it is in the foreground, broadcasts the subscription, opens
 * chat and refreshes a per-account throttle. On a failure code it restores the subscribe button
 * and shows the server message. A null reply shows a network error.
 */
package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.DayThrottle;
import unnamed.StatManager;
import unnamed.ToastUtil;

class SubscribeResultListener extends IResultListener {
    /**
     * The id captured when the request was made, used only for the throttle refresh. The stat and
     * the broadcast use fragment.paId instead.
     */
    final long paId;

    final BasePublicAccountInfoFragment fragment;

    SubscribeResultListener(BasePublicAccountInfoFragment fragment, long paId) {
        this.fragment = fragment;
        this.paId = paId;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (fragment.isActive()) {
            if (resultData != null) {
                long code = resultData.getLong("code");
                String msg = resultData.getString("msg");
                if (code == 2000000) {
                    fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    // setupToolBar is not called here, so the menu, button and disturb row are
                    // updated directly to match the new flag.
                    fragment.subscribedFlag = true;
                    fragment.toolBar.setMoreVisible(true);
                    // 进入公众号聊天界面
                    fragment.bottomButton.setText(fragment.getString(R.string.enter_pa_chat_fragment));
                    fragment.bottomButton.setVisibility(View.VISIBLE);
                    fragment.disturbLayout.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(R.string.subscribe_success);
                    // The screen is popped, the notification sent and chat opened in that order.
                    // openChat still reads the fragment's paId field.
                    fragment.popIfForeground();
                    StatManager.getInstance().recordEventFull("detail_chat", "gzhzly_all", "gzh", fragment.paId + "");
                    Bundle bundle = new Bundle();
                    bundle.putLong("key_public_account_id", fragment.paId);
                    // The broadcast reuses the request's message name, with the id under the
                    // shared key.
                    fragment.sendNotification("im_subscribe_public_account", bundle);
                    fragment.openChat();
                    DayThrottle.getInstance().refreshIfExpired(paId, 0);
                } else {
                    // On a failure code the button goes back to subscribe, and the state view
                    // shows ERROR with the server message.
                    fragment.bottomButton.setText(fragment.getString(R.string.subscribe));
                    fragment.bottomButton.setVisibility(View.VISIBLE);
                    ToastUtil.showTextToast(msg);
                    fragment.updateStateView(NGStateView.ViewState.ERROR, msg, 0);
                }
            } else {
                ToastUtil.showToast(R.string.network_load_err);
                fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
            }
        }
    }
}
