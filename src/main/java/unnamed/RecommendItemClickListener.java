/*
 * Opens the game detail page for a tapped editor-recommend item and reports its click. Only the
 * position is stored, so the wrapper and stat are read from the holder's recommendData at click
 * time.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class RecommendItemClickListener implements View.OnClickListener {

    final EditorRecommendHolder holder;
    final int position;

    RecommendItemClickListener(EditorRecommendHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.recommendData == null) {
            return;
        }

        // get throws if the list has shrunk below this position; a null wrapper ends the click
        // without any statistics.
        DownLoadItemDataWrapper wrapper = holder.recommendData.dataWrapperList.get(position);
        if (wrapper == null) {
            return;
        }
        // 从 ExposureStat 对象获取 Stat 对象
        Stat stat = null;
        // The stat is optional: it stays null when the exposure list is shorter than the item
        // list, and adp and adm then become empty strings.
        if (holder.recommendData.exposureStats.size() > position) {
            stat = holder.recommendData.exposureStats.get(position).stat;
        }
        // The detail page opens only when the holder captured an environment; the stats below are
        // reported either way.
        if (holder.environment != null) {
            String adp = (stat != null) ? stat.adp : "";
            String adm = (stat != null) ? stat.adm : "";
            Bundle bundle = StatBundles.createFullStatBundle(wrapper.getGameId(), null, null, "sy_rmyx", null, null, "sy", adp, adm, null);
            holder.environment.startFragment(GameDetailNativePage.class.getName(), bundle);
        }
        StatReporter.reportStatWithAction(stat, "ad_click");
        // Slot position + 3 matches RecommendDownloadClickListener; for example, the first item
        // logs "3".
        StatReporter.reportBusinessLog("index", "rmyx", wrapper.getGameId() + "", null, String.valueOf(position + 3));
    }
}
