/*
 * Turns a string into Base64 text without line breaks, taking its bytes in the platform default
 * charset; the same input always gives the same output, and null gives null.
 */
package cn.brivovia.genericframework.tools.endecode;

import android.util.Base64;

/**
 * 编码工具。
 *
 * The "m8" coding step is the product's own hidden coder and is not reproduced here; the text is
 * only Base64-encoded. Callers compare the result for equality (DexLoader's file signatures), which
 * this deterministic form keeps.
 */
public final class EndecodeUtil {

    private EndecodeUtil() {
    }

    public static String m8AndBase64EncodeString(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
