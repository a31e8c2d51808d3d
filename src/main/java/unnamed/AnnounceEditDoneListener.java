/*
 * Dialog action callback that, when its action runs, pops the GroupEditAnnounceFragment it holds,
 * but only if that fragment is in the foreground.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.GroupEditAnnounceFragment;

public final class AnnounceEditDoneListener implements MessageDialog.ActionCallback {
    final GroupEditAnnounceFragment fragment;

    public AnnounceEditDoneListener(GroupEditAnnounceFragment groupEditAnnounceFragment) {
        this.fragment = groupEditAnnounceFragment;
    }

    @Override
    public final void onAction() {
        this.fragment.popIfForeground();
    }
}
