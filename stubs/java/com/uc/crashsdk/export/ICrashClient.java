// Stand-in for the crash SDK's ICrashClient (com.uc.crashsdk.export): the app's callbacks around a crash.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onCrashRestarting(boolean inMainProcess);

    boolean onAddCrashStats(int type, int count);

    void onLogGenerated(File file, String type);

    String onGetCallbackInfo(String callbackInfo);
}
