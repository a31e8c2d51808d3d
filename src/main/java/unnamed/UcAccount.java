/*
 * Plain record of a saved account with its password fields, game and last login time; equality
 * uses account name alone.
 */
package unnamed;

public final class UcAccount {
    public String storedPassword;
    public String account;
    public String decryptedPassword;
    public boolean isRandomPassword;
    public String plainPassword;
    public long lastLoginTime;
    public int gameId = 0;
    public String gameName = "";

    public String status = "A";

    @Override
    public final boolean equals(final Object o) {
        boolean b = false;
        // The receiver's account must be set, or this comparison throws.
        if (o instanceof UcAccount) {
            b = this.account.equals(((UcAccount) o).account);
        }
        return b;
    }
}
