/*
 * Reacts to the outcome of a post check for the edit screen: success, error and cancel all end in
 * ForumEditFragment.submitOrVerify on the owner's fragment, and only success first stores the
 * returned result there.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;

/**
 * 检查帖子回调类
 */
final class CheckPostCallback implements CheckPostRequestManager.Callback {
    final ForumEditSubmitListener owner;

    CheckPostCallback(ForumEditSubmitListener listener) {
        owner = listener;
    }

    /** 成功之后 */
    @Override
    public final void onSuccess(CheckPostResult checkPostResult) {
        // The result is stored before the call so submitOrVerify can read it; on error or cancel
        // the field keeps its earlier value.
        owner.fragment.checkPostResult = checkPostResult;
        ForumEditFragment.submitOrVerify(owner.fragment);
    }

    /** 失败之后 */
    @Override
    public final void onError() {
        ForumEditFragment.submitOrVerify(owner.fragment);
    }

    /** 取消之后 */
    @Override
    public final void onCancel() {
        ForumEditFragment.submitOrVerify(owner.fragment);
    }
}
