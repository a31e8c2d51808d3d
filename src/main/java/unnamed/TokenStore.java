/*
 * Writes the token's uid, access token and expiry time into the private "weibo_share_token"
 * preferences; apply() commits asynchronously, so save returns before the data reaches disk.
 */
package unnamed;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo share authorization in the app's preferences. */
public final class TokenStore {
    public static void save(Context context, Oauth2AccessToken token) {
        context.getSharedPreferences("weibo_share_token", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime())
                .apply();
    }
}
