/*
 * A half-open byte range used for scheduling; its length is zero or negative once start has
 * reached end, which is how SegmentManager detects that a segment is finished.
 */
package cn.uc.downloadlib.logic;

/**
 * 文件中的一段 [start, end)
 */
final class RequestSegment {
	long start;
	long end;
	int owner = -1; // 正在下载该段的线程序号，-1 表示无
	long lastActive; // 最近一次分配或写入的时间

	RequestSegment(long start, long end) {
		this.start = start;
		this.end = end;
	}

	final long length() {
		return end - start;
	}

	public final String toString() {
		return "[" + start + ", " + end + ")";
	}
}
