/*
 * Builds file paths for voice messages: a stable path for each downloaded URL, and a newly created
 * temporary file for recordings.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class VoiceFiles {
    public static String getVoiceFilePath(Context context, String url) {
        File dir = StorageUtils.getDir(context, "voice");
        // The same URL always maps to the same name. A negative hash gives names like "voice_-12".
        int code = url.hashCode();
        String fileName = "voice_" + code;
        return dir.getAbsolutePath() + File.separator + fileName;
    }

    public static String createTempVoiceFile(Context context) {
        File dir = StorageUtils.getDir(context, "voice_tmp");
        String fileName = System.currentTimeMillis() + "";
        File file = new File(dir.getAbsolutePath() + File.separator + fileName);
        if (!file.exists()) {
            // An existing file is reused as it is. If creation fails, the method returns null
            // instead of a path.
            try {
                file.createNewFile();
            } catch (IOException e) {
                file = null;
            }
        }

        return file != null ? file.getAbsolutePath() : null;
    }
}
