/*
 * Home-page holder that shows one full-width image per ad in the AdTextPic data. createViews adds
 * one NGImageView per ad to contentContainer, and bindData then fills the child at the same index.
 * It wires that image's click to open the ad URL with stat parameters and to report the click, and
 * it gathers an ad_show exposure stat per ad for trackExposure. createViews must run before
 * bindData, over the same ad list.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.ExposureStat;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 首页活动区域：每条活动广告一张图片
 */
public final class BannerHolder extends BaseIndexHolder {

    public BannerHolder(View view) {
        super(view);
    }

    @Override
    public final void createViews() {
        AdTextPic adTextPic = (AdTextPic) data.data;
        // All images share this one LayoutParams object: full width, with height following the
        // image because adjustViewBounds is on.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < adTextPic.adms.size(); i++) {
            NGImageView imageView = new NGImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(param);
            contentContainer.addView(imageView);
        }
    }

    @Override
    public final void bindData() {
        AdTextPic adTextPic = (AdTextPic) data.data;
        ArrayList<ExposureStat> stats = new ArrayList<>();
        for (int i = 0; i < adTextPic.adms.size(); i++) {
            final Adm adm = adTextPic.adms.get(i);
            // A null ad is skipped, so its image stays unbound and it adds no exposure stat, but
            // the indices of later ads still match their children.
            if (adm == null) {
                continue;
            }
            final int position = i;
            NGImageView imageView = (NGImageView) contentContainer.getChildAt(i);
            imageView.setImageUrlWithOptions(adm.imageUrl, null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An ad with no URL ignores clicks and reports nothing.
                    if (!TextUtils.isEmpty(adm.url)) {
                        AppUtils.switchToPage((String) null, (JSONObject) null,
                                StatReporter.buildStatUrl(adm.url, "sy", "hd", adm.adpId, adm.admId));
                        StatReporter.reportStat(Stat.create(adm, "ad_click", "sy"));
                        // The logged position is 1-based: the third ad logs "3".
                        StatReporter.reportBusinessLog("index", "hd", null, null, String.valueOf(position + 1));
                    }
                }
            });
            stats.add(ExposureStat.create(Stat.create(adm, "ad_show", "sy")));
        }
        trackExposure(contentContainer, stats);
    }
}
