/*
 * Shows up to four picture ads as a two-by-two grid and reports their exposure row by row.
 * initChildViews must run before bindData: it builds both rows through createRow, which fills
 * adItems with the four cells in reading order. bindData then fills those cells by index from the
 * navigate data's ad list. Tapping a cell goes to AdPicClickListener, while the holder's own click
 * listener is AdMoreClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameNavigateData;
import cn.brivovia.genericframework.tools.ViewIdGenerator;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

public final class AdPicsHolder extends BaseIndexItemHolder {

    /**
     * Cells are ordered top-left, top-right, bottom-left, bottom-right, so index i pairs with ad i
     * and exposure stat i.
     */
    List<BannerItemView> adItems = new ArrayList<>();
    private LinearLayout rowOne;
    private LinearLayout rowTwo;
    /**
     * Field initializers run after the superclass constructor returns, so context is read at that
     * point. Large is the outer margin, and small is half the gap between the two cells.
     */
    private int paddingLarge = (int) context.getResources().getDimension(R.dimen.size_10);
    private int paddingSmall = (int) context.getResources().getDimension(R.dimen.size_5);

    public AdPicsHolder(View view) {
        super(view);
    }

    @Override
    public final void initChildViews() {
        super.initChildViews();
        LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowOne = createRow(context, true);
        rowOne.setLayoutParams(lpParam);
        contentContainer.addView(rowOne);
        rowTwo = createRow(context, false);
        rowTwo.setLayoutParams(lpParam);
        contentContainer.addView(rowTwo);
    }

    @Override
    public final void bindData() {
        SingleGameNavigateData navigateData = (SingleGameNavigateData) gameData.data;
        AdTextPic gamePics = navigateData.gamePics;
        // Without ads no cell is bound, but exposure below is still reported, so gamePicExStat
        // must be non-null either way.
        if (gamePics != null && gamePics.adms != null && gamePics.adms.size() > 0) {
            List<Adm> admsList = gamePics.adms;
            int adCount = admsList.size();
            for (int i = 0; i < this.adItems.size(); i++) {
                // Cells past the ad count, or whose ad is null, are left untouched.
                if (i < adCount && admsList.get(i) != null) {
                    String imgUrl = admsList.get(i).imageUrl;
                    String desc = admsList.get(i).adWord;
                    BannerItemView adItem = this.adItems.get(i);
                    adItem.image.setImageUrlWithOptions(imgUrl, adItem.imageOptions);
                    adItem.title.setText(desc);
                    Stat stat = null;
                    // A missing stat for this index is passed as null, and AdPicClickListener then
                    // skips the stat report.
                    if (i < navigateData.gamePicExStat.size()) {
                        stat = navigateData.gamePicExStat.get(i).stat;
                    }
                    adItem.setOnClickListener(new AdPicClickListener(this, gamePics, i,stat));
                }
            }
        }

        // 第一行最多两项曝光，其余归第二行
        int statCount = navigateData.gamePicExStat.size();
        ArrayList<ExposureStat> stats = new ArrayList<>();
        for (int i = 0; i < Math.min(2, statCount); i++) {
            stats.add(navigateData.gamePicExStat.get(i));
        }
        reportExposure(rowOne, stats);

        // With five stats, rowOne gets indices 0 and 1 and rowTwo gets 2, 3 and 4; with two or
        // fewer, rowTwo reports nothing.
        if (statCount > 2) {
            stats = new ArrayList<>();
            for (int i = 2; i < statCount; i++) {
                stats.add(navigateData.gamePicExStat.get(i));
            }
            reportExposure(rowTwo, stats);
        }
    }

    private LinearLayout createRow(Context context, boolean isFirst) {
        LinearLayout rowView = new LinearLayout(context);
        rowView.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams lpParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Width 0 with weight 1 splits the row evenly. The right cell mirrors these margins, so
        // the gap between cells is two small margins. Only the first row gets a top margin, so the
        // rows are separated by one bottom margin.
        lpParam.setMargins(paddingLarge, isFirst ? paddingLarge : 0, paddingSmall, paddingLarge);
        BannerItemView col = new BannerItemView(context);
        col.setLayoutParams(lpParam);
        adItems.add(col);
        rowView.addView(col);

        lpParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        lpParam.setMargins(paddingSmall, isFirst ? paddingLarge : 0, paddingLarge, paddingLarge);
        col = new BannerItemView(context);
        col.setLayoutParams(lpParam);
        adItems.add(col);
        rowView.addView(col);
        rowView.setId(ViewIdGenerator.generateViewId());
        return rowView;
    }

    @Override
    protected final View.OnClickListener createClickListener() {
        return new AdMoreClickListener(this);
    }
}
