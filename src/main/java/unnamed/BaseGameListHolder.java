/*
 * Builds and binds an index section that shows one GameItemView row for each game in the section's
 * IndexGameListData, with an optional footer that subclasses supply. initChildViews must run first
 * to create the rows, because bindData (through the subclass's bindItems) and refreshItems look
 * rows up by index in contentContainer. After binding, the section's exposure stats go to the
 * tracker with contentContainer as the measured view. reportClick is the shared click path: it
 * opens the detail page and then sends the click and business logs.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public abstract class BaseGameListHolder extends BaseIndexItemHolder {

    public BaseGameListHolder(View view) {
        super(view);
    }

    /**
     * Creates exactly one row per data entry, so row i always pairs with entry i in later binds.
     * createFooter runs after the rows are built.
     */
    @Override
    public final void initChildViews() {
        LinearLayout.LayoutParams itemViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int size = ((IndexGameListData) gameData.data).dataWrapperList.size();
        for (int i = 0; i < size; i++) {
            GameItemView itemView = new GameItemView(context);
            itemView.setLayoutParams(itemViewParams);
            contentContainer.addView(itemView);
        }
        createFooter();
    }

    /**
     * contentContainer is passed as the stat view, so ExposureGroup later gives each of its
     * measured children one stat from exposureStats, in order.
     */
    @Override
    public final void bindData() {
        IndexGameListData listData = (IndexGameListData) gameData.data;
        bindItems(listData.dataWrapperList);
        reportExposure(contentContainer, listData.exposureStats);
    }

    /**
     * Refreshes each existing row in place from the current list. contentContainer must still hold
     * one GameItemView per entry; a longer list makes getChildAt return null.
     */
    public final void refreshItems() {
        IndexGameListData gameListData = (IndexGameListData) gameData.data;
        List<DownLoadItemDataWrapper> dataList = gameListData.dataWrapperList;
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            DownLoadItemDataWrapper dataWrapper = dataList.get(i);
            GameItemView itemView = (GameItemView) contentContainer.getChildAt(i);
            itemView.refreshData(dataWrapper, true);
        }
    }

    public void createFooter() {
    }

    public abstract void bindItems(List<DownLoadItemDataWrapper> items);

    /**
     * Does nothing when the wrapper or the framework environment is null. The page tag is "djpd_"
     * plus s, and the logged position is i plus 2, so the row at index 0 is logged as "2". Missing
     * game stats give empty adp and adm.
     */
    protected static void reportClick(DownLoadItemDataWrapper dataWrapper, String s, int i) {
        if (dataWrapper != null && FrameworkFacade.getInstance()
                .getEnvironment() != null) {
            String adp = dataWrapper.getGameStat() != null ? dataWrapper.getGameStat().adp : "";
            String adm = dataWrapper.getGameStat() != null ? dataWrapper.getGameStat().adm : "";
            FrameworkFacade.getInstance()
                    .getEnvironment()
                    .startFragment(
                            GameDetailNativePage.class.getName(),
                            StatBundles.createFullStatBundle(
                                    dataWrapper.getGameId(),
                                    null,
                                    null,
                                    "djpd_" + s,
                                    null,
                                    null,
                                    "djpd_all",
                                    adp,
                                    adm,
                                    null
                            )

                    );
            StatReporter.reportStatWithAction(dataWrapper.getGameStat(), "ad_click");
            StatReporter.reportBusinessLog("consolegame", s, dataWrapper.getGameIdStr(), null,
                    String.valueOf(i + 2));
        }
    }
}
