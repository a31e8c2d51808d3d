package unnamed;

import org.json.JSONObject;

final class SecondLoginCallback extends JsonCallbackAdapter {
    final PageConfigMenuPopup presenter;

    SecondLoginCallback(PageConfigMenuPopup moreMenuPopup2, LoginInfo loginInfo) {
        super(loginInfo);
        this.presenter = moreMenuPopup2;
    }

    @Override
    public void onResult(boolean z, JSONObject jSONObject) {
        if (z) {
            this.presenter.toggleFavorite();
        }
    }
}
