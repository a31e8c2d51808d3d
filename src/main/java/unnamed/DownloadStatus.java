/*
 * Int constants for the states of a download button, running from NONE at 1 to COMING_SOON at 12
 * with no gaps.
 */
package unnamed;

/**
 * 下载按钮（DownloadProgressView）显示的状态；0 表示尚未设置。
 */
public final class DownloadStatus {
    public static final int NONE = 1;
    public static final int DOWNLOAD = 2;
    public static final int DOWNLOAD_OLD = 3;
    public static final int DOWNLOADING = 4;
    public static final int PAUSED = 5;
    public static final int RETRY = 6;
    public static final int INSTALL = 7;
    public static final int INSTALLING = 8;
    public static final int EXTRACTING = 9;
    public static final int OPEN = 10;
    public static final int UPGRADE = 11;
    public static final int COMING_SOON = 12;
}
