package unnamed;

import org.json.JSONObject;

final class SecondLoginCallback extends JsonCallbackAdapter {
    final PageConfigMenuPopup presenter;

    SecondLoginCallback(PageConfigMenuPopup menuPopup, LoginInfo loginInfo) {
        super(loginInfo);
        this.presenter = menuPopup;
    }

    @Override
    public void onResult(boolean z, JSONObject jSONObject) {
        if (z) {
            this.presenter.toggleFavorite();
        }
    }
}
