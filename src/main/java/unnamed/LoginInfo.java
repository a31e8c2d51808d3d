/*
 * Holds display and statistics data for a login entry. The login type is fixed when the object is
 * constructed, and the prefix and suffix start as empty strings.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.StatInfo;

import jiuyou.gx.R;

public final class LoginInfo {
    public String avatarUrl;
    public String displayName;
    public String prefix;
    public StatInfo statInfo;
    public String suffix;
    public String summary;
    private int type;
    public String title;

    public LoginInfo(int loginType) {
        this.prefix = "";
        this.suffix = "";
        this.type = loginType;
    }

    public final String getDisplayName() {
        // A null or empty displayName falls back to the application's localized login string.
        return TextUtils.isEmpty(this.displayName) ? BrivoViaClientApplication.getInstance().getString(R.string.login) : this.displayName;
    }

    public final String getStatAction() {
        // Yields an empty string instead of null when no StatInfo is attached.
        return this.statInfo != null ? this.statInfo.a1 : "";
    }
}
