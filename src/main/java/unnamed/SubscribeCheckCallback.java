/*
 * Account-bound view callback that runs on success while the page is resumed. It builds a share
 * task from the stored share params and source, with a new page ShareCallback as listener, and
 * stores the task on the page.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import org.json.JSONObject;

public final class SubscribeCheckCallback extends ViewCallbackBase {
    final GameDetailNativePage page;
    final JSONObject params;
    final String source;

    public SubscribeCheckCallback(GameDetailNativePage page, LoginInfo account, JSONObject params, String source) {
        super(account);
        this.page = page;
        this.params = params;
        this.source = source;
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject result) {
        if (this.page.isResumed() && success) {
            // A null result still creates the task. A non-null result creates it only when its
            // code is 1, and a missing code reads as -1.
            if (result != null) {
                int code = ToastUtil.getInt(result, "code", -1);
                if (code == 1) {
                    GameDetailNativePage.setShareTask(this.page, ShareUtils.createShareTaskWithListener(this.page.getActivity(), ShareUtils.parseShareParameter(this.params), this.source, this.page.new ShareCallback()));
                }
            } else {
                GameDetailNativePage.setShareTask(this.page, ShareUtils.createShareTaskWithListener(this.page.getActivity(), ShareUtils.parseShareParameter(this.params), this.source, this.page.new ShareCallback()));
            }

        }
    }
}
