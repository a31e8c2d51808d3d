/*
 * Receives the four registered messages and routes them. One opens the star rank fragment; the
 * others call FlowerService with a callback that reports back to the caller's listener. Gifts go
 * through handleHandselFlower, which lets the security resend after a failed gift enter the same
 * path.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.sns.rank.star.StarRankListFragment;

@RegisterMessages({"to_star_rank_fragment", "get_user_flower_info", "buy_flower", "handsel_flower"})
public class StarRankController extends BaseController {

    @Override
    public void handleMessage(String message, Bundle bundle, IResultListener listener) {
        // Stays 0 when the bundle is null, which sends the query without a target user.
        long ucid = 0;
        if ("to_star_rank_fragment".equals(message)) {
            startFragment(StarRankListFragment.class, bundle);
        } else if ("get_user_flower_info".equals(message)) {
            if (bundle != null) {
                ucid = bundle.getLong("ucid");
            }
            FlowerService.getInstance().queryUserFlower(ucid, new UserFlowerInfoCallback(this, listener));
        } else if ("buy_flower".equals(message)) {
            // Buy and gift read the bundle without a null check, so these messages need a bundle.
            // A missing 'count' reads as 0.
            int count = bundle.getInt("count");
            FlowerService.getInstance().buyFlower(count, new BuyFlowerCallback(this, listener, count));
        } else if ("handsel_flower".equals(message)) {
            handleHandselFlower(bundle, false, listener);
        }
    }

    // needRefresh is false when called from handleMessage. A security resend passes along the
    // value saved in the earlier callback.
    final void handleHandselFlower(Bundle bundle, final boolean needRefresh, final IResultListener listener) {
        long handselUcid = bundle.getLong("ucid");
        int count = bundle.getInt("count");
        final int needBuyFlower = bundle.getInt("bundle_needBuyFlower", 0);
        FlowerService instance = FlowerService.getInstance();
        long starUcid = handselUcid;
        instance.handselFlower(starUcid, count, needBuyFlower, new HandselFlowerCallback(this, needBuyFlower, starUcid, count, needRefresh, listener, bundle));
    }
}
