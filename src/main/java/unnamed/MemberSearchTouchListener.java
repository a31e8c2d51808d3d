/*
 * Records a search-tap statistic when a touch on the search box ends, but only for the manager
 * variant.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

public final class MemberSearchTouchListener implements View.OnTouchListener {
    final MemberManagementFragment fragment;

    public MemberSearchTouchListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && MemberManagementFragment.isManagerFragment(fragment)) {
            StatManager.getInstance().recordEventFull("btn_search", "gh_cygl", null, null);
        }
        // Returns false so the view still handles the touch itself.
        return false;
    }
}
