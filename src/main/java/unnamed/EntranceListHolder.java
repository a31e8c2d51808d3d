/*
 * Entrance-list section: a vertical stack of entrance rows with divider views between them. Each
 * row is shown only inside its optional start/end time window. createViews builds one row per
 * entry, keeps the rows in itemViews, and links each row except the last to the divider after it
 * through the view tag. bindData walks entries and rows together, hides rows outside their window
 * along with their divider, fills the visible rows, and finally hides the divider after the last
 * visible row.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.home.main.model.pojo.EntranceItemInfo;
import cn.brivovia.gamemanager.home.main.model.pojo.EntranceListInfo;

import java.util.ArrayList;

import jiuyou.gx.R;

/**
 * 首页 - 入口列表；
 */
public final class EntranceListHolder extends BaseIndexHolder {

    /**
     * Index i holds the row built for entry i; bindData relies on this pairing.
     */
    private ArrayList<EntranceItemView> itemViews = new ArrayList<EntranceItemView>();

    public EntranceListHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void createViews() {
        EntranceListInfo entranceListInfo = (EntranceListInfo) data.data;
        // With no payload or no list, no rows are built and bindData later finds no rows to fill.
        if (entranceListInfo == null || entranceListInfo.getList() == null) {
            return;
        }
        final int count = entranceListInfo.getList().size();

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.margin_10dp);
        for (int i = 0; i < count; i++) {
            EntranceItemView itemView = new EntranceItemView(context);
            itemView.setBackgroundResource(R.drawable.panel_stroke);
            contentContainer.addView(itemView, mLayoutParams);
            itemViews.add(itemView);

            // 分割线;
            if (i != count - 1) {
                View divideView = new View(context);
                LinearLayout.LayoutParams dLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
                contentContainer.addView(divideView, dLayoutParams);
                // The tag links a row to the divider below it; the last row has no tag.
                itemView.setTag(divideView);
            }
        }

    }

    @Override
    public void bindData() {
        EntranceListInfo entranceListInfo = (EntranceListInfo) data.data;

        if (entranceListInfo == null || entranceListInfo.getList() == null || entranceListInfo.getList().size() <= 0) {
            return;
        }

        // Taking the minimum guards against the entry list having grown since createViews; any
        // extra entries are not shown.
        final int count = Math.min(entranceListInfo.getList().size(), itemViews.size());

        View lastDivideView = null;

        for (int i = 0; i < count; i++) {
            EntranceItemInfo info = entranceListInfo.getList().get(i);

            EntranceItemView itemView = itemViews.get(i);
            final View divideView = (itemView.getTag() != null) ? (View) itemView.getTag() : null;

            if (!canDisplay(info)) {
                itemView.setVisibility(View.GONE);
                if (divideView != null) {
                    divideView.setVisibility(View.GONE);
                }
                continue;
            }

            itemView.setVisibility(View.VISIBLE);
            if (divideView != null) {
                divideView.setVisibility(View.VISIBLE);
            }

            // 设置图片;
            final String imgUrl = info.getImageUrl();
            // The icon is reset to the default drawable before the remote image is requested.
            itemView.icon.setImageResource(R.drawable.default_pic);
            itemView.icon.setImageUrlWithOptions(imgUrl, ImageOptionsRegistry.getPicOptions(4));

            final String title = info.getTitle();
            itemView.titleView.setText(title);
            final String guide = info.getGuideText();
            itemView.guideView.setText(guide);

            // The row's click listener is replaced with one bound to this entry on every bind.
            itemView.setOnClickListener(new EntranceItemClickListener(this, info));
            lastDivideView = divideView;
        }

        // 隐藏最后一个可见项的分割线;
        if (lastDivideView != null) {
            lastDivideView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否能够显示
     *
     * @return 能否显示
     */
    private boolean canDisplay(EntranceItemInfo info) {
        // An empty start and an empty end mean the entry is always shown. A start only is checked
        // with TimeFormatter.isPast, an end only with TimeFormatter.isFuture, and both with
        // TimeFormatter.isWithinRange.
        final boolean noStartTime = TextUtils.isEmpty(info.getStartTime());
        final boolean noEndTime = TextUtils.isEmpty(info.getEndTime());

        if (noStartTime && noEndTime) {
            return true;
        } else if (!noStartTime && noEndTime) {
            return TimeFormatter.isPast(info.getStartTime());
        } else if (noStartTime) {
            return TimeFormatter.isFuture(info.getEndTime());
        } else {
            return TimeFormatter.isWithinRange(info.getStartTime(), info.getEndTime());
        }
    }

}
