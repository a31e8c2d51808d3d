/*
 * Starts an unbind check for the star shown in the bind-star header when that view is clicked. The
 * star comes from the BindStarInfo stored as the tag of the header's bindStarView. The framework's
 * answer to the "guild_star_checkBind" message goes to an UnbindCheckResultListener, which gets
 * the fragment's controller, activity, star nickname and ucid.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;
import cn.brivovia.guild.biz.management.bindstar.presenter.UnbindCheckResultListener;

public final class BindStarCheckBindClickListener implements View.OnClickListener {

    final BindStarFragment fragment;


    public BindStarCheckBindClickListener(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = BindStarFragment.getHeaderView(this.fragment).bindStarView.getTag();
        // With no BindStarInfo tag, for example when no star is shown, the click does nothing and
        // no stat event is recorded.
        if(tag != null && tag instanceof BindStarInfo) {
            BindStarHelper controller = BindStarFragment.getController(this.fragment);
            FragmentActivity context = this.fragment.getActivity();
            long starUcid = ((BindStarInfo) tag).ucid;
            String starNickname = ((BindStarInfo) tag).userName;
            StatManager.getInstance().recordEvent("btn_releasestar", "ghgl_bdmx");
            Bundle bundle = new Bundle();
            // Type 2 marks this check as the unbind path; BindStarItemListener sends type 1 for
            // binding.
            bundle.putInt("type", 2);
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("guild_star_checkBind", bundle, new UnbindCheckResultListener(controller, context, starNickname, starUcid));
        }
    }
}
