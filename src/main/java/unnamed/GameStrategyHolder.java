/*
 * Shows up to three game strategy entries in left, middle and right slots and sends a click on a
 * slot to the strategy tab. bindData fills slot n from gameStrategies entry n when the list is
 * long enough, showing its title, first content line and drawable. onClick maps the clicked
 * container back to that index, switches tab with the entry's type and records a statistics event.
 * strategyInfo, set in bindData, is shared by both.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import jiuyou.gx.R;

/**
 * 游戏攻略ViewHolder
 *
 */
public final class GameStrategyHolder extends BaseDetailHolder implements View.OnClickListener {
    /**
     * 左边标题
     */
    private TextView leftTitle;
    /**
     * 中间标题
     */
    private TextView midTitle;
    /**
     * 右边标题
     */
    private TextView rightTitle;
    /**
     * 左边内容
     */
    private TextView leftSubTitle;
    /**
     * 中间内容
     */
    private TextView midSubTitle;
    /**
     * 右边内容
     */
    private TextView rightSubTitle;
    /**
     * 左边图片
     */
    private ImageView leftIcon;
    /**
     * 中间图片
     */
    private ImageView midIcon;
    /**
     * 右边图片
     */
    private ImageView rightIcon;
    /**
     * 游戏攻略信息
     */
    private GameStrategyInfo strategyInfo;

    /**
     * 构造GameStrategyHolder
     *
     * @param itemView itemView
     */
    public GameStrategyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void bindData() {
        // Kept in a field so onClick can look up the clicked entry later.
        strategyInfo = (GameStrategyInfo) detailData.data;

        // A slot is filled only when its entry exists, so with two entries the right slot is left
        // as it was. Each entry read here needs a non-empty contentList, because get(0) is read.
        if (strategyInfo.gameStrategies.size() > 0) {
            leftTitle.setText(strategyInfo.gameStrategies.get(0).title);
            leftSubTitle.setText(strategyInfo.gameStrategies.get(0).contentList.get(0));
            leftIcon.setImageDrawable(context.getResources().getDrawable(strategyInfo.gameStrategies.get(0).strategyDrawableId));
        }

        if (strategyInfo.gameStrategies.size() > 1) {
            midTitle.setText(strategyInfo.gameStrategies.get(1).title);
            midSubTitle.setText(strategyInfo.gameStrategies.get(1).contentList.get(0));
            midIcon.setImageDrawable(context.getResources().getDrawable(strategyInfo.gameStrategies.get(1).strategyDrawableId));
        }

        if (strategyInfo.gameStrategies.size() > 2) {
            rightTitle.setText(strategyInfo.gameStrategies.get(2).title);
            rightSubTitle.setText(strategyInfo.gameStrategies.get(2).contentList.get(0));
            rightIcon.setImageDrawable(context.getResources().getDrawable(strategyInfo.gameStrategies.get(2).strategyDrawableId));
        }

    }

    @Override
    public final void initViews() {
        leftTitle = (TextView) itemView.findViewById(R.id.tv_left_title);
        midTitle = (TextView) itemView.findViewById(R.id.tv_mid_title);
        rightTitle = (TextView) itemView.findViewById(R.id.tv_right_title);
        leftSubTitle = (TextView) itemView.findViewById(R.id.tv_left_sub_title);
        midSubTitle = (TextView) itemView.findViewById(R.id.tv_mid_sub_title);
        rightSubTitle = (TextView) itemView.findViewById(R.id.tv_right_sub_title);
        leftIcon = (ImageView) itemView.findViewById(R.id.img_left_icon);
        midIcon = (ImageView) itemView.findViewById(R.id.img_mid_icon);
        rightIcon = (ImageView) itemView.findViewById(R.id.img_right_icon);
        // All three containers share this holder as their click listener, and onClick tells them
        // apart by view id.
        itemView.findViewById(R.id.ll_left_container).setOnClickListener(this);
        itemView.findViewById(R.id.ll_mid_container).setOnClickListener(this);
        itemView.findViewById(R.id.ll_right_container).setOnClickListener(this);
    }


    @Override
    public final void onClick(View v) {

        Bundle bundle = new Bundle();

        // Starts at 0, so a click from any other view is handled as the left slot.
        int index = 0;

        switch (v.getId()) {

            case R.id.ll_left_container:
                index = 0;
                break;
            case R.id.ll_mid_container:
                index = 1;
                break;
            case R.id.ll_right_container:
                index = 2;
                break;

        }

        // Nothing happens before bindData has run or when the slot has no entry, for example a
        // click on the right slot when there are two strategies.
        if (strategyInfo != null && index < strategyInfo.gameStrategies.size()) {

            // The tab switch is sent as a framework notification whose Bundle holds a tab tag and
            // the entry's strategyType.
            bundle.putString("tabTag", "zq_strategy");
            bundle.putInt("type", strategyInfo.gameStrategies.get(index).strategyType);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_page_switch_tab", bundle));

            // Strategy types 1, 2 and 3 map to different event labels; any other type records an
            // empty label.
            String event_type = strategyInfo.gameStrategies.get(index).strategyType == 1 ? "zq_xq-jjgl" : (strategyInfo.gameStrategies.get(index).strategyType == 2 ? "zq_xq-sjk" : (strategyInfo.gameStrategies.get(index).strategyType == 3 ? "zq_xq-xsyd" : ""));

            StatManager.getInstance().recordEvent("btn_gameguide", event_type, String.valueOf(callback.value));
        }


    }
}
