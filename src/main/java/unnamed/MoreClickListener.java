/*
 * Handles a title click for game-list sections, branching on the owner's tab type. Tab type 2
 * opens CategoryRankFragment with the type code as "rankTag" and gameType 0, then records the same
 * "btn_getmore" event and slot "1" log as onGetMoreClick. Tab type 3 switches tabs through
 * onGetMoreClick: tab index 1 for "kf" and 0 for "kc". Any other tab type or code does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

final class MoreClickListener implements View.OnClickListener {

    final AbstractGameListHolder owner;

    MoreClickListener(AbstractGameListHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 分类排行榜点击;
        if (owner.tabType == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("rankTag", owner.typeCode);
            bundle.putInt("gameType", 0);
            // The environment is taken from the framework facade at click time.
            FrameworkFacade.getInstance().getEnvironment().startFragment(CategoryRankFragment.class.getName(), bundle);

            // 更多业务统计监控;
            StatManager.getInstance().recordEvent("btn_getmore", owner.statPrefix);
            StatReporter.reportBusinessLog("index", owner.typeCode, null, null, "1");

        }
        // 获取更多；
        else if (owner.tabType == 3) {
            if ("kf".equals(owner.typeCode)) {
                owner.onGetMoreClick(1);
            }
            else if ("kc".equals(owner.typeCode)) {
                owner.onGetMoreClick(0);
            }
        }
    }
}
