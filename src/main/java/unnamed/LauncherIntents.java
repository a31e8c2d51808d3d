/*
 * Builds an Intent that launches a given component as a main launcher activity, picking one
 * implementation by SDK level once in the static initializer. From API 11 it uses
 * Intent.makeMainActivity; below that it assembles ACTION_MAIN, the component and
 * CATEGORY_LAUNCHER by hand.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

public final class LauncherIntents {

    interface LauncherIntentsImpl {
        Intent makeLauncherIntent(ComponentName cmp);
    }

    static class LauncherIntentsBase implements LauncherIntentsImpl {
        @Override
        public Intent makeLauncherIntent(ComponentName cmp) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(cmp);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            return intent;
        }
    }

    static class LauncherIntentsApi11 extends LauncherIntentsBase {
        @Override
        public final Intent makeLauncherIntent(ComponentName cmp) {
            return Intent.makeMainActivity(cmp);
        }
    }

    /**
     * Adds nothing, so API 15 and later behave exactly as the API 11 version.
     */
    static final class LauncherIntentsApi15 extends LauncherIntentsApi11 {

    }

    private static LauncherIntentsImpl impl;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        // Checked from newest down, so the first matching level wins.
        if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            impl = new LauncherIntentsApi15();
        } else if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new LauncherIntentsApi11();
        } else {
            impl = new LauncherIntentsBase();
        }
    }

    public static Intent makeLauncherIntent(ComponentName cmp) {
        return impl.makeLauncherIntent(cmp);
    }
}
