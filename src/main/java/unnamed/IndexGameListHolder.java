/*
 * Lays out any number of games as rows of up to four compact items, binds each item to its game
 * and download handlers, and reports exposure per row. initChildViews must run first: it captures
 * the list data, builds rows and dividers, fills itemViews in game order and groups exposure stats
 * by row. bindData relies on both lists lining up with dataWrapperList.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class IndexGameListHolder extends BaseIndexItemHolder {
    public IndexGameListData gameListData;
    Environment environment = FrameworkFacade.getInstance().getEnvironment();
    /**
     * This is a flat list across all rows, so itemViews index i is game i.
     */
    public List<CompactGameItemView> itemViews = new ArrayList<>();
    /**
     * Holds one list per row, in the same order as the rows in contentContainer.
     */
    private List<ArrayList<ExposureStat>> exposureStats = new ArrayList<>();

    public IndexGameListHolder(View view) {
        super(view);
    }

    @Override
    public final void initChildViews() {
        super.initChildViews();
        gameListData = (IndexGameListData) gameData.data;

        // 每行最多 4 个游戏，行与行之间加分隔线
        int gamesLeft = gameListData.dataWrapperList.size();
        int startIndex = 0;
        while (gamesLeft > 0) {
            final int gamePerRow = Math.min(gamesLeft, 4);
            LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout rowContainer = new LinearLayout(context);
            rowContainer.setId(ViewIdGenerator.generateViewId());
            rowContainer.setLayoutParams(lpParam);
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);
            contentContainer.addView(rowContainer);

            lpParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            for (int i = 0; i < gamePerRow; i++) {
                CompactGameItemView item = new CompactGameItemView(context);
                item.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.margin_14dp));
                View iv = item.findViewById(R.id.ivAppIcon);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
                // Adds the same top margin above each icon as the bottom padding below the item.
                lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_14dp);
                item.setLayoutParams(lpParam);
                rowContainer.addView(item);
                itemViews.add(item);
            }

            ArrayList<ExposureStat> stats = new ArrayList<>();
            for (int j = 0; j < gamePerRow; j++) {
                // exposureStats must hold at least as many entries as dataWrapperList, or this
                // throws.
                stats.add(gameListData.exposureStats.get(j + startIndex));
            }
            exposureStats.add(stats);

            // gamesLeft drops by a full 4 even on a short last row, going negative to end the
            // loop, while startIndex advances by the actual row size. With 10 games, the rows hold
            // 4, 4 and 2, and dividers follow only the first two.
            gamesLeft -= 4;
            startIndex += gamePerRow;

            if (gamesLeft > 0) {
                View divider = CommonViewHelper.createDividerWithId(context);
                contentContainer.addView(divider);
            }

        }
    }

    @Override
    public final void bindData() {
        int totalCount = gameListData.dataWrapperList.size();
        // The list must not have grown since initChildViews, since itemViews only has as many
        // cells as were counted then.
        for (int i = 0; i < totalCount; i++) {
            CompactGameItemView view = itemViews.get(i);
            DownLoadItemDataWrapper wrapper = gameListData.dataWrapperList.get(i);
            view.bindData(wrapper);
            view.setOnClickListener(new IndexGameListItemClickListener(this, i));
            view.downloadButton.setOnClickListener(
                    new DownloadClickListener(this, wrapper, i));
        }

        // 按行上报曝光，跳过分隔线
        int statIndex = 0;
        for (int i = 0, len = contentContainer.getChildCount(); i < len; i++) {
            View child = contentContainer.getChildAt(i);
            // Dividers must carry this id for the skip to work. statIndex then counts rows only,
            // so the nth row gets exposureStats n; any other non-divider child would also take an
            // entry.
            if (child.getId() == R.id.divider) {
                continue;
            }
            reportExposure(child, exposureStats.get(statIndex));
            statIndex++;
        }
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        return new MoreGamesClickListener(this);
    }
}
