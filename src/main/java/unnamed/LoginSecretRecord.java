/*
 * Plain holder pairing an account with its token, password and expiry time.
 */
package unnamed;

public final class LoginSecretRecord {
    public String token;
    public String password;
    public String account;
    public long expireTime;
}
