/*
 * Static helpers that read hardware and account identifiers for the device request. Storage and
 * memory totals come from StatFs and ActivityManager, and phone, SIM, Wi-Fi and Bluetooth
 * identifiers come from system services. SD card attributes are read as text from sysfs under
 * /sys/block. Services are reached through the Context held by the NgdidManager singleton, so that
 * context must be set first. Each helper catches its own exceptions and returns a default instead:
 * -1 for sizes, "" or null for strings.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

final class DeviceUtils {
    // 获取外部存储总大小
    @SuppressLint("NewApi")
    static long getExternalTotalSize() {
        // -1 marks a failure such as an unreadable directory. The total is block count times block
        // size; for example, 1,000,000 blocks of 4096 bytes give 4,096,000,000.
        long ret = -1;
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // The long getters exist only from API 18, hence the version check; both branches
            // compute the same product.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = statFs.getBlockSizeLong();
                long blockCount = statFs.getBlockCountLong();
                ret = blockCount * blockSize;
            } else {
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getBlockCount();
                ret = blockSize * blockCount;
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return ret;
    }

    // 获取内部存储总大小
    @SuppressLint("NewApi")
    static long getDataTotalSize() {
        // Same computation as getExternalTotalSize, applied to the data partition; -1 means the
        // StatFs call failed.
        long ret = -1;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = statFs.getBlockSizeLong();
                long blockCount = statFs.getBlockCountLong();
                ret = blockCount * blockSize;
            } else {
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getBlockCount();
                ret = blockSize * blockCount;
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        return ret;
    }

    @SuppressLint("NewApi")
    static String getTotalMemory() {
        // Returns total RAM in bytes as a decimal string. Below API 16, where MemoryInfo.totalMem
        // is unavailable, or when the service call fails, it returns "".
        String totalMemory = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                ActivityManager am = (ActivityManager) NgdidManager.getInstance().context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                long totalMem = memoryInfo.totalMem;
                totalMemory = String.valueOf(totalMem);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return totalMemory;
    }


    // Checks mmcblk0..2 in turn and returns the device directory of the first one of type "sd"
    private static String findSdCardDir() {
        // Each probe reads the first line of a block device's type file and lower-cases it. On
        // "sd" it returns the path with "type" removed, such as "/sys/block/mmcblk1/device/",
        // which ends in a slash so an attribute name can be appended. A missing or empty file
        // throws, is logged, and the next device is tried; "" means none of the three matched.
        String path = "/sys/block/mmcblk0/device/type";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            String deviceType = bufferedReader.readLine().toLowerCase();
            if (deviceType.contentEquals("sd")) {
                return path.replace("type", "");
            }
        } catch (Exception e) {
            Logger.info(e.toString());
        } finally {
            // Closed in finally so each probe releases its file before the next probe reuses the
            // same variables.
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(bufferedReader);
        }

        path = "/sys/block/mmcblk1/device/type";
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            String deviceType = bufferedReader.readLine().toLowerCase();
            if (deviceType.contentEquals("sd")) {
                return path.replace("type", "");
            }
        } catch (Exception e) {
            Logger.info(e.toString());
        } finally {
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(bufferedReader);
        }

        path = "/sys/block/mmcblk2/device/type";
        try {
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            String deviceType = bufferedReader.readLine().toLowerCase();
            if (deviceType.contentEquals("sd")) {
                return path.replace("type", "");
            }
        } catch (Exception e) {
            Logger.info(e.toString());
        } finally {
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(bufferedReader);
        }

        return "";
    }

    /**
     * Reads the first line of the named attribute file, such as "cid", inside the directory that
     * findSdCardDir returns. It gives "" when no SD device is found or the read throws, and null
     * when the file is empty.
     */
    static String readSdCardAttribute(String attr) {
        String result = "";
        String path = findSdCardDir();
        if (!TextUtils.isEmpty(path)) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(path + attr);
                bufferedReader = new BufferedReader(fileReader);
                result = bufferedReader.readLine();
            } catch (Exception e) {

            } finally {
                IoUtils.closeQuietly(fileReader);
                IoUtils.closeQuietly(bufferedReader);
            }
        }
        return result;
    }

    static String getWifiMacAddress() {
        // A null context throws inside the try and is logged, leaving "". A missing Wi-Fi service
        // or connection info also leaves "".
        String ret = "";
        Context context = NgdidManager.getInstance().context;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null && wifi.getConnectionInfo() != null) {
                ret = wifi.getConnectionInfo().getMacAddress();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return ret;
    }

    static String getSubscriberId() {
        // The context is checked up front here; a missing phone-state permission surfaces as a
        // SecurityException, which is logged and leaves "".
        String subscriberId = "";
        Context context = NgdidManager.getInstance().context;
        if (null != context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    subscriberId = tm.getSubscriberId();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return subscriberId;
    }

    static String getBluetoothAddress() {
        // Returns null rather than "" when there is no adapter or the call throws.
        String address = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null)
                address = bluetoothAdapter.getAddress();
        } catch (Exception e) {
            Logger.error(e);
        }
        return address;
    }

    static String getDeviceId() {
        // Same pattern as getSubscriberId, reading the device ID from TelephonyManager.
        String deviceId = "";
        Context context = NgdidManager.getInstance().context;
        if (null != context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return deviceId;
    }

    static String getSimSerialNumber() {
        // Same pattern again, except that exceptions are swallowed without being logged.
        String simSerialNumber = "";
        Context context = NgdidManager.getInstance().context;
        if (null != context) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    simSerialNumber = tm.getSimSerialNumber();
                }
            } catch (Exception ignored) {

            }
        }
        return simSerialNumber;
    }

    /**
     * Fallback used when the type-based lookup yields nothing. It reads mmcblk0's serial file
     * directly, whatever the device type, and joins all lines without separators. Returns null if
     * the file is missing or unreadable.
     */
    public static String readSdSerial() {
        File file = new File("/sys/block/mmcblk0/device/serial");
        String result = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (FileNotFoundException ne) {

        } catch (IOException e) {

        } finally {
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(bufferedReader);
        }
        return result;
    }

    /**
     * Same as readSdSerial, for mmcblk0's cid file.
     */
    public static String readSdCid() {
        File file = new File("/sys/block/mmcblk0/device/cid");
        String result = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (FileNotFoundException ne) {

        } catch (IOException e) {

        } finally {
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(bufferedReader);
        }
        return result;
    }

    /**
     * Same as readSdSerial, for mmcblk0's csd file.
     */
    public static String readSdCsd() {
        File file = new File("/sys/block/mmcblk0/device/csd");
        String result = null;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (FileNotFoundException ne) {

        } catch (IOException e) {

        } finally {
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(bufferedReader);
        }
        return result;
    }
}
