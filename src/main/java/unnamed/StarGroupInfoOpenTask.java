/*
 * Opens the simple group info screen for one group from the star's group list, attaching
 * statistics info that records where the visit came from.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.sns.user.star.StarGroupListFragment;

public final class StarGroupInfoOpenTask implements Runnable {
    /**
     * Held as an int but written to the bundle with putLong, so readers must fetch it as a long.
     */
    final int groupId;

    final StarGroupListFragment fragment;

    public StarGroupInfoOpenTask(StarGroupListFragment starGroupListFragment, int i) {
        this.fragment = starGroupListFragment;
        this.groupId = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", this.groupId);
        // Fixed type 1 and guild id 0 are sent for every group opened from this list.
        bundle.putInt("type", 1);
        bundle.putLong("guildId", 0L);
        // The stat info travels as a Parcelable under "stat_info", so the opened fragment can
        // report this page as the source.
        StatInfo statInfo = new StatInfo();
        statInfo.action = "pg_imgrpidx";
        statInfo.a1 = "mxbd_mxpage_group";
        bundle.putParcelable("stat_info", statInfo);
        this.fragment.startFragment(GroupInfoSimpleFragment.class, bundle);
    }
}
