/*
 * Plain record of one stored account, turned into ContentValues for a database row and compared by
 * account name alone.
 */
package unnamed;

import android.content.ContentValues;

public final class AccountItem {
    public int type = 0;
    public String remark = "";
    public int category = 0;
    public String account;
    public String ticket;
    public long lastLoginTime;
    public String status = "A";

    /**
     * Only account, category, ticket, last_login_time and status go into the row; type and remark
     * are never written.
     */
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("account", this.account);
        contentValues.put("category", this.category);
        contentValues.put("ticket", this.ticket);
        contentValues.put("last_login_time", this.lastLoginTime);
        contentValues.put("status", this.status);
        return contentValues;
    }

    @Override
    public final boolean equals(final Object o) {
        boolean b = false;
        // Equality is keyed on account alone, so items with different tickets still match; the
        // receiver's account must be set before comparing.
        if (o instanceof AccountItem) {
            b = this.account.equals(((AccountItem) o).account);
        }
        return b;
    }
}
