/*
 * Verifies and installs a downloaded skin APK when the download reports back. The temp file is
 * kept only if its MD5 matches the one in SkinInfo. In that case it is renamed to SkinManager's
 * skin path, and the info is set on the manager and persisted in encoded form. Every other outcome
 * deletes the temp file and records a failed request, which feeds SkinManager's throttling.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;

final class SkinDownloadListener implements GzipHttpUtil.DownloadListener {
    final SkinDownloadTask downloadTask;
    final File tempFile;

    SkinDownloadListener(SkinDownloadTask skinDownloadTask, File file) {
        this.downloadTask = skinDownloadTask;
        this.tempFile = file;
    }

    @Override
    public final void onProgress(long offset, long length) {
    }

    @Override
    public final void onComplete() {
        // Without an expected hash the file cannot be verified, so it is discarded as a failure.
        if (TextUtils.isEmpty(this.downloadTask.skinInfo.getMd5())) {
            this.tempFile.delete();
            SkinManager.setLastRequestResult(false);
            return;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(this.tempFile);
            String md5 = DigestUtils.digestStreamToHex(fileInputStream);
            // The finally block closes the stream as well, which covers an exception thrown while
            // hashing.
            IoUtils.closeQuietly(fileInputStream);
            // A case-sensitive string match, so any difference, including the letter case of hex
            // digits, falls through to delete and fail.
            if (this.downloadTask.skinInfo.getMd5().equals(md5)) {
                this.tempFile.renameTo(new File(this.downloadTask.skinManager.skinApkPath));
                SkinManager.setLastRequestResult(true);
                this.downloadTask.skinManager.skinInfo = this.downloadTask.skinInfo;
                // Store the skin info XOR-encoded, each char as a zero-padded 4-digit number
                SimpleDataManager dataManager = SettingsManager.getInstance().getPreferences();
                String jSONString = JSON.toJSONString(this.downloadTask.skinInfo);
                int[] iArr = new int[jSONString.length()];
                int i = 0;
                int i2 = 0;
                while (i2 < jSONString.length()) {
                    // The key index wraps at the key's length: character 8 of the JSON uses key
                    // character 0 again, character 9 uses key character 1, and so on.
                    if (i == "skin1234".length()) {
                        i = 0;
                    }
                    iArr[i2] = jSONString.charAt(i2) ^ "skin1234".charAt(i);
                    i2++;
                    i++;
                }
                String str = "";
                String str2 = "";
                // Each value becomes four digits, so a JSON string of n characters is stored as 4n
                // digits; for example, a value of 7 becomes 0007.
                for (i2 = 0; i2 < jSONString.length(); i2++) {
                    if (iArr[i2] < 10) {
                        str = "000" + iArr[i2];
                    } else if (iArr[i2] < 100) {
                        str = "00" + iArr[i2];
                    } else if (iArr[i2] < 1000) {
                        str = "0" + iArr[i2];
                    }
                    str2 = str2 + str;
                }
                dataManager.putString("prefs_skin_info", str2);
                return;
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        this.tempFile.delete();
        SkinManager.setLastRequestResult(false);
    }

    @Override
    public final void onError() {
        this.tempFile.delete();
        SkinManager.setLastRequestResult(false);
    }
}
