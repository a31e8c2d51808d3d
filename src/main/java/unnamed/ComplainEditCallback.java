/*
 * Dialog action that makes the complaint editor discard its changes and go back when the
 * MessageDialog action fires.
 */
package unnamed;

import cn.brivovia.im.biz.complain.ComplainEditFragment;

public final class ComplainEditCallback implements MessageDialog.ActionCallback {
    final ComplainEditFragment fragment;
    public ComplainEditCallback(ComplainEditFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAction() {
        this.fragment.discardAndGoBack();
    }
}
