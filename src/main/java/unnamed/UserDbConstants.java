/*
 * Holds the name, location, version and schema of the user database that UcidDbDao opens through
 * BaseDao.
 */
package unnamed;

final class UserDbConstants {
	/**
	 * 数据库相关
	 */
	public static String ucidPrefName = "DBStaticValuesUCID";
	public static String dbDir = "/ucgamesdk/db";
	public static String dbFileName = "ucgamesdk.db";
	/**
	 * BaseDao drops and recreates the table when a stored version is lower than this value.
	 */
	public static int dbVersion = 1;

	public static String tableName = "ucgamesdktableuser";

	/**
	 * Built from tableName during class initialization, so a later change to tableName does not
	 * alter this statement.
	 */
	public static String createTableSql = "CREATE TABLE " + tableName + " (_id INTEGER PRIMARY KEY, username TEXT,"
			+ "password TEXT,accesstoken TEXT,refreshtoken TEXT," + "lastlogin INTEGER,autologin INTEGER,tokenexpiredtimeinsecs INTEGER);";

	/**
	 * Same order as the columns in createTableSql, with _id first.
	 */
	public final static String[] columns = { "_id", "username", "password", "accesstoken", "refreshtoken", "lastlogin", "autologin", "tokenexpiredtimeinsecs" };

	public static String dropTableSql = "DROP TABLE IF EXISTS " + tableName;
}
