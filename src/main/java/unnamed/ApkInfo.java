/*
 * A plain holder with public, mutable fields and no logic.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * One APK file found on storage, as ApkInfoParser reads it; installStatus is checkInstalledVersion's
 * answer (0 installed, 1 not installed, 2 newer than the installed one).
 */
public final class ApkInfo {
    public Drawable icon;
    public String label;
    public String packageName;
    public String versionName;
    public int versionCode;
    /**
     * Starts at 1, so an entry whose install state was never checked counts as not installed.
     */
    public int installStatus = 1;
    public boolean installed;
    public long fileSize;
    public String filePath;
}
