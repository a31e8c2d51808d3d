/*
 * Handles the unsubscribe reply. On the success code it resets the fragment to the not-followed
 * state, broadcasts the change and navigates back: to the chat screen if the profile was opened
 * from chat, otherwise by popping itself. On a failure code it keeps the followed UI with an
 * unsubscribe button, returns to content and shows the message. A null reply shows a network
 * error.
 */
package cn.brivovia.im.biz.publicaccount;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.chat.PublicAccountChatFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.ToastUtil;

class UnsubscribeResultListener extends IResultListener {

    final BasePublicAccountInfoFragment fragment;

    UnsubscribeResultListener(BasePublicAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (fragment.isActive()) {
            if (resultData != null) {
                long code = resultData.getLong("code");
                String msg = resultData.getString("msg");
                if (code == 2000000) {
                    fragment.updateStateView(NGStateView.ViewState.CONTENT, null, 0);
                    // Cleared together with the menu, button and disturb row, so the screen
                    // matches the not-followed state that bindInfo would produce.
                    fragment.subscribedFlag = false;
                    fragment.toolBar.setMoreVisible(false);
                    // 订阅公众号
                    fragment.bottomButton.setText(fragment.getString(R.string.subscribe));
                    fragment.bottomButton.setVisibility(View.VISIBLE);
                    fragment.disturbLayout.setVisibility(View.GONE);
                    Bundle bundle = new Bundle();
                    bundle.putLong("key_public_account_id", fragment.paId);
                    fragment.sendNotification("im_unsubscribe_public_account", bundle);
                    // statRefer comes from the arguments in loadInfo. Only this exact value
                    // returns to the chat screen, and a null refer takes the pop path.
                    if (fragment.statRefer != null && fragment.statRefer.equals("extra_args_stat_refer_from_chat_fragment")) {
                        fragment.popBackStackTo(PublicAccountChatFragment.class);
                    } else {
                        fragment.popIfForeground();
                    }
                } else {
                    // On failure the menu stays available and the state view returns to CONTENT
                    // rather than ERROR, so the profile stays usable after the loading state.
                    fragment.toolBar.setMoreVisible(true);
                    // The label here is unsubscribe, whereas bindInfo gives followers the
                    // enter-chat label.
                    fragment.bottomButton.setText(fragment.getString(R.string.unsubscribe));
                    fragment.bottomButton.setVisibility(View.VISIBLE);
                    ToastUtil.showTextToast(msg);
                    fragment.updateStateView(NGStateView.ViewState.CONTENT, msg, 0);
                }
            } else {
                ToastUtil.showToast(R.string.network_load_err);
                fragment.updateStateView(NGStateView.ViewState.ERROR, null, 0);
            }
        }
    }
}
