/*
 * Writes channel configuration as JSON to a config file in a per-channel directory on external
 * storage, but only when the SD card is mounted. The constructor just stores the four values, and
 * all work happens in run. Failures are logged and reported through StatReporter under the event
 * save_ch_failed with a reason string.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelIdSaver implements Runnable {
    final String channelName;
    final int channelId;
    final long sdkVersionCode;
    final boolean flag;

    ChannelIdSaver(int i, String str, long j, boolean z) {
        this.channelId = i;
        this.channelName = str;
        this.sdkVersionCode = j;
        this.flag = z;
    }

    @Override
    public final void run() {
        if (AppUtils.isSdCardMounted()) {
            // The directory is external storage / ucgamesdk / channelId /, and the file inside it
            // is named config.
            File file = new File((new StringBuilder()).append(Environment.getExternalStorageDirectory()).append("/").append("ucgamesdk").append("/").append(this.channelId).append("/").toString());
            File file2 = new File((new StringBuilder()).append(file.getAbsolutePath()).append("/").append("config").toString());
            JSONObject config = AppUtils.readSdkConfigByGameId(this.channelId);
            // The existing config for this id is read before createMarkerFile, which must succeed
            // before anything is written.
            boolean created = AppUtils.createMarkerFile(file, file2);
            FileOutputStream fileOutputStream;
            if (created) {
                fileOutputStream = null;
                try {
                    JSONObject json = AppUtils.buildChannelIdJson(config, this.channelName, this.sdkVersionCode, this.flag);
                    // false opens the file in overwrite mode, so each run replaces the previous
                    // contents.
                    fileOutputStream = new FileOutputStream(file2, false);
                    fileOutputStream.write(json.toString().getBytes());
                    fileOutputStream.flush();
                } catch (JSONException e) {
                    // Each failure report carries the channel id and a reason prefixed by its
                    // kind, so JSON, IO and file-creation errors can be told apart.
                    StatReporter.reportJsonEvent((JSONObject) null, "save_ch_failed", "saveChannelIdToSd", "" + this.channelId, "jsonerror_" + e.getMessage());
                    Logger.info(e);
                } catch (IOException e) {
                    StatReporter.reportJsonEvent((JSONObject) null, "save_ch_failed", "saveChannelIdToSd", "" + this.channelId, "IOErr_" + e.getMessage());
                    Logger.info(e);
                } finally {
                    ToastUtil.closeQuietly(fileOutputStream);
                }
            } else {
                StatReporter.reportJsonEvent((JSONObject) null, "save_ch_failed", "saveChannelIdToSd", "" + this.channelId, "create_file_failed");
                Logger.error("%s 创建文件失败", "Util#");
            }
        } else {
            // Without a mounted SD card nothing is written or reported; only a warning is logged.
            Logger.warn("%s SD卡不可用", "Util#");
        }
    }
}
