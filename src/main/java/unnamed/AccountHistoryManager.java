/*
 * Keeps one shared instance of each of five DAO types in static fields and hands it out through a
 * getter. Each getter builds its DAO on the first call and returns that same object on every later
 * call, so nothing is constructed until it is asked for.
 */
package unnamed;

public final class AccountHistoryManager {

  /**
   * Stays null until getUcidHistoryDao first runs; the four fields below follow the same rule with
   * their own getters.
   */
  private static UcidHistoryDao ucidHistoryDao = null;
  private static AccountHistoryDao accountHistoryDao = null;
  private static UcidGameDao ucidGameDao = null;
  private static GameUserHistoryDao gameUserHistoryDao = null;
  private static UcidDbDao ucidDbDao = null;

  public static UcidHistoryDao getUcidHistoryDao() {
    if (ucidHistoryDao == null) {
      ucidHistoryDao = new UcidHistoryDao();
    }
    return ucidHistoryDao;
  }

  public static GameUserHistoryDao getGameUserHistoryDao() {
    if (gameUserHistoryDao == null) {
      gameUserHistoryDao = new GameUserHistoryDao();
    }
    return gameUserHistoryDao;
  }

  public static UcidDbDao getUcidDbDao() {
    if (ucidDbDao == null) {
      ucidDbDao = new UcidDbDao();
    }
    return ucidDbDao;
  }

  public static AccountHistoryDao getAccountHistoryDao() {
    if (accountHistoryDao == null) {
      accountHistoryDao = new AccountHistoryDao();
    }
    return accountHistoryDao;
  }

  public static UcidGameDao getUcidGameDao() {
    if (ucidGameDao == null) {
      ucidGameDao = new UcidGameDao();
    }
    return ucidGameDao;
  }
}
