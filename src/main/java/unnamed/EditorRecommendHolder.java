/*
 * Editor-recommend section: a slideshow on top and a horizontal row of equal-width compact game
 * items below. createViews caches the payload in recommendData and builds all child views.
 * bindData fills them and attaches click listeners that read back from this holder. Slide clicks
 * come back through onSlideAdClick. The attach and detach hooks start and stop the slideshow.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexEditorRecommendData;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

import org.json.JSONObject;

/**
 * 首页 - 编辑部推荐 ViewHolder
 */
public final class EditorRecommendHolder extends BaseIndexHolder implements ExposureView.Listener {

    /**
     * 轮播区域
     */
    public ExposureView slideView;

    /**
     * 下载区容器
     */
    public LinearLayout gridContainer;

    /**
     * 该索引对应的数据
     */
    public IndexEditorRecommendData recommendData;

    /**
     * 用于跳转到其她 Fragment
     */
    Environment environment;

    {
        // The instance initializer runs before the constructor body, so the environment is
        // captured once per holder; it may be null, which RecommendItemClickListener checks.
        environment = FrameworkFacade.getInstance().getEnvironment();
    }

    public EditorRecommendHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void createViews() {
        super.createViews();
        // recommendData is set only here, so createViews must run before bindData and the click
        // listeners use it.
        recommendData = (IndexEditorRecommendData) data.data;

        LinearLayout.LayoutParams wc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        slideView = new ExposureView(context);
        slideView.setId(R.id.recommend_slideView);
        slideView.setLayoutParams(wc);
        // The holder registers itself so that slide clicks reach onSlideAdClick.
        slideView.listener = this;
        contentContainer.addView(slideView);

        gridContainer = new LinearLayout(context);
        gridContainer.setId(R.id.recommend_grid_container);
        gridContainer.setLayoutParams(wc);
        gridContainer.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(gridContainer);

        // A zero width with weight 1 gives every item an equal share of the row; for example, four
        // items each take a quarter.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        // One CompactGameItemView per wrapper; bindData relies on child i of gridContainer matching
        // wrapper i, so the list size must not change between createViews and bindData.
        final int itemSize = recommendData.dataWrapperList.size();
        for (int index = 0; index < itemSize; index++) {
            CompactGameItemView itemView = new CompactGameItemView(context);
            itemView.setLayoutParams(param);
            gridContainer.addView(itemView);
        }
    }

    @Override
    public void bindData() {
        // The slideshow is filled, tracked and started only when both the image list and its
        // exposure stats exist; otherwise it stays empty.
        if (recommendData.imageUrls != null && recommendData.gamePicExStat != null) {
            slideView.setImages(recommendData.imageUrls);
            trackExposure(slideView, recommendData.gamePicExStat);
            slideView.start();
        }

        final int count = recommendData.dataWrapperList.size();
        for (int i = 0; i < count; i++) {
            // Assumes gridContainer holds only the CompactGameItemView children added in createViews, in
            // wrapper order.
            CompactGameItemView gameItemView = (CompactGameItemView) gridContainer.getChildAt(i);
            DownLoadItemDataWrapper wrapper = recommendData.dataWrapperList.get(i);
            gameItemView.bindData(wrapper);

            // Each listener keeps index i; both report i + 3 as the statistics slot.
            gameItemView.setOnClickListener(new RecommendItemClickListener(this, i));
            gameItemView.downloadButton.setOnClickListener(new RecommendDownloadClickListener(this, wrapper, i));
        }

        trackExposure(gridContainer, recommendData.exposureStats);
    }

    @Override
    public void onSlideAdClick() {
        // The current slide index is used for both gamePics.adms and gamePicExStat, so those lists
        // are expected to line up with imageUrls. An out-of-range index is caught and logged. If
        // only gamePicExStat is too short, the page has already been switched before the stats
        // step fails.
        final int index = slideView.currentIndex;
        try {
            Adm adm = recommendData.gamePics.adms.get(index);
            String url = adm.url;
            if (!TextUtils.isEmpty(url)) {
                AppUtils.switchToPage((String) null, (JSONObject) null,
                        StatReporter.buildStatUrl(url, "sy", "rmyx", adm.adpId, adm.admId));

                Stat stat = recommendData.gamePicExStat.get(index).stat;
                StatReporter.reportStatWithAction(stat, "ad_click");
                // Slide 0 is reported as slot "1".
                StatReporter.reportBusinessLog("index", "rmyxjdt", null, null, String.valueOf(index + 1));
            }
        } catch (IndexOutOfBoundsException e) {
            Logger.error(e);
        }
    }

    @Override
    public void onAttached() {
        // The slideshow restarts only after binding, because before bindData it has no images.
        if (slideView != null && bound) {
            slideView.start();
        }
    }

    @Override
    public void onDetached() {
        if (slideView != null) {
            slideView.stop();
        }
    }
}
