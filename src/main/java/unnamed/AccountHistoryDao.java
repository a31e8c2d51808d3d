/*
 * Reads and writes the account_history table of the shared SDK database, and joins ucid_game rows
 * so that each account comes back with its game id and game name. Writes go through the inherited
 * insert and update with a localOrRemote flag. Deletion is soft: it sets status to 'D'. Reads run
 * under the GameSdkDb.emptyBytes monitor. The joined list query hides 'D' rows and moves the
 * remembered last-ticket account from SdkPreferences to the front. saveAccount tries an update
 * first and inserts only when no row matched.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;

public final class AccountHistoryDao extends GameSdkDb {

	/**
	 * Projection used by findLatestAccount and queryAllAccounts. It is assigned in the static
	 * block at the bottom of the class, which runs at class initialization, before any instance
	 * method can read it.
	 */
	public static String[] summaryColumns;

	/**
	 * 完整列
	 */
	private static String[] fullColumns = {//
	"account", // 帐号
			"ticket", // 令牌
			"category", // 帐号分类
			"last_login_time", // 最新登录时间
			"game_id", "game_name" };

	/**
	 * Join query template, built once per instance. The {where} placeholder sits right after the
	 * status filter, and queryAccounts replaces it either with an extra AND clause or with
	 * nothing.
	 */
	private String selectSql;

	public AccountHistoryDao() {
		// Each column is aliased to its bare name so that cursor lookups such as "account" or
		// "status" resolve. The ucid_game last_login_time is aliased to ucgameidlastlogin so that
		// it does not clash with the account column. Rows are ordered by newest account login,
		// then by newest game login.
		this.selectSql = "select " + accountColumn("account") + "," + accountColumn("ticket") + "," + accountColumn("category") + ","
				+ accountColumn("last_login_time") + "," + accountColumn("status") + "," + UcidGameDao.column("game_id") + ","
				+ UcidGameDao.column("game_name") + ","
				+ UcidGameDao.aliasedColumn("last_login_time", "ucgameidlastlogin") + " from account_history left join ucid_game on "
				+ UcidGameDao.qualifiedColumn("account") + " = " + qualifiedColumn("account") + " where " + qualifiedColumn("status")
				+ " <> 'D' {where} order by " + qualifiedColumn("last_login_time") + " desc, " + UcidGameDao.qualifiedColumn("last_login_time")
				+ " desc";
	}

	/**
	 * Builds a qualified column with an alias equal to its own name, for the select list. For
	 * example, accountColumn("ticket") gives "account_history.ticket ticket".
	 */
	private static String accountColumn(String columnName) {
		return "account_history." + columnName + " " + columnName;
	}

	/**
	 * Qualified name without an alias, used in the join, where and order clauses. For example,
	 * "status" becomes "account_history.status".
	 */
	private static String qualifiedColumn(String columnName) {
		return "account_history." + columnName;
	}

	/**
	 * localOrRemote is passed unchanged to the inherited insert. In queryAllAccounts, the same
	 * flag picks the internal database for 0 and the SD database for any other value.
	 */
	public final boolean insertAccount(AccountTicket di, int localOrRemote) {
		return insert(di.toContentValues(), "account_history", localOrRemote);
	}

	/**
	 * Works as an upsert. It marks the ticket 'U' and updates rows by account with flag 1. If no
	 * row matched, including when the account is null or empty, it switches status to 'A' and
	 * inserts. The caller's object keeps whichever status was set last.
	 */
	public final boolean saveAccount(AccountTicket auth) {
		boolean isUpdated = true;
		auth.status = "U";

		int rows = updateAccount(auth, 1);
		if (rows <= 0) {
			auth.status = "A";
			isUpdated = insertAccount(auth, 1);
		}

		return isUpdated;
	}

	/**
	 * Soft delete: the row stays but gets status 'D' and a fresh last_login_time, so the join
	 * query filters it out. A null or empty account returns 0 without touching the database.
	 */
	public final int deleteAccount(AccountTicket auth) {
		String account = auth.account;
		int mAffactedRows = 0;
		if (account != null && account.length() != 0) {
			String where = "account='" + DbHelper.escapeSql(auth.account) + "'";
			ContentValues con = new ContentValues();
			con.put("status", "D");

			long now = System.currentTimeMillis();
			con.put("last_login_time", now);
			mAffactedRows = update(con, where, "account_history");
		}
		return mAffactedRows;
	}

	/**
	 * Overwrites every row with a matching account with all values from toContentValues and
	 * returns the affected count. A null or empty account yields 0.
	 */
	public final int updateAccount(AccountTicket di, int localOrRemote) {
		int mAffactedRows = 0;
		String account = di.account;
		if (account != null && account.length() != 0) {
			String where = "account='" + DbHelper.escapeSql(di.account) + "'";
			mAffactedRows = update(di.toContentValues(), where, "account_history", localOrRemote);
		}
		return mAffactedRows;
	}

	/**
	 * Binds the account to the single ? in the appended clause. It returns the first non-deleted
	 * row, or null when there is none. With a blank account, the synthetic last-ticket entry from
	 * queryAccounts can be returned.
	 */
	public final AccountTicket findAccount(String account) {
		String whereSql = " and " + qualifiedColumn("account") + "=?";
		ArrayList<AccountTicket> results = queryAccounts(whereSql, account);
		return results.size() > 0 ? results.get(0) : null;
	}

	/**
	 * Never returns null: a missing record and a null ticket both give an empty string.
	 */
	public final String getTicket(String account) {
		String ticket = "";
		AccountTicket record = findAccount(account);
		if (record != null) {
			ticket = record.ticket;
		}
		return ticket == null ? "" : ticket;
	}

	/**
	 * Queries account_history directly with limit 1 and the newest last_login_time first. This
	 * skips the join and the status filter, so a row marked 'D' can be returned.
	 */
	public final AccountTicket findLatestAccount() {
		return queryAccount(summaryColumns, null /* selection */, null /* selectionArgs */, "last_login_time DESC");
	}

	/**
	 * Returns 0 when no row exists.
	 */
	public final long getLatestLoginTime() {
		long ret = 0L;
		AccountTicket di = findLatestAccount();
		if (di != null) {
			ret = di.lastLoginTime;
		}
		return ret;
	}

	/**
	 * where must contain exactly one ? placeholder when it is non-null, because namePart is always
	 * bound as the sole argument. namePart goes through String.valueOf, so a null value binds the
	 * text "null".
	 */
	public final ArrayList<AccountTicket> queryAccounts(String where, String namePart) {
		String lastTicketAccount = SdkPreferences.getLastLoginTicketAccount();

		Cursor cursor = null;
		ArrayList<AccountTicket> ticketList;
		// Every read of account_history in this class holds this shared monitor.
		synchronized (GameSdkDb.emptyBytes) {
			ticketList = new ArrayList<AccountTicket>();
			boolean isLastTicketAccountInList = false;
			try {
				SQLiteDatabase db = getInternalDatabase();
				SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
				builder.setTables("account_history");

				String selectSql = this.selectSql;
				if (where != null) {
					// For findAccount("bob"), " and account_history.account=?" is spliced in after
					// the status filter and bound to bob.
					cursor = db.rawQuery(selectSql.replace("{where}", where), new String[] { String.valueOf(namePart) });
				} else {
					String whereStr = selectSql.replace("{where}", "");
					cursor = db.rawQuery(whereStr, null);
				}

				while (true) {
					if (!cursor.moveToNext()) {
						break;
					}
					AccountTicket di = new AccountTicket();
					di.account = cursor.getString(cursor.getColumnIndex("account"));
					di.lastLoginTime = cursor.getLong(cursor.getColumnIndex("last_login_time"));
					di.type = cursor.getInt(cursor.getColumnIndex("game_id"));
					// The left join leaves game_name null for an account with no ucid_game row; it
					// is stored as an empty string instead.
					String remark = cursor.getString(cursor.getColumnIndex("game_name"));
					if (remark == null) {
						remark = "";
					}
					di.remark = remark;
					di.status = cursor.getString(cursor.getColumnIndex("status"));
					di.ticket = cursor.getString(cursor.getColumnIndex("ticket"));
					// A row equal to one already collected (by AccountTicket.equals) is skipped.
					// The row whose account equals the remembered last-ticket account is put at
					// index 0, and the others keep query order.
					if (!ticketList.contains(di)) {
						if (StringUtil.isNotBlank(lastTicketAccount) && StringUtil.equalsSafe(lastTicketAccount, di.account)) {
							isLastTicketAccountInList = true;
							ticketList.add(0, di);
						} else {
							ticketList.add(di);
						}
					}

				}

				// Runs only when no filter value was given. If the remembered account has no live
				// row, a placeholder holding just that account and the current time goes first, so
				// the account still appears.
				if (StringUtil.isNotBlank(lastTicketAccount) && !isLastTicketAccountInList && StringUtil.isBlank(namePart)) {
					AccountTicket d = new AccountTicket();
					d.account = lastTicketAccount;
					d.lastLoginTime = System.currentTimeMillis();
					ticketList.add(0, d);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Exceptions during the query are swallowed. The result is the rows gathered so far,
			// possibly empty, and never null.
			return ticketList;
		}
	}

	/**
	 * Single-row lookup with limit "1". The columns must include account, last_login_time, status
	 * and ticket, because all four are read. It returns null when nothing matches or when the
	 * query throws; the exception is logged.
	 */
	public final AccountTicket queryAccount(String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		AccountTicket di = null;
		synchronized (GameSdkDb.emptyBytes) {
			try {
				SQLiteDatabase db = this.getInternalDatabase();
				SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
				builder.setTables("account_history");

				cursor = builder.query(db, columns, selection, selectionArgs, null, null, sortOrder, "1");
				while (cursor.moveToNext()) {
					di = new AccountTicket();
					di.account = cursor.getString(cursor.getColumnIndex("account"));
					di.lastLoginTime = cursor.getLong(cursor.getColumnIndex("last_login_time"));
					di.status = cursor.getString(cursor.getColumnIndex("status"));
					di.ticket = cursor.getString(cursor.getColumnIndex("ticket"));
				}
			} catch (Exception e) {
				Logger.logException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return di;
		}
	}

	/**
	 * Reads every row, including those marked 'D'. The source is the internal database when
	 * localOrRemote is 0 and the SD database otherwise. Errors are swallowed and yield an empty or
	 * partial list.
	 */
	public final ArrayList<AccountTicket> queryAllAccounts(int localOrRemote) {
		Cursor c = null;
		ArrayList<AccountTicket> diaList = new ArrayList<AccountTicket>();

		synchronized (GameSdkDb.emptyBytes) {
			try {
				SQLiteDatabase db = localOrRemote == 0 ? this.getInternalDatabase() : this.getSdDatabase();
				SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
				builder.setTables("account_history");

				c = builder.query(db, summaryColumns, null, null, null, null, null);
				if (c != null) {
					while (c.moveToNext()) {
						AccountTicket di = new AccountTicket();
						di.account = c.getString(c.getColumnIndex("account"));
						di.ticket = c.getString(c.getColumnIndex("ticket"));
						di.category = c.getInt(c.getColumnIndex("category"));
						di.lastLoginTime = c.getLong(c.getColumnIndex("last_login_time"));
						di.status = c.getString(c.getColumnIndex("status"));
						diaList.add(di);
					}
				}
			} catch (Exception e) {

			} finally {
				if (c != null) {
					c.close();
				}
			}
			return diaList;
		}
	}

	static {
		// status is included so that sync snapshots carry the soft-delete marker along with the
		// rest of the row.
		AccountHistoryDao.summaryColumns = new String[] {//
		"account", // 帐号
				"ticket", // 令牌
				"category", // 帐号分类
				"last_login_time", // 最新登录时间
				"status" };//
	}
}
