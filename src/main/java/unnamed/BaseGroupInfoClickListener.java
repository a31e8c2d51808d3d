/*
 * Click listener that asks BaseGroupInfoFragment to refresh its group info; any view it is
 * attached to triggers the same refresh.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.BaseGroupInfoFragment;

public final class BaseGroupInfoClickListener implements View.OnClickListener {
    final BaseGroupInfoFragment fragment;

    public BaseGroupInfoClickListener(BaseGroupInfoFragment baseGroupInfoFragment) {
        this.fragment = baseGroupInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.refreshGroupInfo();
    }
}
