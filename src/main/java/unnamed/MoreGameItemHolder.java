/*
 * Game-list section with a "more games" footer; the header and the footer both lead to the rank
 * page. createFooter, called once from initChildViews, adds a divider and a centered text footer
 * to baseContainer. bindItems wires each row, its download button and the footer to click
 * listeners that carry the row data and index. openRankPage builds the rank page's arguments,
 * starts it, and logs the click with the given position.
 */
package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

public final class MoreGameItemHolder extends BaseGameListHolder {
    private FrameLayout container;
    /**
     * Field initializers run after the superclass constructor has set context, so these resource
     * lookups can use it.
     */
    int verticalPadding = (int) context.getResources().getDimension(R.dimen.size_10);
    int drawablePadding = (int) context.getResources().getDimension(R.dimen.size_5);

    static void openRankPage(int position) {
        JSONObject jsonObject = new JSONObject();
        // The flag goes into a JSON object that is passed as a string under h5Params.
        ToastUtil.putFlag(jsonObject, "showToolBarOption");
        Bundle bundle = new Bundle();
        bundle.putString("cateTag", "djfl");
        bundle.putString("rankTag", "yb");
        bundle.putInt("gameType", 1);
        bundle.putString("h5Params", jsonObject.toString());
        FrameworkFacade.getInstance().getEnvironment().startFragment(CategoryRankFragment.class.getName(), bundle);
        // Logs under "consolegame" with tag "djrb" and no game id; the position is sent as a
        // string.
        StatReporter.reportBusinessLog("consolegame", "djrb", null, null, String.valueOf(position));
    }

    public MoreGameItemHolder(View view) {
        super(view);
    }

    @Override
    public final void createFooter() {
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER;
        container = new FrameLayout(context);
        container.setLayoutParams(containerParams);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        TextView moreTv = new TextView(context);
        moreTv.setGravity(Gravity.CENTER);
        moreTv.setText(context.getResources().getString(R.string.more_game_text));
        moreTv.setLayoutParams(tvParams);
        moreTv.setTextSize(14);
        moreTv.setTextColor(context.getResources().getColor(R.color.color_333333));
        moreTv.setPadding(0, verticalPadding, 0, verticalPadding);
        moreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.home_icon_arrow, 0);
        moreTv.setCompoundDrawablePadding(drawablePadding);
        // The divider and footer go into baseContainer, not contentContainer, so the rows stay
        // index-aligned with the data list.
        baseContainer.addView(CommonViewHelper.createDivider(context));
        container.addView(moreTv);
        baseContainer.addView(container);
    }

    @Override
    public final void bindItems(List<DownLoadItemDataWrapper> items) {
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            DownLoadItemDataWrapper dataWrapper = items.get(i);
            GameItemView itemView = (GameItemView) contentContainer.getChildAt(i);
            // Only the last row receives true.
            itemView.bindData(i == itemCount - 1, dataWrapper);
            itemView.setOnClickListener(new MoreGameItemClickListener(this, dataWrapper, i));
            itemView.downloadButton.setOnClickListener(new ItemButtonClickListener(this, dataWrapper, i));
        }
        // container is null unless createFooter has run. The footer listener receives the row
        // count.
        if (container != null) {
            container.setOnClickListener(new MoreGameRankClickListener(this, itemCount));
        }
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        return new HeaderClickListener(this);
    }
}
