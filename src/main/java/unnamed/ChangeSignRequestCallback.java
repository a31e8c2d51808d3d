/*
 * Handles the reply to a sign save request. Both paths do nothing once the fragment is no longer
 * added. Otherwise they dismiss the loading dialog and either toast a problem or hand the saved
 * sign back and pop.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.user.homepage.pages.ChangeSignFragment;

import jiuyou.gx.R;

public final class ChangeSignRequestCallback implements RequestManager.RequestListener {
    final ChangeSignFragment fragment;

    public ChangeSignRequestCallback(ChangeSignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The isAdded check keeps a reply that arrives after the fragment has detached from
        // touching its dialog or resources.
        if(this.fragment.isAdded()) {
            UiHelper.dismissDialog(ChangeSignFragment.getLoadingDialog(this.fragment));
            // Only this code is handled as rejected content; every other code takes the success
            // branch below.
            if(bundle.getInt("code") == 5000420) {
                String info = ChangeSignFragment.getApplication(this.fragment).getString(R.string.txt_homepage_content_valid);
                ToastUtil.showToast(info);
            } else {
                Bundle result = new Bundle();
                // The result carries the fragment's current sign, not a value read from the reply.
                result.putString("result_sign", ChangeSignFragment.getSign(this.fragment));
                this.fragment.setResultBundle(result);
                this.fragment.popIfForeground();
            }
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int exceptionCode, String errorMsg) {
        if(this.fragment.isAdded()) {
            UiHelper.dismissDialog(ChangeSignFragment.getLoadingDialog(this.fragment));
            if(NetworkUtil.getNetworkState() == NetworkType.UNAVAILABLE) {
                ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
            } else {
                ToastUtil.showToast(ChangeSignFragment.getApplication(this.fragment).getString(R.string.txt_homepage_content_submit_fail));
            }
        }

    }
}
