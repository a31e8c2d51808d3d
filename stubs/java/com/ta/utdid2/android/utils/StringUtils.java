// Stand-in for the device-id SDK's StringUtils (com.ta.utdid2.android.utils).
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
