/*
 * Runnable that serialises the given JSON, encodes it, writes the result over the local config
 * file, and then records the MD5 of what it wrote.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Keeps a system config from the server as the local config file, encoded as readLocalConfig reads
 * it, and stores the file's MD5 so that the file counts as unmodified.
 */
final class SystemConfigApplier implements Runnable {
    private final JSONObject data;

    SystemConfigApplier(JSONObject data) {
        this.data = data;
    }

    @Override
    public final void run() {
        // getBytes uses the platform's default charset.
        byte[] encoded = XorCipher.encode(data.toString().getBytes());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(SystemConfigController.systemConfigPath);
            out.write(encoded);
            out.flush();
            // The MD5 is taken from the encoded bytes in memory, so it matches exactly what was
            // written. It is stored only after write and flush succeed; on an IOException the
            // previously stored MD5 stays.
            SdkPreferences.setSystemConfigFileMd5(DigestUtils.digestStreamToHex(new ByteArrayInputStream(encoded)));
        } catch (IOException e) {
            LogUtil.warnWithTag("SystemConfigCtrl", "saveSystemConfig", "保存配置文件失败");
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
