/*
 * Opens the user's threads screen, MyThreadsFragment, from the star home page with empty arguments
 * when the wrapper fires its action callback.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;
import cn.brivovia.sns.user.star.StarHomeFragmentEx;

public final class StarHomeMyThreadsOpener implements BaseFragmentWrapper.ActionCallback {
    final StarHomeFragmentEx fragment;

    public StarHomeMyThreadsOpener(StarHomeFragmentEx starHomeFragmentEx) {
        this.fragment = starHomeFragmentEx;
    }

    @Override // cn.brivovia.framework.adapter.BaseFragmentWrapper.ActionCallback
    public final void onAction() {
        this.fragment.startFragment(MyThreadsFragment.class, new Bundle());
    }
}
