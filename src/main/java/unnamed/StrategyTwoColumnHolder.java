/*
 * Shows two strategy columns side by side on a game detail page, one for each of the first two
 * entries of GameStrategyInfo.gameStrategies. initViews builds the tag views of both columns into
 * one shared list, left first. bindData walks that list with one running index, so the order of
 * the two addTags calls must match the order of the two fill loops. Tapping either column switches
 * to the strategy tab for that column's strategy type, with this holder acting as the click
 * listener.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 游戏详情界面，游戏攻略(两个栏目)
 * 输入：GameStrategyInfo
 */
public final class StrategyTwoColumnHolder extends BaseDetailHolder implements View.OnClickListener {

    private LinearLayout leftTagContainer;//包含左侧Tag的容器
    private LinearLayout rightTagContainer;//包含右侧Tag的容器
    /**
     * Left tags come first, then right tags, in one list. With leftTagCount 3 and rightTagCount 2,
     * indexes 0 to 2 belong to the left column and 3 to 4 to the right.
     */
    private List<TextView> tagViews = new ArrayList<>();
    private ImageView leftIcon;//左侧的文字的摘要显示的小图标
    private ImageView rightIcon;//右侧的文字的摘要显示的小图标
    private TextView leftTitle; // 左侧标题
    private TextView rightTitle;//右侧标题
    /**
     * Fixed at construction and used both to build views and to read contentList by position. Each
     * strategy's contentList must therefore hold at least this many entries, or get(i) throws
     * IndexOutOfBoundsException.
     */
    private int leftTagCount;//左侧Tag的个数
    private int rightTagCount;//右侧Tag的个数
    private GameStrategyInfo strategyInfo;

    private StrategyTwoColumnHolder(View itemView) {
        super(itemView);
    }

    public StrategyTwoColumnHolder(View view, int leftTagCount, int rightTagCount) {
        this(view);
        this.leftTagCount = leftTagCount;
        this.rightTagCount = rightTagCount;
    }

    @Override
    public void bindData() {
        strategyInfo = (GameStrategyInfo) detailData.data;
        // Shared by both loops, so the right column continues where the left one stopped.
        int tagIndex = 0;
        if (strategyInfo.gameStrategies.size() > 0) {
            for (int i = 0; i < leftTagCount; i++) {//遍历摘要列表设置值
                if (tagIndex < tagViews.size()) {
                    tagViews.get(tagIndex).setText(strategyInfo
                            .gameStrategies
                            .get(0)
                            .contentList.get(i));
                    tagIndex++;
                }
            }
            leftTitle.setText(strategyInfo.gameStrategies.get(0).title);//标题
            leftIcon.setImageDrawable(context.getResources().getDrawable(strategyInfo.gameStrategies.get(0).strategyDrawableId));//图标
        }
        // The right column is filled only when a second strategy exists; otherwise its tags, title
        // and icon keep what the layout or an earlier bind gave them.
        if (strategyInfo.gameStrategies.size() > 1) {
            for (int i = 0; i < rightTagCount; i++) {
                if (tagIndex < tagViews.size()) {
                    tagViews.get(tagIndex).setText(strategyInfo.gameStrategies.get(1).contentList.get(i));
                    tagIndex++;
                }
            }
            rightTitle.setText(strategyInfo.gameStrategies.get(1).title);//标题
            rightIcon.setImageDrawable(context.getResources().getDrawable(strategyInfo.gameStrategies.get(1).strategyDrawableId));
        }
    }

