package unnamed;

/**
 * Holds one instance of each history DAO and creates it on first request.
 */
public final class AccountHistoryManager {

  private static UserIdHistoryDao primary = null;
  private static AccountHistoryDao secondary = null;
  private static UserIdGameDao tertiary = null;
  private static GameUserHistoryDao quaternary = null;
  private static UserIdDbDao quinary = null;

  /**
   * Every getter follows the same pattern: it builds the instance on the first call and returns
   * that same object afterwards.
   */
  public static UserIdHistoryDao getPrimary() {
    if (primary == null) {
      primary = new UserIdHistoryDao();
    }
    return primary;
  }

  public static GameUserHistoryDao getQuaternary() {
    if (quaternary == null) {
      quaternary = new GameUserHistoryDao();
    }
    return quaternary;
  }

  public static UserIdDbDao getQuinary() {
    if (quinary == null) {
      quinary = new UserIdDbDao();
    }
    return quinary;
  }

  public static AccountHistoryDao getSecondary() {
    if (secondary == null) {
      secondary = new AccountHistoryDao();
    }
    return secondary;
  }

  public static UserIdGameDao getTertiary() {
    if (tertiary == null) {
      tertiary = new UserIdGameDao();
    }
    return tertiary;
  }
}
