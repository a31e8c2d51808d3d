/*
 * Orders SegmentPool.Segment objects by ascending start offset; explicit comparisons avoid the
 * overflow a long subtraction could cause.
 */
package cn.uc.downloadlib.logic;

import java.util.Comparator;

/**
 * 按文件偏移排序数据片，使写盘顺序与文件顺序一致
 */
final class DataChunkComparator implements Comparator {
	private final DownloadTask task;

	DataChunkComparator(DownloadTask task) {
		this.task = task;
	}

	public final int compare(Object a, Object b) {
		long sa = ((SegmentPool.Segment) a).start;
		long sb = ((SegmentPool.Segment) b).start;
		return sa < sb ? -1 : (sa == sb ? 0 : 1);
	}
}