    @Override
    public void initViews() {
        leftTagContainer = (LinearLayout) itemView.findViewById(R.id.ll_left_tag_container);
        rightTagContainer = (LinearLayout) itemView.findViewById(R.id.ll_right_tag_container);
        leftTitle = (TextView) itemView.findViewById(R.id.tv_left_title);
        rightTitle = (TextView) itemView.findViewById(R.id.tv_right_title);
        leftIcon = (ImageView) itemView.findViewById(R.id.img_left_icon);
        rightIcon = (ImageView) itemView.findViewById(R.id.img_right_icon);
        // Left must be added before right, because bindData assumes the left tags come first in
        // tagViews.
        addTags(leftTagContainer, leftTagCount);
        addTags(rightTagContainer, rightTagCount);
        // Both column containers share this holder as listener; onClick tells them apart by view
        // id.
        itemView.findViewById(R.id.ll_left_container).setOnClickListener(this);
        itemView.findViewById(R.id.ll_right_container).setOnClickListener(this);
    }

    /**
     * Appends TextViews to tagContainer and to tagViews. A count of 1 gives one wrapping view of
     * up to three lines, larger counts give that many one-line dotted views, and 0 or less gives
     * none.
     */
    private void addTags(LinearLayout tagContainer, int tagCount) {
        if (tagCount == 1) {
            TextView view = new TextView(context);
            LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setGravity(Gravity.LEFT);
            view.setMaxLines(3);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Text longer than three lines ends with an ellipsis.
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setTextColor(context.getResources().getColor(R.color.color_666666));
            tagContainer.addView(view, laParams);
            tagViews.add(view);

        } else if (tagCount > 1) {
            for (int i = 0; i < tagCount; i++) {//生成Tag
                TextView view = new TextView(context);
                LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every tag in a multi-tag column, including the first, gets this top gap.
                laParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_13dp);
                view.setGravity(Gravity.LEFT);
                view.setMaxLines(1);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                view.setTextColor(context.getResources().getColor(R.color.color_666666));
                view.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.page_indicator_dot), null, null, null);
                view.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.margin_5dp));
                tagContainer.addView(view, laParams);
                tagViews.add(view);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // type is the index into gameStrategies: 0 for the left column and for any other id, 1 for
        // the right.
        int type = 0;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ll_left_container:
            default:
                // The check ignores taps before bindData has set strategyInfo, and for the right
                // column it ignores a list with only one entry.
                if (strategyInfo != null && type < strategyInfo.gameStrategies.size()) {
                    bundle.putString("tabTag", "zq_strategy");
                    bundle.putInt("type", strategyInfo.gameStrategies.get(type).strategyType);
                    FrameworkFacade.getInstance().getEnvironment()
                            .sendNotification(Notification.obtain("base_biz_page_switch_tab", bundle));
                    // Types 1, 2 and 3 map to their own event labels and any other type records an
                    // empty label, the same mapping StrategyOneColumnClickListener uses.
                    String stat = strategyInfo.gameStrategies.get(type).strategyType == 1 ? "zq_xq-jjgl" : strategyInfo.gameStrategies.get(type).strategyType == 2 ? "zq_xq-sjk" : strategyInfo.gameStrategies.get(type).strategyType == 3 ? "zq_xq-xsyd" : "";
                    StatManager.getInstance().recordEvent("btn_gameguide", stat, String.valueOf(callback.value));
                }
                break;
            case R.id.ll_right_container:
                type = 1;
                if (strategyInfo != null && type < strategyInfo.gameStrategies.size()) {
                    bundle.putString("tabTag", "zq_strategy");
                    bundle.putInt("type", strategyInfo.gameStrategies.get(type).strategyType);
                    FrameworkFacade.getInstance().getEnvironment()
                            .sendNotification(Notification.obtain("base_biz_page_switch_tab", bundle));
                    String stat = strategyInfo.gameStrategies.get(type).strategyType == 1 ? "zq_xq-jjgl" : strategyInfo.gameStrategies.get(type).strategyType == 2 ? "zq_xq-sjk" : strategyInfo.gameStrategies.get(type).strategyType == 3 ? "zq_xq-xsyd" : "";
                    StatManager.getInstance().recordEvent("btn_gameguide", stat, String.valueOf(callback.value));
                }
                break;
        }
    }

}
