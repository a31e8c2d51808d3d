/*
 * Opens a game's detail page from a list row and reports the click. It reads the row's game and
 * exposure stat from the owner's gameListData at the captured index. When the owner has an
 * environment, it starts GameDetailNativePage with a stat bundle. The ad click and business log
 * are sent in every case where the row has data.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class IndexGameListItemClickListener implements View.OnClickListener {
    final IndexGameListHolder owner;
    final int position;

    IndexGameListItemClickListener(IndexGameListHolder detail, int i) {
        this.owner = detail;
        position = i;
    }

    @Override
    public final void onClick(View v) {
        // The list data may not have arrived yet; such clicks are ignored.
        if (owner.gameListData == null) {
            return;
        }
        // position is the 0-based index in the whole list, not within its row.
        DownLoadItemDataWrapper dataWrapper = owner.gameListData.dataWrapperList.get(position);
        if (dataWrapper == null) {
            return;
        }
        Stat stat = null;
        // A missing stat still opens the detail page; ad fields are sent as empty strings.
        if (owner.gameListData.exposureStats.size() > position) {
            stat = owner.gameListData.exposureStats.get(position).stat;
        }
        // Without an environment no page opens, but both stat reports below still run.
        if (owner.environment != null) {
            String adp = "";
            String adm = "";
            if (stat != null) {
                adp = stat.adp;
                adm = stat.adm;
            }
            // Only the game id, the two fixed keys and adp/adm are set; every other field of the
            // bundle is null.
            Bundle bundle = StatBundles.createFullStatBundle(dataWrapper.getGameId(), null, null, "djpd_mrbw", null, null, "djpd_all", adp, adm, null);
            owner.environment.startFragment(GameDetailNativePage.class.getName(), bundle);
        }
        // stat may be null here when the exposure list is shorter than the game list.
        StatReporter.reportStatWithAction(stat, "ad_click");
        // Reported position is the index plus 2; MoreGamesClickListener reports "1".
        StatReporter.reportBusinessLog("consolegame", "mrbw", dataWrapper.getGameId() + "", null, String.valueOf(position + 2));
    }
}
