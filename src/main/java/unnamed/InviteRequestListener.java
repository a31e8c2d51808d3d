/*
 * Finishes an invite sent from ChooseFriendFragment. On both callbacks it dismisses the loading
 * dialog and shows a toast. The finished path also calls onInviteFinished and reads
 * result_state_code, result_msg and result_data from the bundle. For code 2000000 it chooses a
 * toast from the data's state; any other code shows the server message.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class InviteRequestListener implements RequestManager.RequestListener {
    final SpinningDialog loading;
    final ChooseFriendFragment fragment;

    public InviteRequestListener(ChooseFriendFragment chooseFriendFragment, SpinningDialog dropDownView) {
        fragment = chooseFriendFragment;
        loading = dropDownView;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // These two calls come before any parsing, so they run even if the bundle turns out to be
        // unreadable.
        loading.dismissWithAnimation();
        fragment.onInviteFinished();
        try {
            int result = bundle.getInt("result_state_code");
            String message = bundle.getString("result_msg");
            String data = bundle.getString("result_data");
            if (result == 2000000) {
                // The data is parsed only for a success code, so another code's message is shown
                // even when it comes with no or malformed data.
                JSONObject jsonObject = new JSONObject(data);
                int state = jsonObject.optInt("state");
                // States 1 and 2 share the success toast and state 3 shows the not-allowed toast.
                // Any other state, or a missing state read as 0, shows nothing.
                switch (state) {
                    case 1:
                    case 2:
                        ToastUtil.showToast(R.string.invite_success);
                        break;
                    case 3:
                        ToastUtil.showToast(R.string.group_not_allow_join);
                        break;
                }
            } else {
                ToastUtil.showToastMessage(message);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int subCode, String toastMessage) {
        // Records a stat key that ends with the error code. Unlike the finished path,
        // onInviteFinished is not called here.
        StatManager.getInstance().recordStatKey("invitefrifail`hyyq_all`" + code + "`");
        loading.dismissWithAnimation();
        ToastUtil.showToastMessage(toastMessage);
    }
}
