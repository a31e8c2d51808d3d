/*
 * Measures transfer rate in bytes per second from addBytes calls. Bytes that arrive within
 * sampleInterval of the newest sample's start are added to that sample; otherwise a new sample
 * starts, and the oldest samples beyond maxSamples are dropped. Current speed averages the kept
 * samples, while average speed uses the totals since reset.
 */
package cn.uc.downloadlib.util;

import java.util.LinkedList;

/**
 * 下载速度计：按采样间隔累计字节数，当前速度取最近若干个采样的平均，平均速度取自 reset 以来的总量。
 */
public final class SpeedMeter {
	private final int maxSamples;
	private final int sampleInterval; // 毫秒
	private final LinkedList samples = new LinkedList(); // long[]{time, bytes}
	private long totalBytes;
	private long startTime;

	public SpeedMeter(int maxSamples, int sampleInterval) {
		this.maxSamples = maxSamples;
		this.sampleInterval = sampleInterval;
		reset();
	}

	public synchronized void reset() {
		samples.clear();
		totalBytes = 0;
		startTime = System.currentTimeMillis();
	}

	public synchronized void addBytes(int bytes) {
		long now = System.currentTimeMillis();
		totalBytes += bytes;
		long[] last = samples.isEmpty() ? null : (long[]) samples.getLast();
		if (last != null && now - last[0] < sampleInterval) {
			last[1] += bytes;
		} else {
			samples.addLast(new long[]{now, bytes});
			while (samples.size() > maxSamples) {
				samples.removeFirst();
			}
		}
	}

	/**
	 * 最近采样窗口内的速度（字节/秒）
	 */
	public synchronized long getCurrentSpeed() {
		if (samples.isEmpty()) {
			return 0;
		}
		long bytes = 0;
		for (Object o : samples) {
			bytes += ((long[]) o)[1];
		}
		long span = System.currentTimeMillis() - ((long[]) samples.getFirst())[0];
		// Dividing by at least one interval keeps a fresh sample from inflating the speed. For
		// example, 500 bytes arriving 100 ms after the first sample, with a 1000 ms interval, give
		// 500 rather than 5000.
		return bytes * 1000 / Math.max(span, sampleInterval);
	}

	/**
	 * 自 reset 以来的平均速度（字节/秒）
	 */
	public synchronized long getAverageSpeed() {
		long span = System.currentTimeMillis() - startTime;
		return totalBytes * 1000 / Math.max(span, 1);
	}
}
