/*
 * Message strings for dex loading failures; DexLoader wraps its extraction and installation
 * IOExceptions with some of them.
 */
package cn.brivovia.genericframework.dynamicload.corelib;

/**
 * 错误信息类
 */
public class ErrorMessage {
    public static final String GET_DEX_LIB_FILE = "getDexLibFile fail";
    public static final String EXTRACT_DEX_FILE_FAIL = "extractDexFile fail";
    public static final String EXTRACT_FAIL = "extract fail";
    public static final String INSTALL_DEXES_FAIL = "installDexes fail";
    public static final String UNZIP_CLASSDEX_FAIL = "unzipClassdex fail";
}
