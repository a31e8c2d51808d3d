/*
 * Reads metadata from an APK file on disk without installing it. The hidden PackageParser is
 * called by reflection to get the APK's ApplicationInfo. A separate AssetManager and Resources are
 * built over the APK to load its icon and label, and PackageManager supplies the version data.
 * parseApkFile packs these into an ApkInfo along with file size and path, and returns null when
 * the file is missing, is not named .apk, or any step throws. checkInstalledVersion compares the
 * APK's package and version code with what is installed, and its result sets the installed flag.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jiuyou.gx.R;

public final class ApkInfoParser {
    public static ApkInfo parseApkFile(Context context, String apkPath) {
        Object parsedPackage;
        File file = new File(apkPath);
        // The suffix test ignores case, so "Game.APK" passes; the file must also exist.
        if (!file.exists() || !apkPath.toLowerCase().endsWith(".apk")) return null;
        try {
            Class<?> parserClass = Class.forName("android.content.pm.PackageParser");
            // PackageParser's constructor and parsePackage signature differ by platform level, so
            // each branch looks up the matching overload by reflection. From Lollipop on, the
            // no-argument constructor and parsePackage(File, int) are used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Object parser = parserClass.getConstructor().newInstance();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                displayMetrics.setToDefaults();
                Method method = parserClass.getDeclaredMethod("parsePackage", File.class, Integer.TYPE);
                parsedPackage = method.invoke(parser, new File(apkPath), 0);
            } else {
                // Before Lollipop the parser is constructed with the path, and parsePackage also
                // takes the path, default display metrics and a flags argument of 0.
                Object parser = parserClass.getConstructor(String.class).newInstance(apkPath);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                displayMetrics.setToDefaults();
                Method method = parserClass.getDeclaredMethod("parsePackage", File.class, String.class, DisplayMetrics.class, Integer.TYPE);
                parsedPackage = method.invoke(parser, new File(apkPath), apkPath, displayMetrics, 0);
            }
            if (parsedPackage == null) {
                return null;
            }
            // The parsed package's applicationInfo field is read by reflection; a null value ends
            // the parse with null.
            Field field = parsedPackage.getClass().getDeclaredField("applicationInfo");
            if (field.get(parsedPackage) == null) {
                return null;
            }
            ApplicationInfo applicationInfo = (ApplicationInfo) field.get(parsedPackage);
            // A fresh AssetManager pointed at the APK via addAssetPath lets the APK's own resource
            // ids be resolved without installing it.
            Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
            Object assetManager = assetManagerClass.newInstance();
            assetManagerClass.getDeclaredMethod("addAssetPath", String.class).invoke(assetManager, apkPath);
            Class<Resources> resourcesClass = Resources.class;
            Resources resources = context.getResources();
            Class<?> assetManagerType = assetManager.getClass();
            // The Resources constructor is looked up by the runtime classes of its three
            // arguments. It reuses this app's display metrics and configuration, so the APK's
            // resources resolve for the current screen and configuration.
            Constructor<Resources> constructor = resourcesClass.getConstructor(assetManagerType, resources.getDisplayMetrics().getClass(), resources.getConfiguration().getClass());
            Resources apkResources = constructor.newInstance(assetManager, resources.getDisplayMetrics(), resources.getConfiguration());
            PackageManager packageManager = context.getPackageManager();
            // getPackageArchiveInfo supplies versionName and versionCode; a null result leaves
            // those fields and the install status unset.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 1);
            ApkInfo apkInfo = new ApkInfo();
            if (applicationInfo == null) return null;
            Drawable drawable;
            // An icon id of 0 means no icon is declared, so this app's own R.drawable.icon is used
            // directly. If loading the APK's icon throws anything, the same fallback is tried, and
            // an OutOfMemoryError there is logged and leaves the icon null.
            if (applicationInfo.icon != 0) {
                try {
                    drawable = apkResources.getDrawable(applicationInfo.icon);
                }
                catch (Throwable throwable) {
                    try {
                        drawable = resources.getDrawable(R.drawable.icon);
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        Logger.logError(outOfMemoryError);
                        drawable = null;
                    }
                }
            } else {
                drawable = resources.getDrawable(R.drawable.icon);
            }
            apkInfo.icon = drawable;
            String label;
            // A label resource is read from the APK's resources; otherwise loadLabel is used. An
            // empty result falls back to the file name without its extension, e.g. "Puzzle.apk"
            // gives "Puzzle"; the suffix check above guarantees the name has a dot.
            if (applicationInfo.labelRes != 0) {
                label = (String) apkResources.getText(applicationInfo.labelRes);
            } else {
                label = applicationInfo.loadLabel(packageManager).toString();
                if (label == null || "".equals(label)) {
                    String fileName = file.getName();
                    label = fileName.substring(0, fileName.lastIndexOf("."));
                }
            }
            // ".apk" is appended to every label, so the fallback example becomes "Puzzle.apk"
            // again.
            apkInfo.label = label + ".apk";
            apkInfo.packageName = applicationInfo.packageName;
            if (packageInfo != null) {
                apkInfo.versionName = packageInfo.versionName;
                apkInfo.versionCode = packageInfo.versionCode;
                // Status 0 marks the APK as installed and 1 as not installed; status 2 leaves
                // installed untouched.
                apkInfo.installStatus = ApkInfoParser.checkInstalledVersion(packageManager, apkInfo.packageName, apkInfo.versionCode);
                if (apkInfo.installStatus == 0) {
                    apkInfo.installed = true;
                } else if (1 == apkInfo.installStatus) {
                    apkInfo.installed = false;
                }
            }
            apkInfo.fileSize = file.length();
            apkInfo.filePath = apkPath;
            return apkInfo;
        }
        catch (Exception exception) {
            Logger.logError(exception);
        }
        return null;
    }

    /**
     * Returns 1 when the installed package name differs or the lookup throws, as it does for a
     * package that is not installed. Returns 2 when the APK's versionCode is higher than the
     * installed one, and 0 otherwise. For example, with installed versionCode 5, APK 7 gives 2,
     * and APK 5 or 3 gives 0.
     */
    public static int checkInstalledVersion(PackageManager packageManager, String packageName, int versionCode) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 8192);
            String installedPackageName = packageInfo.packageName;
            int installedVersionCode = packageInfo.versionCode;
            return packageName.equals(installedPackageName) ? (versionCode == installedVersionCode ? 0 : (versionCode > installedVersionCode ? 2 : 0)) : 1;
        }
        catch (Exception exception) {
            return 1;
        }
    }
}
