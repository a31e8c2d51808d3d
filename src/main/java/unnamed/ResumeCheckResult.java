/*
 * Constant holder of plain int codes, so they compare with == and travel through
 * ResumeCheckCallback unchanged.
 */
package unnamed;

/**
 * Results of the checks before a paused record resumes (DownloadAssistant.checkDownloadAvailability),
 * told apart by ResumeCheckRunnable. The codes start at 1.
 */
public final class ResumeCheckResult {
    public static final int ALLOWED = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int NOT_WIFI = 3;
    public static final int STORAGE_NOT_FOUND = 4;
    public static final int STORAGE_NOT_AVAILABLE = 5;
    public static final int STORAGE_EXISTS_NOT_AVAILABLE = 6;
    public static final int NO_READ_WRITE_PERMISSION = 7;
    public static final int SPACE_NOT_ENOUGH = 8;
    public static final int FILE_SIZE_ZERO = 9;
    public static final int DOWNLOAD_INFO_ERROR = 10;

    /**
     * Private, so no instance can be made from outside; the class only holds constants.
     */
    private ResumeCheckResult() {
    }
}
