/*
 * Turns a successful JSON result into a share task for the page. If the page is still resumed, the
 * share parameters parsed from the stored data, the key and a new ShareCallback build a task that
 * is stored on the page; otherwise nothing changes.
 */
package unnamed;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

import org.json.JSONObject;

public final class PageLoadCallback extends JsonCallbackAdapter {
    final JSONObject data;
    final String key;
    final GameDetailNativePage page;

    public PageLoadCallback(GameDetailNativePage page, LoginInfo accountInfo, JSONObject data, String key) {
        super(accountInfo);
        this.page = page;
        this.data = data;
        this.key = key;
    }

    @Override
    public final void onResult(boolean success, JSONObject result) {
        if (page.isResumed() && success)
            GameDetailNativePage.setShareTask(page, ShareUtils.createShareTaskWithListener(page.getActivity(), ShareUtils.parseShareParameter(data), key, page.new ShareCallback()));
    }
}
