// Stand-in for the UC WebView SDK's ReflectionUtil (com.uc.webview.export.internal.utility): the core's class
// loader (the system WebView's is the app's own) and reflective construction by class name.
package com.uc.webview.export.internal.utility;

public class ReflectionUtil {
    public static ClassLoader getCoreClassLoader() {
        return ReflectionUtil.class.getClassLoader();
    }

    public static Object newInstance(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable t) {
            return null;
        }
    }
}
