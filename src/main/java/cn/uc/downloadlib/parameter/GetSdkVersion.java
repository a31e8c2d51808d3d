/*
 * Holds the version string that getSdkVersion fills in.
 */
package cn.uc.downloadlib.parameter;

/**
 * 带回下载库版本
 */
public class GetSdkVersion {
	public String mVersion;
}
