package unnamed;

import cn.brivovia.gamemanager.home.usercenter.fragment.UPointReChargePage;

/**
 * 充值页面的返回、重试和重新加载回调
 */
public final class UPointReChargePageCallback extends BaseBackListener {

    final UPointReChargePage page;

    public UPointReChargePageCallback(final UPointReChargePage page) {
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        page.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        // Scrolls the page's web view back to the top, only when it is scrolled.
        if (page.refreshEmptyLayout()) {
            page.refreshTab(UPointReChargePage.getWebView(page));
        }
    }

    @Override
    public final void onIconRightClick() {
        page.reloadPage(null);
    }

}
