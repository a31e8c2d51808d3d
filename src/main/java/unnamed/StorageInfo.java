/*
 * Mutable holder: the two lists are created empty and are never reassigned, while enabled and
 * defaultValue start as false and null.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 可写的存储路径：labels 为可移除的存储，urls 为不可移除的存储，defaultValue 为主存储路径
 */
public final class StorageInfo {
    public final ArrayList<String> labels = new ArrayList<String>();
    public final ArrayList<String> urls = new ArrayList<String>();
    public boolean enabled;
    public String defaultValue;
}
