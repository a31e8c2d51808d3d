/*
 * Login-result callback that toggles the feed favourite state on the popup after a successful
 * result and ignores failures.
 */
package unnamed;

import org.json.JSONObject;

final class FirstLoginCallback extends JsonCallbackAdapter {
    final PageConfigMenuPopup presenter;

    FirstLoginCallback(PageConfigMenuPopup menuPopup, LoginInfo loginInfo) {
        super(loginInfo);
        this.presenter = menuPopup;
    }

    @Override
    public void onResult(boolean z, JSONObject jSONObject) {
        if (z) {
            this.presenter.toggleFeedFavorite();
        }
    }
}
