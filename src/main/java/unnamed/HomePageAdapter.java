/*
 * Feeds a home-page RecyclerView in which each visible IndexData gets a view type equal to its
 * itemType minus 1. rebuildVisibleData filters the source list into visibleData and indexes each
 * kept item by that view type. onCreateViewHolder picks a holder class for each type, attaches the
 * indexed data and the exposure tracker, and keeps the holder in a list. resetHolderFlags uses
 * that list to clear the holders' bound flags. Attach and detach events are forwarded to the
 * holders.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.home.main.model.pojo.EntranceListInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

/**
 * RecyclerView 数据配置
 * 每个不同的 IndexData 其 itemType 都不互相重复
 */
public final class HomePageAdapter extends RecyclerView.Adapter {
    private List<IndexData> sourceData; // 源数据
    private List<IndexData> visibleData; // 真正可以显示的数据
    private final LayoutInflater inflater;
    private final Context context;

    /**
     * Keyed by itemType minus 1, with one entry per type. If two items share a type, only the
     * later one is stored.
     */
    private SparseArray<IndexData> indexDataByType = new SparseArray<>(); // 按 viewType 索引的数据
    /**
     * Every holder created so far, kept so resetHolderFlags can reach them.
     */
    private ArrayList<BaseIndexHolder> holders = new ArrayList<>();
    public ExposureTracker callback;

    /**
     * No data is assigned here; holders get their data once, in onCreateViewHolder, and binding is
     * left to the holder.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseIndexHolder) viewHolder).bindIfNeeded();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseIndexHolder holder;
        // Each branch compares against itemType minus 1, the same offset getItemViewType uses.
        // ENTRANCE_LIST inflates the empty item layout and NAVIGATE the navigation layout; the
        // rest share the data item layout.
        if (viewType == ItemType.NAVIGATE - 1) {
            holder = new NavigateHolder(inflater.inflate(R.layout.home_page_navigation, parent, false));
        } else if (viewType == ItemType.ACTIVITY - 1) {
            holder = new BannerHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == ItemType.HEADLINE - 1) {
            holder = new HeadlineHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == ItemType.DAILY_RECOMMEND - 1) {
            holder = new GameListHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == ItemType.EDITOR_RECOMMEND - 1) {
            holder = new EditorRecommendHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == ItemType.NEW_GAME_TIPOFF - 1) {
            holder = new TopicListHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == ItemType.NEW_GAME_HOT_RANK - 1) {
            holder = new RankListHolderXyrb(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == ItemType.NEW_GAME_EXPECT - 1) {
            holder = new RankListHolderXyqdb(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == ItemType.NET_GAME_HOT_RANK - 1) {
            holder = new RankListHolderWyrb(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == ItemType.OPEN_TEST - 1) {
            holder = new OpenTestViewHolder(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == ItemType.OPEN_SERVER - 1) {
            holder = new SingleGamePanel(inflater.inflate(R.layout.home_page_data_item, parent, false));
        } else if (viewType == ItemType.ENTRANCE_LIST - 1) {
            holder = new EntranceListHolder(inflater.inflate(R.layout.home_page_empty_data_item, parent, false));
        } else {
            holder = null;
        }

        if (holder != null) {
            // Example: an item with itemType 4 has view type 3, so its data is looked up here
            // under key 3.
            holder.data = this.indexDataByType.get(viewType);
            holder.exposureTracker = this.callback;
            holder.createViews();
        }

        this.holders.add(holder);
        return holder;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        BaseIndexHolder indexHolder = (BaseIndexHolder) holder;
        indexHolder.onAttached();
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        BaseIndexHolder indexHolder = (BaseIndexHolder) holder;
        indexHolder.onDetached();
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled((BaseIndexHolder)viewHolder);
    }

    /**
     * The source list is kept by reference, so later edits to it show up only after
     * rebuildVisibleData runs.
     */
    public HomePageAdapter(Context context, List<IndexData> sourceData) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.sourceData = sourceData;
        this.visibleData = new ArrayList<>();
        rebuildVisibleData();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the view type, which stays unique per row only while no two visible items
        // share an itemType.
        return (long) (this.visibleData.get(position).itemType - 1);
    }

    @Override
    public final int getItemViewType(int position) {
        return this.visibleData.get(position).itemType - 1;
    }

    @Override
    public final int getItemCount() {
        return this.visibleData.size();
    }

    /**
     * Sets bound to false on every holder created so far.
     */
    public final void resetHolderFlags() {
        Iterator<BaseIndexHolder> iterator = this.holders.iterator();

        while(iterator.hasNext()) {
            BaseIndexHolder holder = iterator.next();
            holder.bound = false;
        }

    }

    public final void rebuildVisibleData() {

        // With a null or empty source, the previous visible items and index are kept rather than
        // cleared. The method does not notify the adapter of any change.
        if (sourceData != null && sourceData.size() != 0 && visibleData != null) {
            visibleData.clear();
            indexDataByType.clear();

            for (IndexData data : sourceData) {

                // Entrance list items are shown only when their payload is a valid entrance list; all
                // other types are always shown.
                if (data.itemType != ItemType.ENTRANCE_LIST) {
                    visibleData.add(data);
                    indexDataByType.put(data.itemType - 1, data);
                } else if (data.data instanceof EntranceListInfo && ((EntranceListInfo) data.data).checkValid()) {
                    visibleData.add(data);
                    indexDataByType.put(data.itemType - 1, data);
                }
            }
        }
    }
}
