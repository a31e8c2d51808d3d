/*
 * Limits free-space checks: needCheck adds up written lengths and returns true at most once per
 * 4MB, and hasEnoughSpace compares the directory's usable space with the needed bytes.
 */
package cn.uc.downloadlib.logic;

import java.io.File;

/**
 * 写盘前的剩余空间检查：每写入约 4MB 检查一次
 */
final class StorageChecker {
	private static final long CHECK_INTERVAL = 4L * 1024 * 1024;
	private long bytesSinceCheck = CHECK_INTERVAL; // 第一次写入即检查

	final boolean needCheck(int length) {
		bytesSinceCheck += length;
		if (bytesSinceCheck >= CHECK_INTERVAL) {
			bytesSinceCheck = 0;
			return true;
		}
		return false;
	}

	final boolean hasEnoughSpace(String dir, long neededBytes) {
		File file = new File(dir);
		// 取不到时（目录不存在等）为 0
		return file.getUsableSpace() >= neededBytes;
	}
}
