/*
 * Binds Java calls to a native library and wraps two of its byte-array routines. The static block
 * loads the library by name and, failing that, from an absolute path under a backup directory. If
 * both fail, it reports the missing file and logs the first error, and the native methods will
 * then throw UnsatisfiedLinkError when called.
 */
package cn.brivovia.library.util;

import android.text.TextUtils;

import java.io.File;

import unnamed.LibExtractor;
import unnamed.Logger;
import unnamed.MissingLibraryLogger;

public class NativeUtil {
	
	static{
		try{
		    System.loadLibrary("ng_util");			
		} catch (Throwable e) {
			try{
    			  System.load(LibExtractor.libBackupDir + "/lib/armeabi/libng_util.so");
			} catch (Throwable ex) {
				MissingLibraryLogger.report("libng_util.so");
				Logger.error(e);
			}
        }
	}
	
	public static native String getMd5(String fileName);
	
	public static native boolean fileExists(String fileName);
	
	/**
	 * Pure Java check that needs no native code; a null or empty name gives false.
	 */
	public static boolean checkFileExists(String fileName) {
		if(TextUtils.isEmpty(fileName))
			return false;
		File file = new File(fileName);
		return file.exists();
	}
	
	public static native long lastAccessTime(String fileName);
	
    public static native int DbTlEZWNvZGUSize(int size);	
	
    public static native int DbTlEZWNvZGU(byte[] in, byte[] out);
    
    public static byte[] encodeDb(byte[] input){
    	if (input == null) {
    		return null;
		}
        // The native size call chooses the output buffer length, and a nonzero status from the
        // native routine yields null instead of the buffer.
        byte[] out = new byte[DbTlEZWNvZGUSize(input.length)];
        if(0 == DbTlEZWNvZGU(input, out)){
            return out;
        }
		return null;
    }	
	
    public static native byte[] AbTlEZWNvZGUAry(int size);
	
    public static byte[] encodeEb(byte[] input){
    	if (input == null) {
    		return null;
		}
        byte[] out = new byte[EbTlFbmNvZGUSize(input.length)];
        if(0 == EbTlFbmNvZGU(input, out)){
            return out;
        }
		return null;
    }	
	
    public static native int EbTlFbmNvZGUSize(int size);
	
    public static native int EbTlFbmNvZGU(byte[] in, byte[] out);
}
