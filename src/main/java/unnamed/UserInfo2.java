package unnamed;

import java.io.Serializable;

public final class UserInfo2 implements Serializable {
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

    public UserInfo2() {
        isVerified = false;
        attemptCount = 0;
        loginSource = 1;
    }
}
