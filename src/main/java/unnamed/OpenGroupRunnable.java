/*
 * Records a "pg_grp" event with the stored tag, then opens the group screen on top of the IM home
 * screen.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.fragment.MainGroupFragment;
import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

public final class OpenGroupRunnable implements Runnable {
    final ChatController controller;
    final String tag;
    public OpenGroupRunnable(ChatController controller, String tag) {
        this.controller = controller;
        this.tag = tag;
    }
    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putInt("jump_destination", 1);
        // Two fragments start together, IMHomeFragment first and then MainGroupFragment, and both
        // get the same Bundle with jump_destination set to 1.
        String[] strArr = new String[2];
        strArr[0] = IMHomeFragment.class.getName();
        strArr[1] = MainGroupFragment.class.getName();
        StatManager.getInstance().recordEvent("pg_grp", this.tag);
        FrameworkFacade.getInstance().getEnvironment().startFragments(strArr, new Bundle[]{bundle, bundle});
    }
}
