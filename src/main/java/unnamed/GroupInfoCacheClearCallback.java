/*
 * Model callback that, given a group's info, broadcasts a cache-clear message for one member of
 * that group.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.group.fragment.GroupMemberInfoFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

public final class GroupInfoCacheClearCallback implements ModelCallback {
    final GroupMemberInfoFragment fragment;
    final long ucid;

    public GroupInfoCacheClearCallback(final GroupMemberInfoFragment f, final long u) {
        super();
        this.fragment = f;
        this.ucid = u;
    }

    /**
     * Success is ignored; only onError acts.
     */
    @Override
    public final void onSuccess(final Object o) {
    }

    @Override
    public final void onError(final Object o) {
        // The argument is cast to BaseGroupInfo, so any other type throws ClassCastException, and
        // a null does nothing. The message carries the stored ucid with the group's type and id.
        final BaseGroupInfo baseGroupInfo = (BaseGroupInfo)o;
        if (baseGroupInfo != null) {
            final Bundle bundle = new Bundle();
            bundle.putLong("ucid", this.ucid);
            bundle.putInt("group_type", baseGroupInfo.groupType);
            bundle.putLong("group_id", baseGroupInfo.groupId);
            FrameworkFacade.getInstance().getEnvironment().sendMessage("im_group_member_info_cache_clear", bundle);
        }
    }
}
