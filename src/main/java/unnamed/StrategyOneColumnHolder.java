/*
 * Shows one strategy column on a game detail page: a title, an icon and a number of short text
 * tags that initViews builds once from tagCount. bindData fills these from the first entry of
 * GameStrategyInfo.gameStrategies. It also makes the whole item switch to the strategy tab through
 * StrategyOneColumnClickListener. Later entries of gameStrategies are not shown here.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

/**
 * 游戏详情界面，游戏攻略(一个栏目)
 * 输入：GameStrategyInfo
 */
public final class StrategyOneColumnHolder extends BaseDetailHolder {

    private View rootView;
    private ImageView icon;//前缀图标
    private TextView title;//标题
    private LinearLayout container;//Tag的容器
    private List<TextView> tagViews;
    /**
     * Fixed at construction. A value of 1 gives one multi-line summary, more than 1 gives a grid
     * of one-line tags, and 0 or less gives no tags.
     */
    private int tagCount;//Tag的个数

    /**
     * Package-visible so the click listener can read the first strategy when tapped.
     */
    GameStrategyInfo strategyInfo;

    private StrategyOneColumnHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        tagViews = new ArrayList<>();
    }

    public StrategyOneColumnHolder(View view, int tag) {
        this(view);
        this.tagCount = tag;
    }

    @Override
    public void bindData() {
        strategyInfo = (GameStrategyInfo) detailData.data;
        if (strategyInfo.gameStrategies.size() > 0) {
            title.setText(strategyInfo.gameStrategies.get(0).title);//标题
            icon.setImageDrawable(context.getResources().getDrawable(strategyInfo.gameStrategies.get(0).strategyDrawableId));//图标
            // Taking the smaller size lets the two counts differ. With 5 texts and 3 views only
            // the first 3 show; with 2 texts the third view keeps whatever text it had.
            int len = Math.min(strategyInfo.gameStrategies.get(0).contentList.size(), tagViews.size());
            for (int i = 0; i < len; i++) {//为摘要赋值
                tagViews.get(i).setText(strategyInfo.gameStrategies.get(0).contentList.get(i));
            }
            // Set only when a strategy exists, which lets the listener read get(0) without a
            // check.
            rootView.setOnClickListener(new StrategyOneColumnClickListener(this));
        }
    }

    @Override
    public void initViews() {
        container = (LinearLayout) itemView.findViewById(R.id.ll_strategy_container);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        icon = (ImageView) itemView.findViewById(R.id.img_strategy_icon);
        // A single tag takes the full width and wraps up to three lines.
        if (tagCount == 1) {
            TextView view = new TextView(context);
            LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setGravity(Gravity.LEFT);
            view.setMaxLines(3);
            view.setTextSize(14f);
            view.setTextColor(context.getResources().getColor(R.color.color_666666));
            container.addView(view, laParams);
            tagViews.add(view);
        } else if (tagCount > 1) {
            LinearLayout rowLayout = null;
            for (int i = 0; i < tagCount; i++) {//开始生成Tag
                // A new row starts at every multiple of 3: tagCount 7 gives rows at i = 0, 3 and 6
                // holding 3, 3 and 1 tags. Rows after the first get a top margin.
                if (i % 3 == 0) {//满3个一行开始创建另一行容器
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowLayout = new LinearLayout(context);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    if (i > 0) {
                        layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_15dp);
                    }
                    container.addView(rowLayout, layoutParams);
                }
                TextView view = new TextView(context);
                // Width 0 with weight 1 shares each row among its tags, so a row with one tag
                // gives it the whole row.
                LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                laParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_13dp);
                view.setGravity(Gravity.LEFT);
                view.setMaxLines(1);
                view.setTextSize(14f);
                view.setTextColor(context.getResources().getColor(R.color.color_666666));
                view.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.page_indicator_dot), null, null, null);
                view.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(R.dimen.margin_5dp));
                if (rowLayout != null) {
                    rowLayout.addView(view, laParams);
                    tagViews.add(view);
                }
            }
        }
    }

}
