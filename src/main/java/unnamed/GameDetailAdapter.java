/*
 * Lays out a game detail page as a RecyclerView list in which each entry is its own kind of
 * section. The constructor copies the list into a SparseArray keyed by position, and
 * getItemViewType returns the position. onCreateViewHolder therefore uses the view type as an
 * index to fetch the entry's GameDetailTab and data, then chooses a holder class and layout.
 * Section counts are read from the data when the holder is created, and each holder binds its data
 * once, guarded by its isLoaded flag. Attach, detach and recycle events are passed on to the
 * holder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.gamedetail.model.GameArticleInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameCommentInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameEventInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;
import cn.brivovia.gamemanager.game.gamedetail.model.LikeGameInfo;

import java.util.List;

import jiuyou.gx.R;

public final class GameDetailAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Shared callback holder handed to every holder through setCallback; the event holder also
     * receives its value directly.
     */
    private final ValueHolder listener;
    /**
     * Keys run from 0 to n-1 in the order of the list passed in, so a position is also a key.
     */
    private SparseArray<GameDetailData> items = new SparseArray<>();

    public GameDetailAdapter(final Context context, final List<GameDetailData> items, final ValueHolder listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        // An empty list gives zero items, and no holders are created.
        int index = 0;
        for (GameDetailData gameDetailData : items)
            this.items.put(index++, gameDetailData);
    }



    @Override
    public final long getItemId(int position) {
        // The position also serves as the item id, matching the one-type-per-position scheme.
        return position;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    // Each position has its own view type, so the position is used as the type.
    @Override
    public final int getItemViewType(final int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseDetailHolder detailHolder = (BaseDetailHolder) holder;
        // The data reference is refreshed on every bind, but bindData runs only the first time
        // this holder is bound.
        detailHolder.detailData = this.items.get(position);

        // Each view type belongs to one position, so a pooled holder only comes back for its own
        // position; skipping bindData on rebind keeps the views it already filled.
        if (!detailHolder.isLoaded) {
            detailHolder.bindData();
            detailHolder.isLoaded = true;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        BaseDetailHolder holder;

        // viewType equals the position, so this reads the entry for that position.
        final GameDetailTab itemType = this.items.get(viewType).itemType;
        final GameDetailData data = this.items.get(viewType);
        int sections;

        // The tab is compared with equals against each GameDetailTab constant; the first match
        // decides the holder, and any tab not listed falls through to the last branch.
        if(GameDetailTab.GAME_EVENTS.equals(itemType)) {
            // The events section is built in code as a full-width, content-high ExpandableLayout
            // rather than inflated from a layout.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ExpandableLayout root = new ExpandableLayout(this.context);
            root.setLayoutParams(layoutParams);

            GameEventInfo eventInfo = (GameEventInfo)data.data;
            // The number of events tells the holder how many rows to prepare; for example, three
            // events give sections = 3.
            sections = eventInfo.gameEvents.size();

            holder = new GameEventHolder(root, sections, this.listener.value);
        } else if(GameDetailTab.GAME_STRATEGY_SINGLE.equals(itemType)) {
            GameStrategyInfo strategyInfo = (GameStrategyInfo)data.data;
            // Only the first strategy group sets the size of the single-column holder.
            sections = strategyInfo.gameStrategies.get(0).contentList.size();

            View root = this.inflater.inflate(R.layout.layout_game_detail_strategy_single, parent, false);
            holder = new StrategyOneColumnHolder(root, sections);
        } else if(GameDetailTab.GAME_STRATEGY_DUAL.equals(itemType)) {
            GameStrategyInfo strategyInfo = (GameStrategyInfo)data.data;
            sections = strategyInfo.gameStrategies.get(0).contentList.size();

            View root = this.inflater.inflate(R.layout.layout_game_detail_strategy_dual, parent, false);
            // The dual-column holder is sized from the first and second strategy groups, so this
            // layout expects at least two groups.
            holder = new StrategyTwoColumnHolder(root, sections, strategyInfo.gameStrategies.get(1).contentList.size());
        } else if(GameDetailTab.GAME_STRATEGY_ALL.equals(itemType)) {
            View root = this.inflater.inflate(R.layout.layout_game_detail_strategy_all, parent, false);
            holder = new GameStrategyHolder(root);
        } else if(GameDetailTab.GAME_ARTICLE.equals(itemType)) {
            GameArticleInfo articleInfo = (GameArticleInfo)data.data;
            View root = this.inflater.inflate(R.layout.layout_game_detail_article, parent, false);
            // The article holder gets three sizes, in this order: videos, article tags and
            // articles.
            holder = new GameArticleHolder(root, articleInfo.gameVideoInfoList.size(), articleInfo.articleTagList.size(), articleInfo.gameArticleList.size());
        } else if(GameDetailTab.PLAYER_MUST_READ.equals(itemType)) {
            View root = this.inflater.inflate(R.layout.game_detail_player_must_read, parent, false);
            holder = new PlayerMustReadHolder(root);
        } else if (GameDetailTab.GAME_INTRODUCE.equals(itemType)) {
            GameDetailInfo overviewInfo = (GameDetailInfo)data.data;
            // The notice list counts only when it is non-null and non-empty.
            boolean hasNotice = overviewInfo.gameNoticeList != null && overviewInfo.gameNoticeList.size() > 0;
            boolean hasRecharge = overviewInfo.rechargeInfo != null;
            // True only when the image list is non-empty and its first image is marked vertical; a
            // list whose first image is horizontal gives false even if later images are vertical.
            boolean useLargeImage = overviewInfo.gameImageList != null && overviewInfo.gameImageList.size() > 0 && overviewInfo.gameImageList.get(0).isVertical;

            View root = this.inflater.inflate(R.layout.layout_game_detail_introduce, parent, false);
            holder = new GameOverviewHolder(root, hasNotice, hasRecharge, useLargeImage);
        } else if(GameDetailTab.LIKE_GAME.equals(itemType)) {
            LikeGameInfo likeGameData = (LikeGameInfo)data.data;
            View root = this.inflater.inflate(R.layout.layout_game_detail_game, parent, false);
            // Sized by the number of wrapped entries in the like-game data.
            holder = new GuessLikeHolder(root, likeGameData.dataWrapperList.size());
        } else if (GameDetailTab.SCALABLE_ENTRANCE.equals(itemType)){
            View root = LayoutInflater.from(this.context).inflate(R.layout.layout_game_detail_scalable_entrance, parent, false);
            holder = new ExtensibilityEntranceHolder(root);
        } else if(GameDetailTab.GAME_COMMENTS.equals(itemType)) {
            GameCommentInfo gameCommentData = (GameCommentInfo)data.data;
            // The number of comments becomes the holder's section count.
            sections = gameCommentData.commentList.size();

            View root = LayoutInflater.from(this.context).inflate(R.layout.layout_game_detail_comment, parent, false);
            holder = new GameCommentHolder(root, sections);
        } else if(GameDetailTab.RELATED_INFORMATION.equals(itemType)) {
            View root = LayoutInflater.from(this.context).inflate(R.layout.layout_game_detail_related_info, parent, false);
            holder = new GameRelatedHolder(root);
        } else {
            // Unknown tabs reuse the must-read layout with an empty-data holder, so every entry
            // still gets a view.
            View root = this.inflater.inflate(R.layout.game_detail_player_must_read, parent, false);
            holder = new EmptyDataViewHolder(root);
        }

        // The callback is set before initViews, so it is already in place when the views are set
        // up.
        holder.setCallback(this.listener);
        holder.initViews();
        return holder;
    }

    /**
     * Attaching a view calls the holder's onRecycle and detaching calls onDetach; both casts
     * assume every holder came from onCreateViewHolder.
     */
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ((BaseDetailHolder) holder).onRecycle();

    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((BaseDetailHolder) holder).onDetach();
    }

    @Override
    public final void onViewRecycled(final RecyclerView.ViewHolder holder) {
        // The cast checks that the holder is a BaseDetailHolder before the default recycling; no
        // holder-specific cleanup happens here.
        super.onViewRecycled((BaseDetailHolder) holder);
    }
}
