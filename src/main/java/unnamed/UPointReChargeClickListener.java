/*
 * Retry handler for the recharge page: it clears the load-error and loaded flags, requests the
 * payment URL again for the page's current recharge type, then refreshes the state view.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;

/**
 * 重置加载状态并重新请求
 */
public final class UPointReChargeClickListener implements View.OnClickListener {

    final UPointReChargePage page;

    public UPointReChargeClickListener(final UPointReChargePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        UPointReChargePage.setLoadError(page, false);
        UPointReChargePage.setPageLoaded(page, false);
        UPointReChargePage.sendPayUrlRequest(page, UPointReChargePage.getRechargeType(page));
        UPointReChargePage.refreshStateView(page);
    }

}
