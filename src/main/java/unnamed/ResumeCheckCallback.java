/*
 * One-method callback; which code set the int belongs to depends on the caller.
 */
package unnamed;

/**
 * Receives the result of the pre-download checks: a ResumeCheckResult code for a resumed record
 * (DownloadAssistant), a DownloadErrorCode for a new download (DownloadStorageHandler).
 */
public interface ResumeCheckCallback {
    void onCheckResult(int code);
}
