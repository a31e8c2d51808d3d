/*
 * Handles a tap on a star rank row by sending a flower to that star. A user without a valid
 * session gets a login request instead. A user with flowers sends one directly, and a user with
 * none is taken to the flower store with a listener for buying and then sending. Both sending
 * branches record stat events.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.rank.star.StarRankListFragment;
import cn.brivovia.sns.rank.star.StarHandselResultListener;
import cn.brivovia.sns.rank.star.model.pojo.StarRankInfo;
import cn.brivovia.sns.rank.star.presenter.BuyThenHandselListener;

public final class StarRankItemClickListener implements StarRankItemListener {
    public final StarRankListFragment fragment;

    public StarRankItemClickListener(StarRankListFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onItemClick(int position, View v, Object object) {
        StarRankInfo starRankInfo = (StarRankInfo)object;
        // A null row item is ignored.
        if(starRankInfo != null) {
            FlowerDisplayPresenter presenter = StarRankListFragment.getHeaderPresenter(this.fragment);
            long ucid = starRankInfo.ucid;
            StarHandselResultListener handselCallback = new StarHandselResultListener(this, v, position, starRankInfo);
            AccountManager.getInstance();
            if(!UserSession.isSessionValid()) {
                FlowerDisplayPresenter.runTask(new SimpleTask(presenter, FlowerDisplayPresenter.createLoginRequest()));
            } else {
                // No send is attempted for a non-positive ucid or while the presenter has no
                // flower info.
                if(ucid <= 0 || presenter.flowerInfo == null) {
                    return;
                }
                if(presenter.flowerInfo.getFlowerCount() > 0) {
                    // Exactly one flower is sent, and handselCallback carries the view, position
                    // and item to the result listener.
                    presenter.sendHandsel(ucid, 1, 0, handselCallback);
                    StatManager.getInstance().recordEventFull("btn_sendflower", "mxbd_all", String.valueOf(ucid), "yh");
                    return;
                }
                // With no flowers left, the store is opened with a BuyThenHandselListener that
                // holds this ucid and callback, and two events record the send tap and the buy
                // prompt.
                presenter.showFlowerStore(1, new BuyThenHandselListener(presenter, ucid, handselCallback));
                StatManager.getInstance().recordEventFull("btn_sendflower", "mxbd_all", String.valueOf(ucid), "mh");
                StatManager.getInstance().recordEventFull("dlg_buyflower", "mxbd_all", String.valueOf(ucid), "sh");
            }
        }
    }
}
