/*
 * Defines the main SDK database schema as five TableDef entries. It passes them, with version 4,
 * the file name and the directory, to DbHelper. AccountHistoryDao extends this class and
 * synchronizes its reads on emptyBytes.
 */
package unnamed;

import java.util.ArrayList;

public class GameSdkDb extends DbHelper {

	/**
	 * Monitor shared by AccountHistoryDao reads and also handed to DbHelper. It must stay one
	 * shared object for that locking to hold.
	 */
	public static byte[] emptyBytes = new byte[0];
	private static final ArrayList<TableDef> tables;

	static {
		tables = new ArrayList<TableDef>();

		// Only ucid_history carries upgrade statements. Its CREATE already includes status and p2,
		// the two columns those statements add, so new and upgraded tables end with the same
		// columns.
		tables.add(new TableDef("ucid_history",
				"CREATE TABLE ucid_history (_id INTEGER PRIMARY KEY, account TEXT, password TEXT, last_login_time INTEGER, is_random_password INTEGER, status TEXT default 'A' , p2 TEXT );",
				DbUpgrades.UcidHistoryUpgrade.upgradeSql,
				DbUpgrades.UcidHistoryUpgrade.upgradeColumns));

		tables.add(new TableDef(
				"cmccauthinfo",
				"CREATE TABLE cmccauthinfo (_id INTEGER PRIMARY KEY, lastupdate INTEGER,mobilenum TEXT,kvalue TEXT,uvalue TEXT,imsi TEXT,referurl TEXT,downurl TEXT,delaydown INTEGER,delaylogin INTEGER,lvalue TEXT);"));

		tables.add(new TableDef(
				"ucid_game",
				"CREATE TABLE ucid_game (_id INTEGER PRIMARY KEY, account TEXT, game_id INTEGER, game_name TEXT, last_login_time INTEGER );"));

		tables.add(new TableDef(
				"msg_tips_info",
				"CREATE TABLE msg_tips_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, ucid INTEGER, content TEXT, content_url TEXT, priority INTEGER, msg_rate INTEGER, display_time INTEGER, start_time INTEGER, end_time INTEGER, game_id INTEGER, msg_Type INTEGER );"));

		// status defaults to 'A'. AccountHistoryDao sets it to 'U' on save and to 'D' on soft
		// delete.
		tables.add(new TableDef(
				"account_history",
				"CREATE TABLE account_history (_id INTEGER PRIMARY KEY, account TEXT, category INTEGER, ticket TEXT, last_login_time INTEGER , status TEXT default 'A' );"));
	}

	public GameSdkDb() {
		super("GameSdkDb", tables, 4, "ucgame_sdk.db", "/ucgamesdk/db", emptyBytes);
	}
}
