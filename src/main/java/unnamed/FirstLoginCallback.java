package unnamed;

import org.json.JSONObject;

final class FirstLoginCallback extends JsonCallbackAdapter {
    final PageConfigMenuPopup presenter;

    FirstLoginCallback(PageConfigMenuPopup moreMenuPopup2, LoginInfo loginInfo) {
        super(loginInfo);
        this.presenter = moreMenuPopup2;
    }

    @Override
    public void onResult(boolean z, JSONObject jSONObject) {
        if (z) {
            this.presenter.toggleFeedFavorite();
        }
    }
}
