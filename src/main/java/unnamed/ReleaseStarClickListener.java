/*
 * Opens the home page of the star stored as a BindStarInfo tag on the header's bindStarView,
 * through BindStarHelper.openStarHome. When the tag is missing or of another type, the click does
 * nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.bindstar.BindStarFragment;
import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;

public final class ReleaseStarClickListener implements View.OnClickListener {

    final BindStarFragment fragment;


    public ReleaseStarClickListener(BindStarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = BindStarFragment.getHeaderView(this.fragment).bindStarView.getTag();
        if(tag != null && tag instanceof BindStarInfo) {
            BindStarFragment.getController(this.fragment);
            BindStarHelper.openStarHome(((BindStarInfo)tag).ucid);
        }
    }
}
