/*
 * Queries the launcher's favorites content provider to find or remove home-screen shortcuts. Both
 * shortcutExists and removeShortcut first call getLauncherAuthority to find a provider whose read
 * permission matches the launcher READ_SETTINGS permission. They build a favorites URI from that
 * authority and select rows by title. removeShortcut then turns the stored intent URI back into an
 * Intent and broadcasts an uninstall-shortcut request. A missing provider or a null cursor gives 0
 * or no broadcast, and exceptions are logged rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.List;

import jiuyou.gx.R;

public final class LauncherShortcuts {

    /**
     * Returns the number of favorites rows titled name, but only if at least one of them has an
     * intent string containing target; otherwise it returns 0. For example, three rows titled name
     * with one matching intent give 3, and three rows with none matching give 0.
     */
    public static int shortcutExists(Context context, String name, String target) {
        int count;
        boolean valid;
        try {
            String launcherAuthority = getLauncherAuthority(context, "launcher.permission.READ_SETTINGS");
            if (launcherAuthority == null) {
                return 0;
            } else {
                String uri = "content://" + launcherAuthority + "/" + "favorites" + "?" + "notify=true";
                String[] selectionArgs = new String[1];
                selectionArgs[0] = name;
                Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, "title=?", selectionArgs, null);
                if (cursor == null) {
                    count = 0;
                } else {
                    count = cursor.getCount();
                    if (count > 0) {
                        valid = false;
                        if (cursor.moveToFirst()) {
                            while (!cursor.isAfterLast()) {
                                if (cursor.getString(cursor.getColumnIndex("intent")).contains(target)) {
                                    valid = true;
                                    break;
                                } else {
                                    cursor.moveToNext();
                                }
                            }
                        }
                        if (!valid) {
                            count = 0;
                        }
                    }
                    cursor.close();
                }
                return count;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        count = 0;
        return count;
    }

    public static String getLauncherAuthority(Context context, String type) {
        // Flag 8 is PackageManager.GET_PROVIDERS, which makes each PackageInfo carry its providers
        // array. The first provider whose read permission contains type wins, and null means none
        // was found.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(8);
        if (installedPackages != null) {
            for (PackageInfo packageInfo : installedPackages) {
                ProviderInfo[] providerInfoArr = packageInfo.providers;
                if (providerInfoArr != null) {
                    for (ProviderInfo providerInfo : providerInfoArr) {
                        if (providerInfo.readPermission != null && providerInfo.readPermission.contains(type)) {
                            // A read permission containing the vendor marker maps to a fixed
                            // settings authority instead of the provider's own authority.
                            return providerInfo.readPermission.contains("htc") ? "com.htc.launcher.settings" : providerInfo.authority;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void removeShortcut(Context context) {
        String shortcutIntentUri = null;
        try {
            String launcherAuthority = getLauncherAuthority(context, "launcher.permission.READ_SETTINGS");
            if (launcherAuthority == null) {
                shortcutIntentUri = null;
            } else {
                String uri = "content://" + launcherAuthority + "/" + "favorites" + "?" + "notify=true";
                String[] selectionArgs = new String[1];
                selectionArgs[0] = "我的游戏";
                Cursor cursor = context.getContentResolver().query(Uri.parse(uri), null, "title=?", selectionArgs, null);
                if (cursor != null) {
                    if (cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                        shortcutIntentUri = null;
                    } else {
                        String lastIntentUri = null;
                        // Walks every matching row and keeps only the intent of the last one, so
                        // when several shortcuts share the title only the last is targeted.
                        while (!cursor.isAfterLast()) {
                            lastIntentUri = cursor.getString(cursor.getColumnIndex("intent"));
                            cursor.moveToNext();
                        }
                        shortcutIntentUri = lastIntentUri;
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        if (shortcutIntentUri != null) {
            Intent intent = new Intent();
            try {
                // If the stored URI does not parse, the catch skips the extras, but the broadcast
                // below is still sent.
                intent.putExtra("android.intent.extra.shortcut.INTENT", Intent.parseUri(shortcutIntentUri, 0));
                intent.putExtra("android.intent.extra.shortcut.NAME", context.getString(R.string.mygame_name));
            } catch (URISyntaxException uriException) {
                Logger.error(uriException);
            }
            intent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
            context.sendBroadcast(intent);
        }
    }
}
