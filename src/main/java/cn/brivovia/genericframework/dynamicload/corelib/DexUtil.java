/*
 * Returns a named private app directory for dynamic loading. Context.getDir already creates it
 * when absent, and mkdirs is tried only if it still does not exist.
 */
package cn.brivovia.genericframework.dynamicload.corelib;

import android.content.Context;

import java.io.File;

/**
 * 动态加载用的目录工具。
 */
public final class DexUtil {

    private DexUtil() {
    }

    /**
     * 应用私有目录下名为name的子目录（不存在时创建）。
     */
    public static File getDexPrivateDir(Context context, String name) {
        File dir = context.getDir(name, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
