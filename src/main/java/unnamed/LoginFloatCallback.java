/*
 * Login callback for the game group view's login float: it passes the LoginInfo to its base class
 * and ignores the login result.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Login Callback
 * 
 */

final class LoginFloatCallback extends JsonCallbackAdapter {
    final GameGroupRecommendView owner;
    
    LoginFloatCallback(GameGroupRecommendView view, LoginInfo loginInfo) {
        super(loginInfo);
        owner = view;
    }

    @Override
    public void onResult(boolean success, JSONObject result) {
    }
}
