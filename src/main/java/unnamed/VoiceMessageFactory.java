/*
 * Builds or fills a VoiceMessage from a path that is either a local file or a remote address.
 */
package unnamed;

import android.content.Context;

public final class VoiceMessageFactory {

    public static void fill(Context context, VoiceMessage msg, int type, String path, int duration) {
        // Any path containing "http" counts as remote: the address goes into url and path becomes
        // its local location from VoiceFiles. path must not be null.
        if (path.contains("http") || path.contains("https")) {
            msg.url = path;
            msg.path = VoiceFiles.getVoiceFilePath(context, path);
        } else {
            msg.path = path;
        }

        msg.duration = duration;
        msg.type = type;
    }

    public static VoiceMessage create(Context context, int type, String path, int duration) {
        VoiceMessage msg = new VoiceMessage();
        fill(context, msg, type, path, duration);

        return msg;
    }
}
