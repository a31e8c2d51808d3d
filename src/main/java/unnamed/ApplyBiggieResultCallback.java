/*
 * Handles the result of the apply-for-certification check on the user center. The returned info is
 * stored on the fragment, and its auth status decides whether the apply row and the privilege
 * divider are shown. A show event is recorded whenever they are shown.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.CheckApplyBiggieInfo;

import jiuyou.gx.R;

public final class ApplyBiggieResultCallback implements BaseRequestTask.BundleCallback {

    final UserCenterFragment fragment;

    public ApplyBiggieResultCallback(final UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A failed request changes nothing, so the row keeps whatever visibility it already had.
     */
    @Override
    public final void onError(long state, int code, String message) {
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        UserCenterFragment.setBiggieApplyInfo(this.fragment, (CheckApplyBiggieInfo) bundle.getParcelable("key_bundle_result"));
        // Only APPLY_BIGGIE_DISABLE hides the entry; every other status shows it.
        if (UserCenterFragment.getBiggieApplyInfo(this.fragment).authStatus == CheckApplyBiggieInfo.APPLY_BIGGIE_DISABLE) {
            this.fragment.findViewSafe(R.id.ll_apply_auth).setVisibility(
                    View.GONE);
            UserCenterFragment.getPrivilegeDivider(this.fragment).setVisibility(View.GONE);
        } else {
            this.fragment.findViewSafe(R.id.ll_apply_auth).setVisibility(
                    View.VISIBLE);
            UserCenterFragment.getPrivilegeDivider(this.fragment).setVisibility(View.VISIBLE);
            StatManager.getInstance().recordEvent("applyvninegameshow", "grzx_all");
        }
    }
}
