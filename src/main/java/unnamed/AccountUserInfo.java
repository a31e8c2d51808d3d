/*
 * Serializable user record with a fixed serialVersionUID, so serialized forms keep matching this
 * class across builds while its fields stay compatible.
 */
package unnamed;

import java.io.Serializable;

public final class AccountUserInfo implements Serializable {
    private static final long serialVersionUID = 9057136975457918997L;
    public String phone;
    public String userId;
    public int loginType;
    public boolean needsCaptcha;
    public boolean isBound;
    public String token;
    public String email;
    public String avatarUrl;
    public String nickname;
    public int errorCode;
    public boolean isVerified;
    public int attemptCount;
    public int loginSource;

    public AccountUserInfo() {
        isVerified = false;
        attemptCount = 0;
        // loginSource starts at 1; the other fields keep Java defaults.
        loginSource = 1;
    }
}
