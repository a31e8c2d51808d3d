/*
 * Handles a tap on one of the ad picture cells. It looks up the ad at the captured position, and
 * if that ad has a URL it opens the album detail page with the ad's p1 as id and records click
 * statistics.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.AdTextPic;

import org.json.JSONObject;

final class AdPicClickListener implements View.OnClickListener {

    final AdPicsHolder owner;
    final AdTextPic pic;
    final int position;
    final Stat stat;

    AdPicClickListener(AdPicsHolder adPicsHolder, AdTextPic gamePics, int i,Stat stat2) {
        this.owner = adPicsHolder;
        this.pic = gamePics;
        position = i;
        stat =stat2;
    }

    @Override
    public final void onClick(View v) {
        // The list is read at click time, so position must still be in range of pic.adms.
        final Adm adm = pic.adms.get(position);
        if (!TextUtils.isEmpty(adm.url)) {
            JSONObject params = new JSONObject();
            ToastUtil.put(params, "id", adm.p1);
            AppUtils.switchToTabWithParams("common", -1, "/album/detail.html", params);
            if (stat != null) {
                StatReporter.reportStatWithAction(stat, "ad_click");
            }
            // The label is position + 2 because AdMoreClickListener reports "1"; the third picture
            // (position 2) reports "4".
            StatReporter.reportBusinessLog("consolegame", "hbhj", null, null, String.valueOf(position + 2));
            StatManager.getInstance().recordEvent("detail_topic", "djpd_hbhj", adm.p1 + "");
        }
    }
}
