/*
 * Runnable that writes a JSON config, encrypted, to SystemConfigController.systemConfigPath, then
 * reads the written file back to store its hex digest in SdkPreferences. If the file cannot be
 * opened after the write, it tries to delete it and logs when that delete fails. The read stream
 * is closed in every case.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

final class ConfigFileWriter implements Runnable {

  final JSONObject config;

  ConfigFileWriter(final JSONObject config) {
    this.config = config;
  }

  @Override
  public final void run() {
    FileInputStream fileinputstream = null;
    try {

      FileUtil.writeEncryptedText(
          SystemConfigController.systemConfigPath, config.toString());

      // Hashes the bytes as written to disk, so the stored digest matches the encrypted file
      // rather than the plain JSON.
      fileinputstream = new FileInputStream(
          new File(SystemConfigController.systemConfigPath));

      SdkPreferences.setSystemConfigFileMd5(DigestUtils.digestStreamToHex(fileinputstream));
    } catch (FileNotFoundException filenotfoundexception) {
      // Deleting the file avoids leaving a config on disk with no matching stored digest.
      if (!(new File(SystemConfigController.systemConfigPath)).delete()) {
        LogUtil.error("SystemConfigCtrl", "writeToLocalFile",
            SystemConfigController.systemConfigPath + "文件删除失败 "
                + filenotfoundexception.getMessage());
      }
    }
    finally {

      // The stream is null when the exception came before it opened; a failure while closing is
      // only logged.
      if (fileinputstream != null) {
        try {
          fileinputstream.close();
        } catch (IOException ioexception) {
          LogUtil.debug("SystemConfigCtrl", "writeToLocalFile",
              "关闭文件流时出现异常");
        }
      }
    }
  }
}
