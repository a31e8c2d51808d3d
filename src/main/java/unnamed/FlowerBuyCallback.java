/*
 * Handles a buy tap on a flower store item. When the store's from value is 1, it returns the
 * item's flower count as a result bundle and closes the store. Otherwise it starts a purchase
 * unless isBuyingFlower reports one already running.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.sns.rank.star.FlowerStoreFragment;
import cn.brivovia.sns.rank.star.model.holder.FlowerBuyItemHolder;
import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;

public final class FlowerBuyCallback implements FlowerBuyItemHolder.OnBuyFlowerListener {
    final FlowerStoreFragment fragment;

    public FlowerBuyCallback(FlowerStoreFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public final void onBuyFlower(FlowerItemInfo flowerItemInfo) {
        // With from value 1 no purchase happens here: the caller gets count and result=true
        // through onResult, and then the store is dismissed.
        if(FlowerStoreFragment.getFrom(fragment) == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("count", flowerItemInfo.getFlowerCount());
            bundle.putBoolean("result", true);
            fragment.onResult(bundle);
            FlowerStoreFragment.dismissStore(fragment);
            return;
        } else if(!FlowerStoreFragment.isBuyingFlower(fragment)) {
            FlowerStoreFragment.buyFlower(fragment, flowerItemInfo);
            return;
        }
    }

    @Override
    public final void onBuyFlowerTips(FlowerItemInfo flowerItemInfo) {
        flowerItemInfo.getState();
    }

}
