/*
 * Binds one flower basket purchase row in a list. onBindData reads the FlowerItemInfo at the given
 * position and, based on its state, shows either the coin cost or a tip text. onBindViewEvent
 * attaches a click handler to each of those two labels. Both methods work from the same
 * ListDataModel and position. The FlowerView is always given the basket size but is only filled
 * when the row is buyable.
 */
package cn.brivovia.sns.rank.star.model.holder;

import android.view.View;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolder;
import cn.brivovia.sns.rank.star.FlowerView;
import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;

import jiuyou.gx.R;

import unnamed.FlowerBuyClickListener;
import unnamed.FlowerItemClickListener;

public class FlowerBuyItemHolder extends ItemViewHolder<ListDataModel<FlowerItemInfo>> {

    public FlowerBuyItemHolder(View itemView) {
        super(itemView);
    }

    public void onBindData(ListDataModel<FlowerItemInfo> data, int position) {
        FlowerItemInfo bean = data.getItem(position);
        // The two blocked states share one layout. The price label is hidden, the tip label is
        // shown, and the basket is drawn with a filled count of 0.
        if (bean.getState() == FlowerItemInfo.BUY_STATE_COIN_LACK || bean.getState() == FlowerItemInfo.BUY_STATE_FULLEd) {
            getHelper().getView(R.id.tv_buy_flower).setVisibility(View.GONE);
            getHelper().getView(R.id.tv_buy_flower_tips).setVisibility(View.VISIBLE);
            FlowerView flowerContainer = (FlowerView) getHelper().getView(R.id.flower_container);
            flowerContainer.setTotalCount(bean.getFlowerCount());
            flowerContainer.setFilledCount(0);
            // The tip text is chosen by state. BUY_STATE_FULLEd gives baskets_cannot_fit, and the
            // only other state reaching this line, BUY_STATE_COIN_LACK, gives coin_lack.
            getHelper().setText(R.id.tv_buy_flower_tips, bean.getState() == FlowerItemInfo.BUY_STATE_FULLEd ? getContext().getString(R.string.baskets_cannot_fit) : getContext().getString(R.string.coin_lack));
        } else {
            // Appending an empty string turns the int cost into text, so a cost of 30 is shown as
            // "30".
            getHelper().setText(R.id.tv_buy_flower, bean.getCostCoinCount() + "");
            getHelper().getView(R.id.tv_buy_flower).setVisibility(View.VISIBLE);
            getHelper().getView(R.id.tv_buy_flower_tips).setVisibility(View.GONE);
            FlowerView flowerContainer = (FlowerView) getHelper().getView(R.id.flower_container);
            flowerContainer.setTotalCount(bean.getFlowerCount());
            // Total and filled are both the basket's flower count, so a buyable basket is drawn
            // completely filled.
            flowerContainer.setFilledCount(bean.getFlowerCount());
        }
    }

    @Override
    public void onBindViewEvent(ListDataModel<FlowerItemInfo> data, int position) {
        super.onBindViewEvent(data, position);
        // The listener set on this holder must implement OnBuyFlowerListener; any other non-null
        // type fails here with ClassCastException.
        OnBuyFlowerListener listener = (OnBuyFlowerListener) getListener();
        // Each label gets a different click listener class, but both are built from the same
        // holder, listener, data and position.
        getHelper().setOnClickListener(R.id.tv_buy_flower, new FlowerBuyClickListener(this, listener, data, position));
        getHelper().setOnClickListener(R.id.tv_buy_flower_tips, new FlowerItemClickListener(this, listener, data, position));
    }

    /**
     * This is the callback type the holder's listener must implement, with separate methods for
     * buying and for the tip label.
     */
    public interface OnBuyFlowerListener {
        void onBuyFlower(FlowerItemInfo bean);

        void onBuyFlowerTips(FlowerItemInfo bean);
    }
}
