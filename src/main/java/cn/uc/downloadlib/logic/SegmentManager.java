/*
 * Hands out byte ranges to downloader threads and tracks progress. getSegment tries three sources
 * in order: unowned resumed ranges, then a fresh range cut at requestOffset, then the same
 * thread's own idle range. Writes shrink pending ranges from the front through markWritten, so
 * downloaded bytes always equal requestOffset minus the pending lengths. Every method synchronizes
 * on the instance, and waitForSegment waits on that same monitor, which markWritten and reset wake
 * with notifyAll.
 */
package cn.uc.downloadlib.logic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据段管理：把文件按 segmentSize 切成段分给下载线程，记录已请求到的偏移和尚未写完的段（断点续传的依据）。
 */
final class SegmentManager {
	/** 本线程的段在这么久没有进展时，可重新分给它（如读失败后重试） */
	private static final long REASSIGN_IDLE_MILLIS = 3000;

	private final int segmentSize;
	private long fileLength;
	private long requestOffset;
	private final List downloading = new ArrayList(); // 已分出、尚未写完的段，start 随写入前移

	SegmentManager(int segmentSize) {
		this.segmentSize = segmentSize;
	}

	final synchronized void reset() {
		fileLength = 0;
		requestOffset = 0;
		downloading.clear();
		notifyAll();
	}

	final synchronized void setFileLength(long length) {
		fileLength = length;
	}

	final synchronized long getFileLength() {
		return fileLength;
	}

	final synchronized void setRequestOffset(long offset) {
		requestOffset = offset;
	}

	final synchronized long getRequestOffset() {
		return requestOffset;
	}

	/**
	 * 载入续传的未完成段，它们不属于任何线程，会先于新段分出
	 */
	final synchronized void setDownloadingSegments(List segments) {
		downloading.clear();
		if (segments != null) {
			for (Object o : segments) {
				RequestSegment s = (RequestSegment) o;
				if (s.length() > 0) {
					// Stores copies with owner -1, so the caller's objects are never shared and
					// every resumed range is handed out before any new one.
					downloading.add(new RequestSegment(s.start, s.end));
				}
			}
		}
	}

	final synchronized List getDownloadingSegments() {
		List copy = new ArrayList(downloading.size());
		for (Object o : downloading) {
			RequestSegment s = (RequestSegment) o;
			copy.add(new RequestSegment(s.start, s.end));
		}
		return copy;
	}

	/**
	 * 给第 index 个下载线程分一段；没有可分的段时返回 null
	 */
	final synchronized RequestSegment getSegment(int index) {
		long now = System.currentTimeMillis();
		for (Object o : downloading) {
			RequestSegment s = (RequestSegment) o;
			if (s.owner == -1) {
				s.owner = index;
				s.lastActive = now;
				return s;
			}
		}
		// With segmentSize 1000, fileLength 2500 and requestOffset 2000, this cuts [2000, 2500)
		// and moves requestOffset to 2500.
		if (requestOffset < fileLength) {
			long end = Math.min(requestOffset + segmentSize, fileLength);
			RequestSegment s = new RequestSegment(requestOffset, end);
			s.owner = index;
			s.lastActive = now;
			downloading.add(s);
			requestOffset = end;
			return s;
		}
		// A thread can only get back a range it already owns and that has been idle at least three
		// seconds; ranges owned by other threads are never taken over.
		for (Object o : downloading) {
			RequestSegment s = (RequestSegment) o;
			if (s.owner == index && now - s.lastActive >= REASSIGN_IDLE_MILLIS) {
				s.lastActive = now;
				return s;
			}
		}
		return null;
	}

	/**
	 * 等待段写完或可重新分配（最多一秒）
	 */
	final synchronized void waitForSegment() {
		try {
			// wait releases the monitor; a finished segment or a reset wakes the thread early, and
			// otherwise it retries after one second.
			wait(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 记录已写入文件的一块数据
	 */
	final synchronized void markWritten(RequestSegment written) {
		Iterator it = downloading.iterator();
		while (it.hasNext()) {
			RequestSegment s = (RequestSegment) it.next();
			// Matches the pending range whose start falls inside the written block: [1000, 2000)
			// written with [1000, 1400) becomes [1400, 2000). A block that starts past a range's
			// start advances nothing.
			if (written.start <= s.start && written.end > s.start) {
				s.start = Math.min(written.end, s.end);
				s.lastActive = System.currentTimeMillis();
				if (s.length() <= 0) {
					it.remove();
					notifyAll();
				}
				return;
			}
		}
	}

	/**
	 * 单线程顺序下载时记录已写入的字节数
	 */
	final synchronized void recordProgress(long downloadedBytes) {
		// Clearing the pending list makes the downloaded count equal to the offset in sequential
		// mode.
		downloading.clear();
		requestOffset = downloadedBytes;
	}

	final synchronized long getDownloadedBytes() {
		long bytes = requestOffset;
		for (Object o : downloading) {
			bytes -= ((RequestSegment) o).length();
		}
		return bytes;
	}

	final synchronized long getRemainingBytes() {
		return Math.max(0, fileLength - getDownloadedBytes());
	}

	/**
	 * 已分出、尚未写完的段数
	 */
	final synchronized int getPendingCount() {
		return downloading.size();
	}

	final synchronized boolean isFinished() {
		// A file length of 0 never counts as finished, even with nothing pending.
		return fileLength > 0 && requestOffset >= fileLength && downloading.isEmpty();
	}
}
