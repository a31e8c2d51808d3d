/*
 * Row object for the account history, convertible to ContentValues for writing, with identity
 * decided by the account alone.
 */
package unnamed;

import android.content.ContentValues;

/**
 * One row of account_history: a mobile account and the ticket it logs in with.
 */
public final class AccountTicket {
    public String account;
    public String ticket;
    public int category;
    public long lastLoginTime;
    public String status = "A";
    /** game_id of the joined ucid_game row. */
    public int type;
    /** game_name of the joined ucid_game row. */
    public String remark = "";

    /**
     * Only the five stored columns are written; type and remark are left out.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("ticket", ticket);
        values.put("category", category);
        values.put("last_login_time", lastLoginTime);
        values.put("status", status);
        return values;
    }

    @Override
    public final boolean equals(Object o) {
        // Two tickets with the same account are equal whatever their ticket or time, so a set
        // keeps one per account; a ticket with a null account equals nothing.
        return o instanceof AccountTicket && account != null && account.equals(((AccountTicket) o).account);
    }

    @Override
    public final int hashCode() {
        return account == null ? 0 : account.hashCode();
    }
}
