/*
 * Click handler for one row of a flower list. It reads that row's item from the list model at
 * click time and passes it to the listener's tips callback, not the buy callback.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.sns.rank.star.model.holder.FlowerBuyItemHolder;
import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;

public final class FlowerItemClickListener implements View.OnClickListener {
    final FlowerBuyItemHolder holder;
    final FlowerBuyItemHolder.OnBuyFlowerListener listener;
    final ListDataModel model;
    final int position;

    public FlowerItemClickListener(FlowerBuyItemHolder flowerBuyItemHolder, FlowerBuyItemHolder.OnBuyFlowerListener onBuyFlowerListener, ListDataModel listDataModel, int position) {
        this.holder = flowerBuyItemHolder;
        this.listener = onBuyFlowerListener;
        this.model = listDataModel;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Without a listener the click is ignored and the model is not read.
        if (this.listener != null) {
            this.listener.onBuyFlowerTips((FlowerItemInfo) this.model.getItem(this.position));
        }
    }
}
