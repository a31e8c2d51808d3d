/*
 * Opens the recharge page when the recharge strip is clicked. redirectUrl comes from the owner's
 * detailInfo, set in bindData. An empty url does nothing; otherwise the app switches to that page
 * with the game id and records a statistics event.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

/**
 * 充值凭条点击监听器
 *
 */
final class RechargeClickListener implements View.OnClickListener {

    final GameOverviewHolder owner;

    RechargeClickListener(GameOverviewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        String redirectUrl = owner.detailInfo.rechargeInfo.redirectUrl;
        if (!TextUtils.isEmpty(redirectUrl)) {
            JSONObject bundle = new JSONObject();
            ToastUtil.put(bundle, "gameId", owner.callback.value);
            AppUtils.switchToPage(null, bundle, redirectUrl);
            StatManager.getInstance().recordEvent("btn_pay", "xqy_xq_djq", String.valueOf(owner.callback.value));
        }
    }
}
