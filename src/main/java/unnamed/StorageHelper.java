/*
 * Collects writable storage paths into a StorageInfo. On API 12 and later it enumerates storage
 * volumes through the hidden getVolumeList method, sorting writable removable paths into labels
 * and writable non-removable ones into urls. It then records the mount state and the primary
 * external directory. Any exception there, and every older platform, falls back to a result
 * holding only the mount state and the primary directory. Both paths end in addPrimaryStorage,
 * which needs defaultValue set first.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;

public final class StorageHelper {
    public static StorageInfo getStorageInfo(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return getStorageInfoApi12(context);
        }
        return getFallbackStorageInfo();
    }

    @TargetApi(12)
    private static StorageInfo getStorageInfoApi12(Context context) {
        StorageInfo storageInfo;
        try {
            storageInfo = new StorageInfo();
            // "storage" is the StorageManager service name. getVolumeList is not public API, so it
            // is fetched with getDeclaredMethod and made accessible.
            Object systemService = context.getSystemService("storage");
            Class cls = Class.forName("android.os.storage.StorageVolume");
            Method declaredMethod = systemService.getClass().getDeclaredMethod("getVolumeList", new Class[0]);
            declaredMethod.setAccessible(true);
            Object[] objArr = (Object[]) declaredMethod.invoke(systemService, new Object[0]);
            Method method = cls.getMethod("getPath");
            method.setAccessible(true);
            Method method2 = cls.getMethod("isRemovable");
            method2.setAccessible(true);
            int i = 0;
            while (i < objArr.length) {
                String str = (String) method.invoke(objArr[i], new Object[0]);
                if (((Boolean) method2.invoke(objArr[i], new Object[0])).booleanValue()) {
                    if (new File(str).canWrite()) {
                        storageInfo.labels.add(str);
                    }
                } else if (new File(str).canWrite()) {
                    storageInfo.urls.add(str);
                }
                i++;
            }
            storageInfo.enabled = isExternalStorageMounted();
            storageInfo.defaultValue = Environment.getExternalStorageDirectory().getAbsolutePath();
            addPrimaryStorage(storageInfo);
        } catch (Exception e) {
            storageInfo = getFallbackStorageInfo();
        }
        return storageInfo;
    }

    private static void addPrimaryStorage(StorageInfo storageInfo) {
        // Puts the primary directory at the front of labels unless it is already listed, then
        // removes it from labels when urls also holds it. A non-removable primary therefore ends
        // up only in urls: for example, urls [P] with default P leaves labels without P.
        if (!TextUtils.isEmpty(storageInfo.defaultValue) && new File(storageInfo.defaultValue).canWrite()) {
            if (!storageInfo.labels.contains(storageInfo.defaultValue)) {
                storageInfo.labels.add(0, storageInfo.defaultValue);
            }
            if (storageInfo.urls.contains(storageInfo.defaultValue)) {
                storageInfo.labels.remove(storageInfo.defaultValue);
            }
        }
    }

    private static boolean isExternalStorageMounted() {
        try {
            String externalStorageState = Environment.getExternalStorageState();
            // Only the "mounted" state counts; read-only, every other state and an exception all
            // give false.
            if ("mounted".equalsIgnoreCase(externalStorageState)) {
                return true;
            }
            if ("mounted_ro".equalsIgnoreCase(externalStorageState)) {
                return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static StorageInfo getFallbackStorageInfo() {
        StorageInfo storageInfo = new StorageInfo();
        storageInfo.enabled = isExternalStorageMounted();
        storageInfo.defaultValue = Environment.getExternalStorageDirectory().getAbsolutePath();
        addPrimaryStorage(storageInfo);
        return storageInfo;
    }
}
