/*
 * Shows a dialog for buying one, two or three flowers, built from the user's flower info passed in
 * the arguments under "bundle_data". Each option costs the unit flower price times its count and
 * carries a state that decides whether it can be bought. The list rows come from a ListDataModel
 * shared with a ListViewAdapter, so changing an item's state and calling notifyObservers redraws
 * the rows. The static helpers let the close, buy and result listeners dismiss the dialog, start a
 * purchase and push refreshed flower info back in.
 */
package cn.brivovia.sns.rank.star;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.component.adapter.ListViewAdapter;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.sns.rank.star.model.holder.FlowerBuyItemHolder;
import cn.brivovia.sns.rank.star.model.pojo.FlowerItemInfo;
import cn.brivovia.sns.rank.star.model.pojo.UserFlowerInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.FlowerBuyCallback;
import unnamed.FlowerStoreClickListener;

public class FlowerStoreFragment extends BaseDialogFragment {
    private TextView titleView;
    private TextView coinTipsView;
    private ImageView closeButton;
    private ListView listView;

    private View rootView;
    /**
     * Created only when the arguments hold flower info, so it stays null on the early-dismiss
     * path.
     */
    ListDataModel<FlowerItemInfo> dataModel;
    /**
     * Set by buyFlower before the purchase message is sent; other classes read it through
     * isBuyingFlower.
     */
    boolean isBuying;
    private Context context;
    /**
     * Read from the "from" argument, defaulting to 0; the value 1 picks the "buy for another user"
     * title.
     */
    private int from = 0;

    public static void dismissStore(FlowerStoreFragment fragment) {
        fragment.dismissSafely();
    }

    /**
     * Refreshes the view after a purchase result. The added and activity check skips fragments
     * already detached, whose views can no longer be updated. Each existing item is re-evaluated
     * against the new balance and held count, and then observers are notified once.
     */
    static void updateFlowerInfo(FlowerStoreFragment fragment, Bundle bundle) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            UserFlowerInfo flowerInfo = bundle.getParcelable("bundle_data");
            if (flowerInfo != null) {
                fragment.showGoldCoin(flowerInfo.getGoldCoin());
                List<FlowerItemInfo> infoList = fragment.dataModel.getDataList();
                if (infoList != null) {
                    for (FlowerItemInfo itemInfo : infoList) {
                        updateState(itemInfo, flowerInfo);
                    }
                    fragment.dataModel.notifyObservers();
                }
            }
        }
    }

    /**
     * Sends a "buy_flower" message with the item's flower count. The reply goes to a
     * BuyFlowerResultListener, which gets both this fragment and the same bundle.
     */
    public static void buyFlower(FlowerStoreFragment fragment, FlowerItemInfo itemInfo) {
        fragment.isBuying = true;
        Bundle bundle = new Bundle();
        bundle.putInt("count", itemInfo.getFlowerCount());
        FrameworkFacade.getInstance().getEnvironment()
                .sendMessageForResult("buy_flower", bundle, new BuyFlowerResultListener(fragment, bundle));
    }

    public static int getFrom(FlowerStoreFragment fragment) {
        return fragment.from;
    }

    public static boolean isBuyingFlower(FlowerStoreFragment fragment) {
        return fragment.isBuying;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a second onCreateView returns it without rebuilding the
        // items or listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.flower_store_layout, container, false);
            // Strings are resolved through the application context rather than the activity.
            context = BrivoViaClientApplication.getInstance();
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            coinTipsView = (TextView) rootView.findViewById(R.id.tv_coin_tips);
            closeButton = (ImageView) rootView.findViewById(R.id.btn_close);
            listView = (ListView) rootView.findViewById(R.id.lv_flower);
            closeButton.setOnClickListener(new FlowerStoreClickListener(this));
            Bundle bundle = getBundleArguments();
            UserFlowerInfo userFlowerInfo = bundle.getParcelable("bundle_data");
            from = bundle.getInt("from", 0);
            // Without flower info no price or state can be worked out, so the dialog dismisses
            // itself but still returns a view.
            if (userFlowerInfo == null) {
                dismissSafely();
                return rootView;
            } else {
                titleView.setText(from == 1 ? context.getString(R.string.buy_flower_to_other) : context.getString(R.string.buy_flower_title));
                showGoldCoin(userFlowerInfo.getGoldCoin());
                // There are always three fixed options: 1, 2 and 3 flowers.
                List<FlowerItemInfo> flowerItemInfos = new ArrayList<FlowerItemInfo>(3);
                flowerItemInfos.add(createItem(1, userFlowerInfo));
                flowerItemInfos.add(createItem(2, userFlowerInfo));
                flowerItemInfos.add(createItem(3, userFlowerInfo));
                dataModel = new ListDataModel<FlowerItemInfo>(flowerItemInfos);
                listView.setAdapter(new ListViewAdapter(getActivity(), dataModel, R.layout.flower_item_view, FlowerBuyItemHolder.class, new FlowerBuyCallback(this)));
            }
        }
        return rootView;
    }

    /**
     * Calling dismiss only while attached avoids dismissing a fragment that has no activity.
     */
    private void dismissSafely() {
        if (isAdded() && getActivity() != null) {
            dismiss();
        }
    }

    private void showGoldCoin(int goldCoin) {
        coinTipsView.setText(context.getString(R.string.has_coin, goldCoin));
    }

    /**
     * Example: a flower price of 10 and a count of 3 give a cost of 30 coins, and the state is set
     * straight away.
     */
    private static FlowerItemInfo createItem(int count, UserFlowerInfo userFlowerInfo) {
        FlowerItemInfo itemInfo = new FlowerItemInfo();
        itemInfo.setFlowerCount(count);
        itemInfo.setCostCoinCount(userFlowerInfo.getFlowerPrice() * count);
        updateState(itemInfo, userFlowerInfo);
        return itemInfo;
    }

    // State 1: more than 3 flowers would be held, 2: not enough coins, 0: can be bought
    private static void updateState(FlowerItemInfo itemInfo, UserFlowerInfo userFlowerInfo) {
        // The holding limit is checked before the coins. With 2 flowers held, the 2-flower option
        // gives 4 > 3 and so state 1, even when coins are short.
        if (userFlowerInfo.getFlowerCount() + itemInfo.getFlowerCount() > 3) {
            itemInfo.setState(1);
        } else if (userFlowerInfo.getGoldCoin() < itemInfo.getCostCoinCount()) {
            itemInfo.setState(2);
        } else {
            itemInfo.setState(0);
        }
    }
}
