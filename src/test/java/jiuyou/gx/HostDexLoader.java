package jiuyou.gx;

import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's side of the app's second dex: on a device DynamicDexLoader installs assets/dl/lib/libs.apk into the
 * app's dex class loader. Here the host's class path already holds every class of the build, and a JVM class
 * loader takes no dex files, so the load is reported done.
 */
@Implements(className = "unnamed.DynamicDexLoader", isInAndroidSdk = false)
public class HostDexLoader {

    @Implementation
    protected static boolean loadDex(Context context) {
        return true;
    }
}
