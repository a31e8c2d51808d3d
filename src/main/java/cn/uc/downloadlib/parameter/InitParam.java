/*
 * Holds the application's identifying strings, passed to init.
 */
package cn.uc.downloadlib.parameter;

/**
 * 初始化参数
 */
public class InitParam {
	public String mAppKey;
	public String mAppName;
	public String mAppVersion;
	public String mPartnerId;
}
