/*
 * Builds the arguments for CategoryRankFragment from the clicked category: its mark as cateTag, a
 * fixed rankTag "yb" and gameType 1, and an empty JSON object as h5Params. It records a click stat
 * before starting the fragment through the framework environment.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.category.model.CategoryInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

/**
 * Opens the rank page for one category, using its mark as the tag.
 */
final class CategoryGridItemClickListener implements View.OnClickListener {
    final CategoryGridHolder owner;
    final CategoryInfo info;

    CategoryGridItemClickListener(CategoryGridHolder detail, CategoryInfo categoryInfo) {
        owner = detail;
        info = categoryInfo;
    }

    @Override
    public final void onClick(View v) {
        // An empty JSON object, so h5Params is "{}", unlike the nav button, which sends
        // showToolBarOption.
        JSONObject params = new JSONObject();
        Bundle bundle = new Bundle();
        // The mark goes into both the arguments and the stat label, so a null mark yields the
        // label "djpd_fl_null".
        bundle.putString("cateTag", info.mark);
        bundle.putString("rankTag", "yb");
        bundle.putInt("gameType", 1);
        bundle.putString("h5Params", params.toString());
        // The event name includes the mark, for example "djpd_fl_" + mark.
        StatManager.getInstance().recordEvent("btn_categoryitem", "djpd_fl_" + info.mark);
        FrameworkFacade.getInstance().getEnvironment().startFragment(CategoryRankFragment.class.getName(), bundle);
    }
}
