/*
 * When a MessageDialog action fires, sends a dismiss request if the fragment's group info marks
 * the user as owner; otherwise it sends a quit request.
 */
package unnamed;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;

public final class QuitGroupOwnerCheckListener implements MessageDialog.ActionCallback {
    final QuitGroupFragment fragment;

    public QuitGroupOwnerCheckListener(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        if (QuitGroupFragment.getGroupInfo(fragment).isOwner()) {
            QuitGroupFragment.sendDismissRequest(fragment);
        } else {
            QuitGroupFragment.sendQuitRequest(fragment);
        }
    }
}
