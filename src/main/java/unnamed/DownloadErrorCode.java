/*
 * Plain int result codes for the checks run before a download starts, numbered 0 to 15 with
 * SUCCESS as 0 and every other value a distinct failure. The names ending in CHANGE_TO_EXTERNAL or
 * CHANGE_TO_INTERNAL pair a failed check with the other storage location.
 */
package unnamed;

/**
 * Results of the checks made before a new download starts (network, storage, path, file), handed to
 * ResumeCheckCallback.onCheckResult by DownloadStorageHandler and told apart by CheckResultRunnable.
 */
public final class DownloadErrorCode {
    public static final int SUCCESS = 0;
    public static final int NETWORK_UNAVAILABLE = 1;
    public static final int NOT_WIFI = 2;
    public static final int NO_STORAGE = 3;
    public static final int UNAVAILABLE_CHANGE_TO_EXTERNAL = 4;
    public static final int UNAVAILABLE_CHANGE_TO_INTERNAL = 5;
    public static final int NO_SPACE = 6;
    public static final int NO_SPACE_CHANGE_TO_EXTERNAL = 7;
    public static final int NO_SPACE_CHANGE_TO_INTERNAL = 8;
    public static final int FILE_SIZE_ZERO = 9;
    public static final int VERSION_MISMATCH = 10;
    public static final int DOWNLOAD_PATH_EMPTY = 11;
    public static final int DIRECTORY_UNAVAILABLE_CHANGE_TO_EXTERNAL = 12;
    public static final int DIRECTORY_UNAVAILABLE_CHANGE_TO_INTERNAL = 13;
    public static final int FILE_UNWRITABLE_CHANGE_TO_EXTERNAL = 14;
    public static final int FILE_UNWRITABLE_CHANGE_TO_INTERNAL = 15;

    /**
     * The private constructor prevents instances, so only the constants are used.
     */
    private DownloadErrorCode() {
    }
}
