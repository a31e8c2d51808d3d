/*
 * Click handler that opens StarSearchBindFragment for a result and records a "btn_search" stat
 * event. The result goes to a SearchBindResultListener built around the fragment's BindStarHelper.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;
import cn.brivovia.guild.biz.management.bindstar.StarSearchBindFragment;
import cn.brivovia.guild.biz.management.bindstar.presenter.SearchBindResultListener;

public final class SearchBindClickListener implements View.OnClickListener {

    final BindStarFragment fragment;


    public SearchBindClickListener(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BindStarHelper controller = BindStarFragment.getController(this.fragment);
        Bundle bundle = new Bundle();
        // The search page receives the controller's bound flag under has_bind_star, telling it
        // whether a star is already bound.
        bundle.putBoolean("has_bind_star", controller.bound);
        FrameworkFacade.getInstance().getEnvironment().startFragmentForResult(StarSearchBindFragment.class.getName(), bundle, new SearchBindResultListener(controller), false, false);
        StatManager.getInstance().recordEvent("btn_search", "ghgl_bdmx");
    }
}
