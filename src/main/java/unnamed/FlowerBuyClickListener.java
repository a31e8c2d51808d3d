/*
 * Click handler bound to one row of a flower list. On click it fetches that row's item from the
 * list model and hands it to the listener's buy callback.
 */
package unnamed;

import android.view.View;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.sns.rank.star.model.holder.FlowerBuyItemHolder;
import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;

public final class FlowerBuyClickListener implements View.OnClickListener {
    final FlowerBuyItemHolder holder;
    final FlowerBuyItemHolder.OnBuyFlowerListener listener;
    final ListDataModel model;
    /**
     * Row index captured when the handler is made. The item is looked up only at click time, so
     * the handler gets whatever the model holds at that index then.
     */
    final int position;

    public FlowerBuyClickListener(FlowerBuyItemHolder flowerBuyItemHolder, FlowerBuyItemHolder.OnBuyFlowerListener onBuyFlowerListener, ListDataModel listDataModel, int position) {
        this.holder = flowerBuyItemHolder;
        this.listener = onBuyFlowerListener;
        this.model = listDataModel;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.listener != null) {
            this.listener.onBuyFlower((FlowerItemInfo) this.model.getItem(this.position));
        }
    }
}
