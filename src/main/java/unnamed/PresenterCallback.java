/*
 * Handles the panel's buy action for a FlowerDisplayPresenter. Without a valid session it starts a
 * login; otherwise it opens the flower store with source 0 and records two buy statistics.
 */
package unnamed;

import cn.brivovia.sns.rank.star.presenter.FlowerBuyStatListener;

public final class PresenterCallback implements FlowerPanelView.OnBuyListener {
    public final FlowerDisplayPresenter presenter;

    PresenterCallback(FlowerDisplayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onBuy() {
        AccountManager.getInstance();
        if (!UserSession.isSessionValid()) {
            FlowerDisplayPresenter.runTask(new LoginTask(this, FlowerDisplayPresenter.createLoginRequest()));
        } else {
            this.presenter.showFlowerStore(0, new FlowerBuyStatListener(this));
            StatManager.getInstance().recordEvent("btn_buy", "mxbd_all");
            StatManager.getInstance().recordEventFull("dlg_buyflower", "mxbd_all", null, "mh");
        }
    }
}
