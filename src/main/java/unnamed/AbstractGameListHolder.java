/*
 * Base for home-page sections that show a vertical list of game rows. The constructor caches the
 * tab type and type code from the subclass hooks. createViews lets the subclass add its leading
 * views, then adds one GameItemView per wrapper. bindData delegates row binding and extra content
 * to subclass hooks and then tracks exposure, and refreshItemStates later pushes wrapper state
 * into the rows already built. Title clicks go to MoreClickListener, which reads tabType, typeCode
 * and statPrefix from this holder.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * 首页游戏列表区域；
 */
public abstract class AbstractGameListHolder extends BaseIndexHolder {

    /**
     * Tab 类型;
     */
    int tabType = 1;

    /**
     * 类型标识
     */
    String typeCode;

    /**
     * 业务统计前缀（"sy" + 类型标识）
     */
    String statPrefix;

    public AbstractGameListHolder(View itemView) {
        // getTabType and getTypeCode are called from this constructor, before any subclass field
        // initializers run, so subclass implementations must not depend on their own instance
        // fields.
        super(itemView);
        this.tabType = getTabType();
        this.typeCode = getTypeCode();
        // For example, a type code of "kf" gives the prefix "sykf", which onGetMoreClick and
        // MoreClickListener use when recording events.
        this.statPrefix = "sy" + typeCode;
    }

    /**
     * 返回 Tab 类型;
     */
    public abstract int getTabType();

    public abstract String getTypeCode();

    @Override
    public final void createViews() {

        // Runs before the rows are added, so anything it adds sits ahead of the game rows;
        // refreshItemStates expects exactly one such leading child for "kc" and none for other
        // codes.
        prepareLayout();

        // 添加游戏显示 View;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // data must already be assigned and must carry an IndexGameListData, or the cast or the
        // size call fails.
        IndexGameListData indexGameListData = (IndexGameListData) data.data;
        final int itemCount = indexGameListData.dataWrapperList.size();
        for (int i = 0; i < itemCount; i++) {
            GameItemView gameItemView = new GameItemView(context);
            gameItemView.setLayoutParams(param);
            contentContainer.addView(gameItemView);
        }
    }

    /**
     * 准备要显示的视图
     */
    public abstract void prepareLayout();

    @Override
    public final void bindData() {
        IndexGameListData indexGameListData = (IndexGameListData) data.data;

        // 绑定 item;
        bindWrappers(indexGameListData.dataWrapperList);

        // 设置其他内容
        onBindIndexData(data);

        // Exposure is tracked after both binding steps, so it sees the container fully populated.
        trackExposure(contentContainer, indexGameListData.exposureStats);
    }

    /**
     * 刷新 item 状态
     */
    public final void refreshItemStates() {

        IndexGameListData indexGameListData = (IndexGameListData) data.data;

        // 刷新 Item;
        final int itemCount = indexGameListData.dataWrapperList.size();
        for (int i = 0; i < itemCount; i++) {
            final DownLoadItemDataWrapper wrapper = indexGameListData.dataWrapperList.get(i);

            // True when tabType is 3 or 1, and passed to every row as its second refresh argument.
            boolean isCurrentTabProgress = tabType == 3 || tabType == 1;
            // "kc" 类型前面多一个子视图;
            int index = i + ("kc".equals(typeCode) ? 1 : 0);
            // For "kc", wrapper 0 maps to child 1; for other codes it maps to child 0.
            GameItemView itemView = (GameItemView) contentContainer.getChildAt(index);
            itemView.refreshData(wrapper, isCurrentTabProgress);
        }
    }

    /**
     * 设置数据到视图中
     *
     * @param indexData
     */
    public abstract void bindWrappers(List<DownLoadItemDataWrapper> indexData);

    public void onBindIndexData(IndexData indexData) {
    }

    /**
     * Static helper for subclass click handlers. A null wrapper or a missing framework environment
     * returns early, so no page is opened and no statistics are sent.
     */
    protected static void openGameDetail(DownLoadItemDataWrapper wrapper, String typeCode, int position) {
        if (wrapper == null) {
            return;
        }
        Environment environment = FrameworkFacade.getInstance().getEnvironment();
        if (environment == null) {
            return;
        }
        // adp and adm fall back to empty strings when the wrapper has no stat.
        String adp = (wrapper.getGameStat() != null) ? wrapper.getGameStat().adp : "";
        String adm = (wrapper.getGameStat() != null) ? wrapper.getGameStat().adm : "";
        environment.startFragment(GameDetailNativePage.class.getName(),
                StatBundles.createFullStatBundle(wrapper.getGameId(), null, null, "sy_" + typeCode, null, null, "sy", adp, adm, null));
        StatReporter.reportStatWithAction(wrapper.getGameStat(), "ad_click");

        // kc查看更多多1行;
        final int base = "kc".equals(typeCode) ? 3 : 2;
        // The reported slot is base plus position. For example, position 0 reports "3" under "kc"
        // and "2" otherwise, because slot "1" belongs to the more-click log.
        StatReporter.reportBusinessLog("index", typeCode, wrapper.getGameIdStr(), null, String.valueOf(base + position));
    }

    @Override
    protected View.OnClickListener createTitleClickListener() {
        return new MoreClickListener(this);
    }

    /**
     * “获取更多”点击事件
     *
     * @param tabIndex tab索引
     */
    protected final void onGetMoreClick(int tabIndex) {
        // tabIndex passes straight through to the tab switch, and the log reports slot "1",
        // matching the category-rank path in MoreClickListener.
        AppUtils.switchToTabWithParams("game_event", tabIndex, null, null);

        // 统计;
        StatManager.getInstance().recordEvent("btn_getmore", statPrefix);
        StatReporter.reportBusinessLog("index", typeCode, null, null, "1");
    }

}
