/*
 * Loads the native AMR encoding library by name, falls back to a file under a backup directory,
 * and reports the library as missing if both fail; it then exposes three native static calls.
 */
package cn.brivovia.im.biz.common.voice.record;

import unnamed.Logger;
import unnamed.MissingLibraryLogger;
import unnamed.LibExtractor;

/**
 * 
 * 说明： AMR编码
 */
public class AmrEncoder
{

	static
	{
		try {
			System.loadLibrary("amrEncode");
		} catch (Throwable e) {
			try {
				System.load(LibExtractor.libBackupDir + "/lib/armeabi/libamrEncode.so");
			} catch (Throwable re) {
				MissingLibraryLogger.report("libamrEncode.so");
				Logger.error(re);
			}
		}
	}
	
	public native static int AmrInitEnc(String filePath, int dtx);
	public native static int AmrEncodeFromeByte(byte[] raw);
	public native static int AmrCloseEnc();
}
