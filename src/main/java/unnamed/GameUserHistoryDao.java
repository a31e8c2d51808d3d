/*
 * Looks up one gameuser_history row by account in the private database and turns it into a
 * LoginSecretRecord. The stored password is decoded with ByteCodec and then PayloadCodec.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class GameUserHistoryDao extends GamePrivateDb {
	private static String[] gameUserColumns = { "account", "password", "last_login_time", "binded_ucid" };

	/**
	 * 根据标识查询GameUser
	 */
	public final LoginSecretRecord findGameUser(String account) {
		// Returns null when no row matches; when several match, only the first is used.
		LoginSecretRecord ret = null;
		SQLiteDatabase db = this.getInternalDatabase();
		// Columns are picked by index from gameUserColumns, so reordering that array changes which
		// field each lookup reads.
		String sql = "select " + gameUserColumns[0] + ", " + gameUserColumns[1] + ", " + gameUserColumns[3] + ", " + gameUserColumns[2]
				+ " from gameuser_history where account = ?";
		Cursor c = db.rawQuery(sql, new String[] { account });
		if (c.moveToFirst()) {
			ret = new LoginSecretRecord();
			String name = c.getString(c.getColumnIndex(gameUserColumns[0]));
			String pwdInDb = c.getString(c.getColumnIndex(gameUserColumns[1]));
			String ucid = c.getString(c.getColumnIndex(gameUserColumns[3]));
			long loginTime = c.getLong(c.getColumnIndex(gameUserColumns[2]));
			ret.account = name;
			// If decoding fails, the record is still returned with its password left unset.
			try {
				byte[] origin = ByteCodec.decode(pwdInDb);
				String decodePassword = PayloadCodec.decodeToString(origin);
				ret.password = decodePassword;
			} catch (Exception e) {
			}
			// binded_ucid is stored in token and last_login_time in expireTime.
			ret.token = ucid;
			ret.expireTime = loginTime;
		}
		if (c != null) {
			c.close();
		}
		return ret;
	}
}
