/*
 * Plain holder with public fields and no logic; the strings stay null and the flag false until
 * set.
 */
package unnamed;

/**
 * The register form as typed; RegisterController turns it into RegisterData with the password
 * encrypted.
 */
public final class RegisterParams {
    public String password;
    public String mobile;
    public String email;
    public String name;
    public String nickName;
    public String captcha;
    public boolean isFirstLaunch;
}
