/*
 * Shows the "guess you like" row of a game detail page. initViews builds a fixed number of
 * equal-width game cells, and bindData fills them from the LikeGameInfo in detailData and attaches
 * item and download click listeners. The item listener reads gameInfo from this holder when
 * tapped. updateItems rebinds the cells without touching the listeners, and onRecycle records one
 * show event per game.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.LikeGameInfo;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 游戏详情界面，猜你喜欢
 * 输入：LikeGameInfo
 */
public final class GuessLikeHolder extends BaseDetailHolder {
    TextView title;
    private LinearLayout gameContainer;//猜你喜欢容器
    private List<CompactGameItemView> itemViews;//猜你喜欢游戏展示子项
    LikeGameInfo gameInfo;
    /**
     * Number of cells created in initViews. bindData indexes itemViews by the same position, so
     * dataWrapperList must hold no more entries than this.
     */
    private int itemCount = 0;

    public GuessLikeHolder(View view, int itemCount) {
        super(view);
        itemViews = new ArrayList<>();
        this.itemCount = itemCount;
    }

    @Override
    public void bindData() {
        // The cast needs detailData.data to be a LikeGameInfo or null.
        gameInfo = (LikeGameInfo) detailData.data;
        if (!TextUtils.isEmpty(detailData.title)) {
            title.setText(detailData.title);
        }
        if (gameInfo != null && gameInfo.dataWrapperList != null)
            if (gameInfo.dataWrapperList.size() > 0) {
                for (int i = 0; i < gameInfo.dataWrapperList.size(); i++) {
                    final CompactGameItemView gameItemView = itemViews.get(i);
                    final DownLoadItemDataWrapper wrapper = gameInfo.dataWrapperList.get(i);
                    gameItemView.bindData(wrapper);
                    // The position is captured per cell, so each listener opens the game at its
                    // own index.
                    final int position = i;
                    gameItemView.setOnClickListener(new GuessLikeItemClickListener(this, position));
                    gameItemView.downloadButton.setOnClickListener(new GuessLikeDownloadClickListener(this, wrapper));
                }
            }
    }

    @Override
    public void initViews() {
        LinearLayout view = (LinearLayout) itemView;
        title = (TextView) view.findViewById(R.id.tv_title);
        gameContainer = (LinearLayout) view.findViewById(R.id.ll_game_container);
        for (int i = 0; i < itemCount; i++) {
            // Width 0 with weight 1 splits the row evenly: with 4 cells, each gets a quarter of
            // the container width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            CompactGameItemView itemView = new CompactGameItemView(context);
            itemView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.margin_14dp));
            // The icon's existing layout params are changed in place to add the top margin.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.ivAppIcon).getLayoutParams();
            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_14dp);
            itemView.setLayoutParams(params);
            gameContainer.addView(itemView);
            itemViews.add(itemView);
        }
    }

    /**
     * This assumes bindData has run and that the container's children are exactly the
     * CompactGameItemView items, in the same order as the data.
     */
    public final void updateItems() {
        // Unlike bindData, this leaves every click listener as it was, so only what the cells
        // display is refreshed.
        final int size = gameInfo.dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            ((CompactGameItemView) gameContainer.getChildAt(i)).bindData(gameInfo.dataWrapperList.get(i));
        }
    }

    /**
     * On recycle, an ad_show event is recorded for each bound game before the base class cleans
     * up. No event is recorded when gameInfo or its list is null.
     */
    @Override
    public void onRecycle() {
        int len = (gameInfo == null || gameInfo.dataWrapperList == null) ? 0 : gameInfo.dataWrapperList.size();
        for (int i = 0; i < len; i++) {
            DownLoadItemDataWrapper wrapper = gameInfo.dataWrapperList.get(i);
            int gameId = wrapper.getGameId();
            // The event label joins sceneId and slotId with an underscore, so sceneId "x" and
            // slotId 2 give "x_2".
            StatManager.getInstance().recordEventFull("ad_show", gameInfo.sceneId + "_" + gameInfo.slotId, String.valueOf(gameId), String.valueOf(callback.value));
        }
        super.onRecycle();
    }
}
