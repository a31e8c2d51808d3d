/*
 * Reacts to the bind and unbind actions of a star row in the list. A bind click sends a
 * "guild_star_checkBind" message with type 1, hands the answer to a BindCheckResultListener with
 * the row's nickname and ucid, then records a stat event. An unbind click only opens the star's
 * home page through BindStarHelper.openStarHome.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.presenter.BindCheckResultListener;

public final class BindStarItemListener implements BindStarAdapter.BindStarActionListener {

    final BindStarFragment fragment;


    public BindStarItemListener(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindClick(BindStarInfo starInfo) {
        BindStarHelper controller = BindStarFragment.getController(this.fragment);
        FragmentActivity context = this.fragment.getActivity();
        long starUcid = starInfo.ucid;
        String starNickname = starInfo.userName;
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("guild_star_checkBind", bundle, new BindCheckResultListener(controller, context, starNickname, starUcid));
        StatManager.getInstance().recordEvent("btn_bindstar", "ghgl_bdmx-lb");
    }

    @Override
    public void onUnbindClick(BindStarInfo starInfo) {
        BindStarFragment.getController(this.fragment);
        // Unlike the bind path, no check message and no stat event come from this action.
        BindStarHelper.openStarHome(starInfo.ucid);
    }
}
