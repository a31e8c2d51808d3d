/*
 * Opens the category ranking fragment with fixed category and rank tags, game type 1 and the
 * owner's JSON params as a string, then records a category button event.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

final class CategoryRankClickListener implements View.OnClickListener {
    final SingleGameNavigateHolder owner;
    final JSONObject params;

    CategoryRankClickListener(SingleGameNavigateHolder detail, JSONObject jSONObject) {
        owner = detail;
        params = jSONObject;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("cateTag", "djfl");
        bundle.putString("rankTag", "yb");
        bundle.putInt("gameType", 1);
        // params carries the showToolBarOption flag set in SingleGameNavigateHolder.
        bundle.putString("h5Params", params.toString());
        // The fragment is named by its class name and receives this Bundle through the framework
        // environment.
        FrameworkFacade.getInstance().getEnvironment().startFragment(CategoryRankFragment.class.getName(), bundle);
        StatManager.getInstance().recordEvent("btn_category", "djpd_all");
    }
}
