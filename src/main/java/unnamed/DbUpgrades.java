/*
 * Holds the ALTER TABLE statements for ucid_history, each paired with the name of the column it
 * adds. GameSdkDb passes both arrays to its TableDef for that table.
 */
package unnamed;

public final class DbUpgrades {

	public static final class UcidHistoryUpgrade {
		public final static String[] upgradeSql;
		public final static String[] upgradeColumns;
		static {
			// Both arrays must keep the same length and order, because upgradeColumns[i] names the
			// column that upgradeSql[i] adds.
			upgradeSql = new String[2];
			upgradeColumns = new String[2];
			UcidHistoryUpgrade.upgradeSql[0] = "alter table ucid_history add column status TEXT default 'A' ;";
			UcidHistoryUpgrade.upgradeColumns[0] = "status";

			UcidHistoryUpgrade.upgradeSql[1] = "alter table ucid_history add column p2 TEXT ;";
			UcidHistoryUpgrade.upgradeColumns[1] = "p2";
		}
	}

}
