/*
 * Declares the table definitions of a separate private database. It hands them, with version 2,
 * the file name and the directory, to the DbHelper constructor. GameUserHistoryDao extends this
 * class to read gameuser_history.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;

public class GamePrivateDb extends DbHelper {

	/**
	 * Filled once in the static block and shared by every instance.
	 */
	private static final ArrayList<TableDef> tables;
	/**
	 * A distinct object from GameSdkDb.emptyBytes, passed to DbHelper with each instance.
	 */
	public static byte[] emptyBytes = new byte[0];

	static {
		tables = new ArrayList<TableDef>();

		tables.add(new TableDef(
				"rex_node_task",
				"CREATE TABLE rex_node_task (_id INTEGER PRIMARY KEY, rex_proj_id INTEGER, rex_node_nbr TEXT, entry TEXT, new_ver TEXT, is_valid INTEGER, down_path TEXT, oper TEXT );"));

		tables.add(new TableDef(
				"rex_file",
				"CREATE TABLE rex_file (_id INTEGER PRIMARY KEY, rex_node_id INTEGER, rex_file_name TEXT, path TEXT, last_modified INTEGER, state INTEGER );"));

		tables.add(new TableDef(
				"rex_node",
				"CREATE TABLE rex_node (_id INTEGER PRIMARY KEY, is_valid INTEGER, last_modified INTEGER, rex_proj_id INTEGER, rex_node_nbr TEXT, entry TEXT, version TEXT );"));

		tables.add(new TableDef(
				"rex_proj",
				"CREATE TABLE rex_proj (_id INTEGER PRIMARY KEY, rex_proj_nbr TEXT, using_sd INTEGER, is_valid INTEGER, state INTEGER, last_modified INTEGER);"));

		tables.add(new TableDef(
				"gameuser_history",
				"CREATE TABLE gameuser_history (_id INTEGER PRIMARY KEY, account TEXT, password TEXT, last_login_time INTEGER, binded_ucid TEXT );"));
	}

	public GamePrivateDb() {
		// Unlike GameSdkDb, this directory string ends with File.separator.
		super("GamePrivateDb", tables, 2, "ucgame_private.db", "/ucgamesdk/db/9game" + File.separator, emptyBytes, false);
	}

}
