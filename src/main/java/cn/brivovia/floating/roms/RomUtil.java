package cn.brivovia.floating.roms;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import cn.brivovia.floating.guide.FloatAccessibilityService;

/**
 * Checks of the system settings the floating window depends on.
 */
public final class RomUtil {

    private RomUtil() {
    }

    /**
     * True when accessibility is on and this app's FloatAccessibilityService is among the enabled
     * services; false when the settings can't be read.
     */
    public static boolean isAccessublityEnable(Context context) {
        try {
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
                return false;
            }
            String services = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(services)) {
                return false;
            }
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
            splitter.setString(services);
            String own = context.getPackageName() + "/" + FloatAccessibilityService.class.getName();
            String ownShort = context.getPackageName() + "/." + FloatAccessibilityService.class.getSimpleName();
            while (splitter.hasNext()) {
                String service = splitter.next();
                if (service.equalsIgnoreCase(own) || service.equalsIgnoreCase(ownShort)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
