/*
 * Lazily created singletons: an unbounded cached thread pool for download work, plus two stateless
 * checksum helpers. Each helper hashes a slice of a byte array and returns the result as text.
 */
package cn.uc.downloadlib.util;

import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

/**
 * 下载环境：下载线程池与数据校验
 */
public final class DownloadEnvironment {
	private static DownloadEnvironment instance;
	private static ExecutorService executor;

	private DownloadEnvironment() {
	}

	public static synchronized DownloadEnvironment getInstance() {
		if (instance == null) {
			instance = new DownloadEnvironment();
		}
		return instance;
	}

	public static synchronized void releaseInstance() {
		// This only drops the singleton; the executor from getExecutor stays alive and is reused.
		instance = null;
	}

	public static synchronized ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		return executor;
	}

	/**
	 * 数据头部的 MD5（小写十六进制）
	 */
	public static String headDigest(byte[] data, int offset, int length) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data, offset, length);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// Masking with 0xff keeps negative bytes at two hex digits, so the result is
				// always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
	}

	/**
	 * 数据尾部的 CRC32（十进制）
	 */
	public static String tailDigest(byte[] data, int offset, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, offset, length);
		// CRC32.getValue is unsigned 32-bit, so the text is a decimal from 0 to 4294967295 with no
		// sign.
		return String.valueOf(crc.getValue());
	}
}
