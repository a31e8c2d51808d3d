/*
 * Hides the navigation bar on devices that report a smart bar. It calls setSystemUiVisibility with
 * the SYSTEM_UI_FLAG_HIDE_NAVIGATION value, looking up both through reflection. On other devices
 * hideNavigationBar does nothing.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class NavigationBarHelper {
    public static void hideNavigationBar(View view) {
        if (hasSmartBar()) {
            try {
                Method setSystemUiVisibility = View.class.getMethod("setSystemUiVisibility", new Class[]{Integer.TYPE});
                Field field = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
                Object[] objArr = new Object[1];
                try {
                    // If the field read fails, the argument stays null and the invoke below then
                    // throws into the outer catch.
                    objArr[0] = field.get(null);
                } catch (Exception e) {
                    Logger.error(e);
                }
                setSystemUiVisibility.invoke(view, objArr);
            } catch (Exception e2) {
                Logger.error(e2);
            }
        }
    }

    private static boolean hasSmartBar() {
        try {
            // Looks up a static hasSmartBar method on Build; when it is absent, the exception is
            // logged and the device-name check below decides.
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null, new Object[0])).booleanValue();
        } catch (Exception e) {
            Logger.error(e);
        }
        // Of the known devices only the mx2 reports a smart bar
        return Build.DEVICE.equals("mx2");
    }
}
