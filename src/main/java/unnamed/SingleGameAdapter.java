/*
 * RecyclerView adapter keyed by itemType minus 1, which serves as view type, stable id and
 * SparseArray key. onCreateViewHolder picks the holder class from that key, gives the holder its
 * data and the exposure tracker, initialises it and records it. Binding, attaching and detaching
 * are handed on to the holder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 单机频道的列表：每个 SingleGameData 一项，按 itemType 选 holder；每种 itemType 在列表里只出现一次。
 */
public final class SingleGameAdapter extends RecyclerView.Adapter<BaseIndexItemHolder> {
    private final LayoutInflater inflater;
    private final List<SingleGameData> items;
    /**
     * Filled once in the constructor; when two items share an itemType, the later one overwrites
     * the earlier.
     */
    private final SparseArray<SingleGameData> itemsByViewType = new SparseArray<>();
    /** Every holder created, so the fragment can reset their bound flags. */
    public final ArrayList<BaseIndexItemHolder> viewHolders = new ArrayList<>();
    /**
     * Read only when a holder is created, so it must be set before holders are made for them to
     * receive it.
     */
    public ExposureTracker exposureTracker;

    public SingleGameAdapter(Context context, List<SingleGameData> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        for (SingleGameData item : items) {
            itemsByViewType.put(item.itemType - 1, item);
        }
    }

    @Override
    public final BaseIndexItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_page_data_item, parent, false);
        BaseIndexItemHolder holder;
        // Undoes the minus 1 from getItemViewType: an item with itemType 3 has view type 2, and 2
        // + 1 gives 3 again for the comparisons.
        int itemType = viewType + 1;
        if (itemType == SingleGameViewType.NAVIGATE) {
            holder = new SingleGameNavigateHolder(view);
        } else if (itemType == SingleGameViewType.AD_PICS) {
            holder = new AdPicsHolder(view);
        } else if (itemType == SingleGameViewType.CATEGORY) {
            holder = new CategoryGridHolder(view);
        } else if (itemType == SingleGameViewType.SIGN_IN) {
            holder = new IndexGameListHolder(view);
        } else if (itemType == SingleGameViewType.VIDEO) {
            holder = new DownloadListHolder(view);
        } else {
            // Any itemType not matched above, including unknown ones, gets a MoreGameItemHolder.
            holder = new MoreGameItemHolder(view);
        }
        // The data is looked up by view type rather than position, which relies on each view type
        // belonging to one item.
        holder.gameData = itemsByViewType.get(viewType);
        holder.exposureTracker = exposureTracker;
        holder.initChildViews();
        viewHolders.add(holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(BaseIndexItemHolder holder, int position) {
        // position is not used; the holder binds the gameData it was given at creation.
        holder.bind();
    }

    @Override
    public final void onViewAttachedToWindow(BaseIndexItemHolder holder) {
        holder.onViewAttached();
    }

    @Override
    public final void onViewDetachedFromWindow(BaseIndexItemHolder holder) {
        holder.onViewDetached();
    }

    @Override
    public final long getItemId(int position) {
        return items.get(position).itemType - 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position).itemType - 1;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
