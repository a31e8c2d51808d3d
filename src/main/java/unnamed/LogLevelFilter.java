/*
 * Decides whether a log level may reach the primary sink (logcat) or the secondary sink (the
 * MsgIdManager queue), checking each against its own limit.
 */
package unnamed;

public final class LogLevelFilter {
    /**
     * With both limits at these initial values of 4, isAllowed rejects every level, so neither
     * sink accepts anything.
     */
    private static int primaryLimit = 4;
    private static int secondaryLimit = 4;

    public static boolean isPrimaryAllowed(int level) {
        return isAllowed(level, primaryLimit);
    }

    public static boolean isSecondaryAllowed(int level) {
        return isAllowed(level, secondaryLimit);
    }

    // Levels as passed by ImLog: 0 debug, 1 error, 2 info, 4 warn.
    private static boolean isAllowed(int level, int primaryLimit) {
        boolean allowed = true;
        // A level passes when the limit is at most its threshold: debug, warn and level 3 need a
        // limit of 1 or less, info needs 2 or less, and error needs 3 or less. For a limit of 2,
        // only info and error pass. Any other level number is always rejected.
        switch (level) {
            case 0:
                if (primaryLimit > 1) {
                    allowed = false;
                }
                break;
            case 1:
                if (primaryLimit > 3) {
                    allowed = false;
                }
                break;
            case 2:
                if (primaryLimit > 2) {
                    allowed = false;
                }
                break;
            case 3:
                if (primaryLimit > 1) {
                    allowed = false;
                }
                break;
            case 4:
                if (primaryLimit > 1) {
                    allowed = false;
                }
                break;
            default:
                allowed = false;
        }
        return allowed;
    }
}
