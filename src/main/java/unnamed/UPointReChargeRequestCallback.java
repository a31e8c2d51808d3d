/*
 * Handles a JSON response for the recharge page by requesting the payment URL again for the
 * current recharge type when the response reports code 1.
 */
package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;

import org.json.JSONObject;

/**
 * 请求成功后重新请求充值页面
 */
public final class UPointReChargeRequestCallback extends JsonCallbackAdapter {

    final UPointReChargePage page;

    public UPointReChargeRequestCallback(final UPointReChargePage page, final LoginInfo owner) {
        super(owner);
        this.page = page;
    }

    @Override
    public final void onResult(boolean success, JSONObject jsonResult) {
        // A page no longer attached to an activity ignores the response.
        if (page.getActivity() == null) {
            return;
        }

        if (success && jsonResult != null) {
            // A missing code reads as 0, so only an explicit 1 triggers the request.
            int code = jsonResult.optInt("code", 0);
            if (code == 1) {
                UPointReChargePage.sendPayUrlRequest(page, UPointReChargePage.getRechargeType(page));
            }
        }
    }

}
