// Stand-in for the crash SDK's VersionInfo (com.uc.crashsdk.export): the version written into each crash log.
package com.uc.crashsdk.export;

public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildSeq;
}
