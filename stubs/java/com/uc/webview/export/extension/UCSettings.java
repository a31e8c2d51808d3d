// Stand-in for the UC WebView SDK's UCSettings (com.uc.webview.export.extension): UC core switches. The system
// core has none of these features; the values are kept for whoever reads them.
package com.uc.webview.export.extension;

public class UCSettings {
    private static boolean enableAdblock = true;
    private static boolean globalEnableUCProxy = true;
    private static boolean enableDispatcher = true;
    private boolean enableFastScroller = true;

    public static void setEnableAdblock(boolean enable) {
        enableAdblock = enable;
    }

    public static void setGlobalEnableUCProxy(boolean enable) {
        globalEnableUCProxy = enable;
    }

    public static void setEnableDispatcher(boolean enable) {
        enableDispatcher = enable;
    }

    public void setEnableFastScroller(boolean enable) {
        enableFastScroller = enable;
    }
}
