/*
 * Headline section: one picture banner followed by text headline rows, with dividers between the
 * rows. createViews fixes the child order as banner at index 0, then alternating word rows and
 * dividers. bindData finds the word rows by computing their child index from that order, so the
 * two methods must keep the same layout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.Headline;

import java.util.List;

/**
 * 头条
 */
public final class HeadlineHolder extends BaseIndexHolder {

    /**
     * 头条大图视图
     */
    EventGameView headlinePic;

    /**
     * 统计列表
     */
    private List<ExposureStat> exposureStats;

    public HeadlineHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void createViews() {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        {
            // The banner is always child 0, even when bindData later hides it.
            headlinePic = new EventGameView(context);
            headlinePic.setLayoutParams(param);
            contentContainer.addView(headlinePic);
        }

        // 添加文字头条 View
        Headline headline = (Headline) data.data;
        if (headline != null) {
            final List<Adm> list = headline.getHeadlinesWordAdms();
            if (list != null) {
                final int itemSize = list.size();
                for (int index = 0; index < itemSize; index++) {
                    HeadlineWordView itemView = new HeadlineWordView(context);
                    itemView.setLayoutParams(param);
                    contentContainer.addView(itemView);

                    // 添加分隔条；
                    if (index != itemSize - 1) {
                        // Dividers go only between rows, giving the order banner, word, divider,
                        // word, and so on.
                        contentContainer.addView(CommonViewHelper.createDividerWithId(context));
                    }
                }
            }
        }
    }

    @Override
    public void bindData() {
        Headline headline = (Headline) data.data;
        if (headline == null) {
            return;
        }

        // Kept in a field and passed to trackExposure at the end of bindData.
        exposureStats = headline.exposureStats;
        final Adm picAdms = headline.getHeadlinesPicAdm();

        if (picAdms != null) {
            // A missing picture only hides the banner, which keeps its child slot, so the word-row
            // indices still hold.
            headlinePic.bind(picAdms.imageUrl, picAdms.adWord);
            headlinePic.setOnClickListener(new HeadlinePicClickListener(this, picAdms));
            headlinePic.setVisibility(View.VISIBLE);
        } else {
            // 没有大图；
            headlinePic.setVisibility(View.GONE);
        }

        final List<Adm> list = headline.getHeadlinesWordAdms();
        if (list != null && list.size() > 0) {
            final int itemSize = list.size();

            for (int index = 0; index < itemSize; index++) {
                // 前面小于索引为1的为【广告】，需要index+1；
                final int adIndex = index + 1;

                // adIndex * 2 - 1 equals 2 * index + 1: row 0 is child 1 and row 1 is child 3,
                // skipping the banner and the dividers.
                int childIndex = adIndex * 2 - 1;
                final HeadlineWordView itemView = (HeadlineWordView) contentContainer.getChildAt(childIndex);
                final Adm adm = list.get(index);
                final String p1 = adm.p1;
                final String adWord = adm.adWord;
                itemView.adWordView.setText(adWord);
                itemView.p1View.setText(p1);
                // Text colors and backgrounds cycle every three rows; for example, row 4 uses
                // entry 1.
                itemView.p1View.setTextColor(itemView.getResources().getColor(itemView.textColors[index % 3]));
                itemView.p1View.setBackgroundResource(itemView.backgrounds[index % 3]);
                itemView.setOnClickListener(new HeadlineWordClickListener(this, adm, index));
            }
        } else {
            // With no word rows, the whole content container is hidden, banner included.
            contentContainer.setVisibility(View.GONE);
        }

        // 统计 - 头条
        trackExposure(contentContainer, exposureStats);
    }
}
