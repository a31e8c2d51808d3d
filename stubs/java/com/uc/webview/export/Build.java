// Stand-in for the UC WebView SDK's Build (com.uc.webview.export): the versions of the SDK and its core. Here
// the core is the system WebView, so the core fields name it.
package com.uc.webview.export;

public class Build {
    public static final String CORE_VERSION = "system-" + android.os.Build.VERSION.RELEASE;
    public static final String CORE_TIME = String.valueOf(android.os.Build.TIME);
    public static final String TIME = "stand-in-1";

    public static class Version {
        public static final String NAME = "stand-in";
    }
}
