/*
 * Answers whether the floating window's prerequisites are in place (accessibility service,
 * location, overlay and usage-access permissions) and opens the settings screens that grant them.
 * Each screen's Intent comes from a private helper that falls back to the app-details page where
 * the screen is missing for the Android version or ROM. The show methods start it for a result
 * from an Activity; the run methods start it from any Context and get no result.
 */
package cn.brivovia.floating.roms;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import cn.brivovia.floating.guide.FloatAccessibilityService;

/**
 * Checks of the system settings the floating window depends on.
 */
public final class RomUtil {

    /**
     * Static helpers only; no instances are made.
     */
    private RomUtil() {
    }

    /**
     * True when accessibility is on and this app's FloatAccessibilityService is among the enabled
     * services; false when the settings can't be read.
     */
    public static boolean isAccessublityEnable(Context context) {
        try {
            // A missing setting reads as 0, so accessibility that is off or unknown returns false
            // before the service list is parsed.
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
                return false;
            }
            String services = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(services)) {
                return false;
            }
            // The enabled-services setting is a colon-separated list of package/class entries;
            // each is compared, ignoring case, with both the full-class form and the "/." plus
            // simple-name form of this app's service.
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

    /**
     * True when the app holds a location permission (fine or coarse).
     */
    public static boolean hasLocationPermission(Context context) {
        // checkCallingOrSelfPermission also accepts a grant held by the calling process during an
        // IPC call; either location level is enough.
        return context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the app may draw windows over other apps (always so before Android 6, where the
     * manifest permission grants it).
     */
    public static boolean hasFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * True when the user granted usage access, which tells the running game; before Android 5
     * there is no such setting.
     */
    public static boolean hasStatAccessPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED counts, so a default or ignored mode gives false; a missing
            // service or any other failure also gives false.
            return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /** The usage-access settings screen (step 1 of the guide). */
    private static Intent statAccessIntent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        }
        return appDetailsIntent(context);
    }

    /** The draw-over-other-apps settings screen for this app (step 2). */
    private static Intent floatPermissionIntent(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        }
        return appDetailsIntent(context);
    }

    /** MIUI's battery saver screen for this app, where it is kept running in the background (step 3). */
    private static Intent miuiHideIntent(Context context) {
        Intent intent = new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY");
        intent.setClassName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity");
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("package_label", context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // Where no activity answers the MIUI intent, as on other ROMs, the app-details page is
        // returned instead, so callers get a screen that exists.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return appDetailsIntent(context);
        }
        return intent;
    }

    private static Intent appDetailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            // A missing screen or refused start is swallowed, so the call does nothing and the
            // Activity's onActivityResult is never called for this requestCode.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // no such settings screen on this device
        }
    }

    private static void start(Context context, Intent intent) {
        try {
            // A non-Activity Context can start an activity only with FLAG_ACTIVITY_NEW_TASK; the
            // flag is added to the passed Intent itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // no such settings screen on this device
        }
    }

    /**
     * Opens the app's settings page, where its permissions are granted; works from any context.
     */
    public static void showPermissionActivity(Context context) {
        // Same page as appDetailsIntent, started with no result.
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    public static void showStatAccessActivity(Activity activity, int requestCode) {
        // The result comes back to the Activity's onActivityResult under requestCode, where
        // hasStatAccessPermission can be checked again.
        startForResult(activity, statAccessIntent(activity), requestCode);
    }

    public static void showPermissionActivityForResult(Activity activity, int requestCode) {
        startForResult(activity, floatPermissionIntent(activity), requestCode);
    }

    public static void showMiuiHideActivity(Activity activity, int requestCode) {
        startForResult(activity, miuiHideIntent(activity), requestCode);
    }

    /**
     * Same screens as the show methods but with no result, for callers that hold only a Context.
     */
    public static void runStatAccessSetting(Context context) {
        start(context, statAccessIntent(context));
    }

    public static void runFloatAccessSetting(Context context) {
        start(context, floatPermissionIntent(context));
    }

    public static void runMiuiHideSetting(Context context) {
        start(context, miuiHideIntent(context));
    }
}
