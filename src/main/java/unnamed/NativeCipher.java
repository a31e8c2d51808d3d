/*
 * Thin wrapper that passes byte arrays to NativeUtil: encodeEb encrypts and encodeDb decrypts.
 * Both methods synchronize on this class, so two native calls never run at once through it.
 */
package unnamed;

import cn.brivovia.library.util.NativeUtil;

/**
 * 通过本地库加密解密数据
 */
public final class NativeCipher {
    /**
     * 使用本地库加密数据
     *
     * @param data 原始数据
     * @return 加密后的数据
     */
    public static synchronized byte[] encrypt(byte[] data) {
        return NativeUtil.encodeEb(data);
    }

    /**
     * 使用本地库解密数据
     *
     * @param data 加密后的数据
     * @return 原始数据
     */
    public static synchronized byte[] decrypt(byte[] data) {
        return NativeUtil.encodeDb(data);
    }
}
