/*
 * Reads and writes the ucid_history table of account login records, whose columns include account,
 * p2, password, last_login_time, is_random_password and status. Writes build ContentValues through
 * toContentValues and go through the insert and update helpers of GameSdkDb. Deleting only sets
 * status to 'D'. Every read locks on the shared GameSdkDb.emptyBytes object and decodes p2 back
 * into the UcAccount password fields. The list query left-joins ucid_game and leaves out 'D' rows.
 * migratePassword fills p2 and password from each other for rows where one is blank.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import java.util.ArrayList;

public final class UcidHistoryDao extends GameSdkDb {
    private static String[] listColumns = new String[]{"account", "p2", "last_login_time", "is_random_password", "game_id", "game_name"};

    /**
     * Built once in the constructor; queryList replaces the {where} token with an extra clause or
     * with nothing.
     */
    private String selectSql;
    /**
     * Columns used by getLastLogin and getAll; unlike the list query they include password and no
     * game fields.
     */
    private static String[] fullColumns = new String[]{"account", "p2", "password", "last_login_time", "is_random_password", "status"};

    /**
     * Writes through the base insert helper with withStoredPassword true, so password and p2 are
     * copied as given; dbType is passed on and the result is the helper's.
     */
    public boolean updateRecord(final UcAccount ucRecord, int dbType) {
        return this.insert(toContentValues(ucRecord, true), "ucid_history", dbType);
    }

    /**
     * A null or empty account returns 0 without touching the database, because rows are matched on
     * account. The account passes through DbHelper.escapeSql before it is placed inside the
     * quotes.
     */
    public int updateRecordByAccount(final UcAccount ucRecord, int dbType) {
        int updatedRows = 0;
        if (ucRecord.account == null || ucRecord.account.length() == 0) {
            return updatedRows;
        }
        updatedRows = this.update(toContentValues(ucRecord, true), "account='" + DbHelper.escapeSql(ucRecord.account) + "'", "ucid_history", dbType);
        return updatedRows;
    }


    /**
     * Joins each history row to its ucid_game rows on account, so an account with two games comes
     * back as two rows. Rows are sorted by history login time, then game login time, both newest
     * first. The game-side last_login_time is aliased to ucgameidlastlogin so it does not clash
     * with the history column of the same name.
     */
    public UcidHistoryDao() {
        selectSql="select " + columnWithAlias("account") + "," + columnWithAlias("p2") + "," + columnWithAlias("last_login_time") + "," + columnWithAlias("is_random_password") + "," + columnWithAlias("status") + "," + UcidGameDao.column("game_id") + "," + UcidGameDao.column("game_name") +
                "," + UcidGameDao.aliasedColumn("last_login_time", "ucgameidlastlogin") +
                " from ucid_history left join ucid_game on " + UcidGameDao.qualifiedColumn("account") + " = " + qualifiedColumn("account") + " where " + qualifiedColumn("status") + " <> 'D' " +
                "{where}" + " order by " + qualifiedColumn("last_login_time") + " desc, " + UcidGameDao.qualifiedColumn("last_login_time") + " desc";

    }

    /**
     * Soft delete: the row stays, its status becomes 'D' and last_login_time is set to now. The
     * status filter in queryList then hides it, but getLastLogin, getAll and getRecordCount still
     * see it. A blank account returns 0.
     */
    public int markDeleted(final UcAccount ucRecord) {
        int updatedRows = 0;
        if (ucRecord.account == null || ucRecord.account.length() == 0) {
            return updatedRows;
        }
        final String whereClause = "account='" + DbHelper.escapeSql(ucRecord.account) + "'";
        final ContentValues contentValues = new ContentValues();
        contentValues.put("status", "D");
        contentValues.put("last_login_time", System.currentTimeMillis());
        updatedRows = this.update(contentValues, whereClause, "ucid_history");
        return updatedRows;
    }

    /**
     * With withStoredPassword true, storedPassword goes into password and plainPassword into p2
     * unchanged. With false the password column is never set: p2 gets plainPassword as it is, or
     * its XorCipher and ByteCodec encoding for random passwords, and the value "noPwd" leaves p2
     * out. A blank plainPassword writes an empty p2 whatever the flag. The account is set only
     * when not blank, and status is copied even when null.
     */
    public static ContentValues toContentValues(UcAccount ucRecord, boolean withStoredPassword) {
        boolean isRandom = true;
        String password;
        ContentValues contentValues = new ContentValues();
        if (StringUtil.isNotBlank(ucRecord.account)) {
            contentValues.put("account", ucRecord.account);
        }
        password = ucRecord.plainPassword;
        if (StringUtil.isNotBlank(password)) {
            if (withStoredPassword) {
                contentValues.put("password", ucRecord.storedPassword);
                contentValues.put("p2", password);
            } else if (!password.equals("noPwd")) {
                if (ucRecord.isRandomPassword) {
                    contentValues.put("p2", ByteCodec.encode(XorCipher.encode(password.getBytes())));
                } else {
                    contentValues.put("p2", password);
                }
            }
        } else {
            contentValues.put("p2", "");
        }
        // Zero or negative times are stored as 0.
        if (ucRecord.lastLoginTime > 0) {
            contentValues.put("last_login_time", ucRecord.lastLoginTime);
        } else {
            contentValues.put("last_login_time", 0);
        }
        if (!ucRecord.isRandomPassword) {
            isRandom = false;
        }
        // Stored as 1 or 0, matching the == 1 test used by the readers.
        contentValues.put("is_random_password", Integer.valueOf(isRandom ? 1 : 0));
        contentValues.put("status", ucRecord.status);
        return contentValues;
    }


    /**
     * Runs the list query with no extra clause and a blank argument, so it returns the newest
     * non-deleted row or the lastError placeholder, or null for an empty list. Like every
     * queryList call, it also clears AccountGlobals.lastError.
     */
    public final UcAccount getFirst() {
        ArrayList<UcAccount> accounts = queryList(null, "");
        return accounts.size() > 0 ? accounts.get(0) : null;
    }

    /**
     * Reads at most one row (limit "1") from ucid_history alone, without the status filter or the
     * game join, so rows marked 'D' can come back. Any Exception or StackOverflowError is logged
     * and whatever was built so far is returned, which can be null. The cursor is closed in every
     * case.
     */
    private UcAccount queryFirst(final String[] columns, final String selection, final String[] selectionArgs, final String orderBy) {
        synchronized (GameSdkDb.emptyBytes) {
            Cursor cursor = null;
            UcAccount ucAccount = null;
            try {
                final SQLiteDatabase db = this.getInternalDatabase();
                final SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
                sqLiteQueryBuilder.setTables("ucid_history");
                cursor = sqLiteQueryBuilder.query(db, columns, selection, selectionArgs, null, null, orderBy, "1");
                if (cursor != null && cursor.moveToNext()) {
                    ucAccount = new UcAccount();
                    ucAccount.account = cursor.getString(cursor.getColumnIndex("account"));
                    boolean isRandom;
                    if (cursor.getInt(cursor.getColumnIndex("is_random_password")) == 1) {
                        isRandom = true;
                    } else {
                        isRandom = false;
                    }
                    ucAccount.isRandomPassword = isRandom;
                    final String p2 = cursor.getString(cursor.getColumnIndex("p2"));
                    ucAccount.status = cursor.getString(cursor.getColumnIndex("status"));
                    // An encrypted p2 is decoded only for random passwords: the decoded text goes
                    // into decryptedPassword and its RSA-encrypted form into plainPassword.
                    // Encrypted text on a non-random account gives an empty plainPassword, and
                    // text that is not encrypted is used as it is.
                    if (StringUtil.isNotBlank(p2)) {
                        if (PayloadCodec.isEncryptedText(p2)) {
                            if (ucAccount.isRandomPassword) {
                                ucAccount.decryptedPassword = PayloadCodec.decodeToString(ByteCodec.decode(p2));
                                ucAccount.plainPassword = SecurityKeyHelper.encryptWithRsa(ucAccount.decryptedPassword);
                            } else {
                                ucAccount.plainPassword = "";
                            }
                        } else {
                            ucAccount.plainPassword = p2;
                        }
                    } else {
                        ucAccount.plainPassword = "";
                    }
                    ucAccount.lastLoginTime = cursor.getLong(cursor.getColumnIndex("last_login_time"));
                }
            } catch (Exception e) {
                Logger.logThrowable(e);
            } catch (StackOverflowError e) {
                Logger.logThrowable(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return ucAccount;
        }
    }


    /**
     * When pattern is given it is put into the {where} slot and must hold exactly one ?
     * placeholder, because arguments is always bound as the single argument. String.valueOf turns
     * a null arguments into the text "null". A null pattern runs the query with no arguments.
     */
    public final ArrayList<UcAccount> queryList(final String pattern, final String arguments) {
        Cursor cursor = null;
        final ArrayList<UcAccount> list = new ArrayList<UcAccount>();
        synchronized (GameSdkDb.emptyBytes) {
            try {
                final SQLiteDatabase db = this.getInternalDatabase();
                new SQLiteQueryBuilder().setTables("ucid_history");
                String rawQuery = this.selectSql;
                if (pattern != null) {
                    cursor = db.rawQuery(rawQuery.replace("{where}", pattern), new String[]{String.valueOf(arguments)});
                } else {
                    cursor = db.rawQuery(rawQuery.replace("{where}", ""), null);
                }
                boolean movedToTop = false;
                while (cursor.moveToNext()) {
                    UcAccount ucAccount = new UcAccount();
                    String account = ucAccount.account = cursor.getString(cursor.getColumnIndex("account"));
                    ucAccount.isRandomPassword = (cursor.getInt(cursor.getColumnIndex("is_random_password")) == 1);
                    String p2 = cursor.getString(cursor.getColumnIndex("p2"));
                    ucAccount.status = cursor.getString(cursor.getColumnIndex("status"));
                    if (StringUtil.isNotBlank(p2)) {
                        // Decoded the same way as in queryFirst.
                        if (PayloadCodec.isEncryptedText(p2)) {
                            if (ucAccount.isRandomPassword) {
                                ucAccount.decryptedPassword = PayloadCodec.decodeToString(ByteCodec.decode(p2));
                                ucAccount.plainPassword = SecurityKeyHelper.encryptWithRsa(ucAccount.decryptedPassword);
                            } else {
                                ucAccount.plainPassword = "";
                            }
                        } else {
                            ucAccount.plainPassword = p2;
                        }
                    } else {
                        ucAccount.plainPassword = "";
                    }
                    ucAccount.lastLoginTime = cursor.getLong(cursor.getColumnIndex("last_login_time"));
                    ucAccount.gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String gameName = cursor.getString(cursor.getColumnIndex("game_name"));
                    if (gameName == null) {
                        gameName = "";
                    }
                    ucAccount.gameName = gameName;
                    // Rows for which list.contains finds an equal UcAccount are dropped.
                    if (list.contains(ucAccount)) {
                        continue;
                    }
                    // the account held in AccountGlobals.lastError goes to the top of the list
                    if (AccountGlobals.lastError != null && AccountGlobals.lastError.length() > 0 && account.equals(AccountGlobals.lastError)) {
                        list.add(0, ucAccount);
                        // Records that the lastError account was found among the rows.
                        movedToTop = true;
                        continue;
                    }
                    list.add(ucAccount);
                }
                // For example, rows [A, B] with lastError "C" give [C, A, B], while lastError "B"
                // gives [B, A]. The placeholder carries only the account and the current time, and
                // it is added only when arguments is blank.
                if (StringUtil.isNotBlank(AccountGlobals.lastError) && !movedToTop && StringUtil.isBlank(arguments)) {
                    UcAccount ucAccount = new UcAccount();
                    ucAccount.account = AccountGlobals.lastError;
                    ucAccount.lastLoginTime = System.currentTimeMillis();
                    list.add(0, ucAccount);
                }
                // Cleared after every read that gets this far, so the placement happens once.
                AccountGlobals.lastError = "";
            } catch (Exception e) {
                // on failure the rows read so far are returned
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }


    /**
     * For example "ucid_history.p2 p2": the column is qualified for the join and aliased back to
     * its bare name so that getColumnIndex can find it.
     */
    private static String columnWithAlias(final String column) {
        return "ucid_history" + "." + column + " " + column;
    }

    /**
     * For example "ucid_history.status", used in the join condition, the filter and the ordering,
     * where the bare name would be ambiguous.
     */
    private static String qualifiedColumn(final String column) {
        return "ucid_history" + "." + column;
    }

    /**
     * Counts every row, including those marked 'D'; on an error it logs and returns 0.
     */
    public int getRecordCount() {
        Integer value = 0;
        Cursor cursor = null;
        final Object lock = GameSdkDb.emptyBytes;
        synchronized (lock) {
            try {
                SQLiteDatabase readDb = this.getInternalDatabase();
                String sql = "select count(*) from ucid_history";
                cursor = readDb.rawQuery(sql, null);
                if (cursor != null && cursor.moveToNext()) {
                    value = cursor.getInt(0);
                }
            } catch (Exception e) {
                LogUtil.error("UcidHistoryDao", "getUcidRecordCount", "获取ucid_history表记录条数出错" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return value;
        }
    }

    /**
     * Adds an equality test on account to the list query and returns the first match or null. With
     * an empty account and lastError set, the placeholder row for lastError is returned.
     */
    public UcAccount getByAccount(final String account) {
        final ArrayList<UcAccount> matches = this.queryList(" and " + qualifiedColumn("account") + "=?", account);
        return (matches.size() > 0) ? matches.get(0) : null;
    }

    /**
     * An empty or null account gives the newest row overall; otherwise it gives the newest row for
     * that account. Neither path leaves out 'D' rows.
     */
    public final UcAccount getLastLogin(String account) {
        if (!TextUtils.isEmpty(account)) {
            String[] selectionArgs = new String[]{account};
            return queryFirst(fullColumns, "account=?", selectionArgs, "last_login_time DESC");
        }
        return queryFirst(fullColumns, null, null, "last_login_time DESC");
    }

    /**
     * dbType 0 reads the internal database and any other value the SD one. Rows are copied without
     * decoding: p2 goes into plainPassword and password into storedPassword, which is the mapping
     * toContentValues uses with withStoredPassword true.
     */
    public final ArrayList<UcAccount> getAll(int dbType) {
        Cursor cursor = null;
        ArrayList<UcAccount> accounts = new ArrayList<UcAccount>();
        synchronized (GameSdkDb.emptyBytes) {
            try {
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("ucid_history");
                cursor = queryBuilder.query(dbType == 0 ? getInternalDatabase() : getSdDatabase(), fullColumns, null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        UcAccount ucAccount = new UcAccount();
                        ucAccount.account = cursor.getString(cursor.getColumnIndex("account"));
                        ucAccount.plainPassword = cursor.getString(cursor.getColumnIndex("p2"));
                        ucAccount.storedPassword = cursor.getString(cursor.getColumnIndex("password"));
                        ucAccount.lastLoginTime = cursor.getLong(cursor.getColumnIndex("last_login_time"));
                        ucAccount.isRandomPassword = cursor.getInt(cursor.getColumnIndex("is_random_password")) == 1;
                        ucAccount.status = cursor.getString(cursor.getColumnIndex("status"));
                        accounts.add(ucAccount);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
        return accounts;
    }


    /**
     * dbType 0 works on the internal database and any other value on the SD one.
     */
    public void migratePassword(int dbType) {
        Cursor cursor = null;
        synchronized (GameSdkDb.emptyBytes) {
            try {
                SQLiteDatabase db;
                if (dbType == 0) {
                    db = getInternalDatabase();
                } else {
                    db = getSdDatabase();
                }
                // Without a p2 column nothing is migrated and an error is logged.
                boolean hasColumn = SqliteUtil.hasColumn("ucid_history", "p2", db);
                if (hasColumn) {
                    // Selects random-password rows with a blank password and a non-empty p2, and
                    // rows of any kind with a blank p2 and a non-empty password.
                    cursor = db.rawQuery("select account, password, is_random_password, p2 from ucid_history where "
                            + "(( password is null or password = '' ) and is_random_password = 1 and p2 <> '' and p2 is not null ) "
                            + "or (( p2 is null or p2 = '' ) and password <> '' and password is not null)", (String[]) null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String account = cursor.getString(cursor.getColumnIndex("account"));
                            String password = cursor.getString(cursor.getColumnIndex("password"));
                            int randomFlag = cursor.getInt(cursor.getColumnIndex("is_random_password"));
                            String p2 = cursor.getString(cursor.getColumnIndex("p2"));
                            if (StringUtil.isBlank(p2)) {
                                if (randomFlag == 1) {
                                    if (StringUtil.isNotBlank(password)) {
                                        // Blank p2 on a random-password row: the password is
                                        // copied into p2 as it is.
                                        db.execSQL("update ucid_history set p2 = password where account = ?", new String[]{account});
                                        LogUtil.debug("UcidHistoryDao", "updatePassword",
                                                "p2 is Empty, isRandomPassword is true, copy password to p2, account is "
                                                        + account);
                                    }
                                } else if (randomFlag == 0) {
                                    if (StringUtil.isNotBlank(password)) {
                                        // Blank p2 on a non-random row: the password must be
                                        // encrypted text; it is decoded and RSA-encrypted into p2,
                                        // the same form the readers put into plainPassword.
                                        // Otherwise only an error is logged.
                                        if (!PayloadCodec.isEncryptedText(password)) {
                                            LogUtil.error("UcidHistoryDao", "updatePassword", "password字段存储的数据不是采用M9加密");
                                        } else {
                                            db.execSQL("update ucid_history set p2 = ?  where  account = ?", new String[]{
                                                    SecurityKeyHelper.encryptWithRsa(PayloadCodec.decodeToString(ByteCodec.decode(password))),
                                                    account});
                                            LogUtil.debug("UcidHistoryDao", "updatePassword",
                                                    "p2 is Empty, isRandomPassword is false, encrypt password to p2, account is "
                                                            + account);
                                        }
                                    }
                                } else {
                                    // A flag other than 0 or 1 is logged and the row is left
                                    // alone.
                                    LogUtil.error("UcidHistoryDao", "updatePassword", "数据库中存储的是否随机密码字段可能被修改，数据库中实际存储的字段为" + randomFlag);
                                }
                            } else if (StringUtil.isBlank(password) && PayloadCodec.isEncryptedText(p2)) {
                                db.execSQL("update ucid_history set password = p2 where account = ?", new String[]{account});
                                LogUtil.debug("UcidHistoryDao", "updatePassword", "p2 is not  Empty, isRandomPassword is true, p2 to password, account is "
                                        + account);
                            }
                        }
                    }
                } else {
                    LogUtil.error("UcidHistoryDao", "migratePassword", "执行迁移密码时，数据库表不存在p2字段");
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Failures are logged and swallowed. Statements already run stay applied, because
                // no transaction is opened here.
                LogUtil.error("UcidHistoryDao", "migratePassword", "迁移密码出错 " + e.getMessage());
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
    }
}
