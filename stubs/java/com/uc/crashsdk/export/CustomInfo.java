// Stand-in for the crash SDK's CustomInfo (com.uc.crashsdk.export): the settings the app hands to CrashApi.
package com.uc.crashsdk.export;

public class CustomInfo {
    public String mCrashLogPrefix = "crash";
    public String mTagFilesFolderName = "crash_tags";
    public String mCrashLogsFolderName = "crashlogs";
    public boolean mUploadUcebuCrashLog;
    public boolean mZipLog;
    public boolean mUnexpOnlyAnr;
    public boolean mDebugCrashSDK;
}
