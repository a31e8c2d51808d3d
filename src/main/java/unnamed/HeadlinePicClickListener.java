/*
 * Handles a click on the headline picture. It opens the ad URL with "sy"/"tt" stat parameters,
 * reports an ad-click stat built from the ad, and logs the business event in slot "1" (0 + 1), the
 * picture's position ahead of the text rows. The game id is included only when it is positive;
 * otherwise null is sent.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

import org.json.JSONObject;

final class HeadlinePicClickListener implements View.OnClickListener {

    final HeadlineHolder owner;
    final Adm adm;

    HeadlinePicClickListener(HeadlineHolder owner, Adm adm) {
        this.owner = owner;
        this.adm = adm;
    }

    @Override
    public void onClick(View v) {
        AppUtils.switchToPage((String) null, (JSONObject) null,
                StatReporter.buildStatUrl(adm.url, "sy", "tt", adm.adpId, adm.admId));

        // 广告点击统计
        Stat stat = Stat.create(adm, "ad_click", "sy");
        StatReporter.reportStat(stat);
        // 业务统计;
        StatReporter.reportBusinessLog("index", "tt", adm.gameId > 0 ? String.valueOf(adm.gameId) : null, null, String.valueOf(0 + 1));
    }

}
